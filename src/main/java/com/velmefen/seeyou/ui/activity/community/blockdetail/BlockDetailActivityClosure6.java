/*
 * Click handler that logs its own analytics event and then opens the forumWebUrl page for one
 * block through CommunityEventDispatcher.jumpToWebview.
 */
package com.velmefen.seeyou.ui.activity.community.blockdetail;

import android.view.View;

import com.velmefen.seeyou.ui.activity.community.event.CommunityEventDispatcher;
import com.oblatia.app.common.util.HttpConfigures;
import com.umeng.analytics.MobclickAgent;

/**
 * 圈子详情页点击事件，打开当前圈子的网页
 */
class BlockDetailActivityClosure6 implements View.OnClickListener {
	final BlockDetailActivity activity;
	BlockDetailActivityClosure6(BlockDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(activity.getApplicationContext(), "qzjs-qg");
		// circleId is read when the click happens, not when the listener is built; for circleId 42
		// the address becomes forumWebUrl + "?forum_id=42".
		CommunityEventDispatcher.getInstance().jumpToWebview(activity.getApplicationContext(),HttpConfigures.forumWebUrl+"?forum_id=" + activity.circleId, "", true,null);
	}

}
