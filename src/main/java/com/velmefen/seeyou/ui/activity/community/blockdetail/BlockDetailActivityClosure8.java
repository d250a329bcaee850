/*
 * Click handler that passes the url of the block model's god_info to
 * CommunityEventDispatcher.jumpToWebview.
 */
package com.velmefen.seeyou.ui.activity.community.blockdetail;

import android.view.View;

import com.velmefen.seeyou.ui.activity.community.event.CommunityEventDispatcher;
import com.velmefen.seeyou.ui.activity.community.model.BlockDetailModel;

/**
 * 圈子详情页点击事件，打开 god_info 的网页
 */
class BlockDetailActivityClosure8 implements View.OnClickListener {
	final BlockDetailActivity activity;
	final BlockDetailModel model;

	BlockDetailActivityClosure8(BlockDetailActivity activity,BlockDetailModel model) {
		this.activity = activity;
		this.model = model;
	}

	@Override
	public void onClick(View v) {
		// If god_info is null, reading its url throws NullPointerException; the catch prints it
		// and the click then does nothing.
		try {
			CommunityEventDispatcher.getInstance().jumpToWebview(activity.getApplicationContext(),model.god_info.url, "", true,null);
		} catch(Exception ex) {
			ex.printStackTrace();
		}

	}
}
