/*
 * Click handler that opens the person page of the member at the captured index, with no special
 * case for any id.
 */
package com.velmefen.seeyou.ui.activity.community.blockdetail;

import android.view.View;

import com.velmefen.seeyou.ui.activity.community.event.CommunityEventDispatcher;
import com.velmefen.seeyou.ui.activity.community.model.BlockDetailModel;

import java.util.List;

/**
 * 圈子详情页成员点击事件，打开个人主页
 */
class BlockDetailActivityClosure9 implements View.OnClickListener {
	final BlockDetailActivity activity;
	final List list;
	final int position;
	BlockDetailActivityClosure9(BlockDetailActivity activity,List list,int position){
		this.activity = activity;
		this.list = list;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The list is raw, so the element is cast to BlockDetailModel.Member; another type at that
		// index throws ClassCastException.
		CommunityEventDispatcher.getInstance().jumpToPersonActivity(activity.getApplicationContext(),((BlockDetailModel.Member) list.get(position)).id,1,null);
	}
}
