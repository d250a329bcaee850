/*
 * Click handler for one member entry, holding the list, the index and the block model given when
 * the entry was bound. Id -1 passes through checkLogin and then shows a toast when
 * has_owner_request is set, or opens owner_request_url in WebViewActivity; any other id opens that
 * member's page through CommunityEventDispatcher.
 */
package com.velmefen.seeyou.ui.activity.community.blockdetail;

import android.view.View;

import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.event.CommunityEventDispatcher;
import com.velmefen.seeyou.ui.activity.community.model.BlockDetailModel;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.sdk.core.ToastUtils;

import java.util.List;

/**
 * 圈子详情页成员点击事件
 */
class BlockDetailActivityClosure7 implements View.OnClickListener {
	final BlockDetailActivity activity;
	final List list;
	/**
	 * The entry is looked up by this index on every click, so the list must still hold an element
	 * there; a smaller list throws IndexOutOfBoundsException.
	 */
	final int position;
	final BlockDetailModel model;
	BlockDetailActivityClosure7(BlockDetailActivity activity,List list,int position, BlockDetailModel model) {
		this.activity = activity;
		this.list = list;
		this.position = position;
		this.model = model;
	}

	@Override
	public void onClick(View v) {
		// id 为 -1 的成员项是申请圈主的入口
		if (((BlockDetailModel.Member) list.get(position)).id == -1) {
			if(CommunityController.getInstance().checkLogin(activity.getApplicationContext())){
				if(model.has_owner_request){
					ToastUtils.show(activity.getApplicationContext(), "\u5df2\u63d0\u4ea4\u5ba1\u6838\uff0c\u8bf7\u8010\u5fc3\u7b49\u5f85\u54e6~");
				}else{
					WebViewActivity.enterActivity(activity.getApplicationContext(),model.owner_request_url,"\u7533\u8bf7\u5708\u4e3b", true,false,false);
				}
			}
		} else {
			CommunityEventDispatcher.getInstance().jumpToPersonActivity(activity.getApplicationContext(),((BlockDetailModel.Member) list.get(position)).id,1,null);
		}
	}
}
