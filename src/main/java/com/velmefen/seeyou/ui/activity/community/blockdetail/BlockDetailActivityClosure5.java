/*
 * Logs an analytics event through MobclickAgent, then hands HttpConfigures.forumWebUrl to
 * CommunityEventDispatcher.jumpToWebview with an empty string, true and null as the remaining
 * arguments; both calls get the application context, not the activity.
 */
package com.velmefen.seeyou.ui.activity.community.blockdetail;

import android.view.View;

import com.velmefen.seeyou.ui.activity.community.event.CommunityEventDispatcher;
import com.oblatia.app.common.util.HttpConfigures;
import com.umeng.analytics.MobclickAgent;

/**
 * 圈子详情页点击事件，打开圈子网页
 */
class BlockDetailActivityClosure5 implements View.OnClickListener {
	final BlockDetailActivity activity;
	BlockDetailActivityClosure5(BlockDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(activity.getApplicationContext(), "qzjs-zgd");
		CommunityEventDispatcher.getInstance().jumpToWebview(activity.getApplicationContext(),
				HttpConfigures.forumWebUrl, "", true,null);
	}

}
