/*
 * Pull-to-refresh listener for the detail scroll view: it hides the loading view and asks
 * CommunityController again for activity.circleId, the id already stored by loadData, without
 * rereading the launch intent.
 */
package com.velmefen.seeyou.ui.activity.community.blockdetail;

import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;

class BlockDetailActivity$2 implements PullToRefreshBase.OnRefreshListener{
	final  BlockDetailActivity activity;
	BlockDetailActivity$2(BlockDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.loadingView.hide();
		CommunityController.getInstance().requestBlockDetail(activity.circleId);
	}
}
