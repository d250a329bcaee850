/*
 * Click listener on the loading view that retries by calling loadData, which shows the loading
 * state again and re-requests the circle.
 */
package com.velmefen.seeyou.ui.activity.community.blockdetail;

import android.view.View;

class BlockDetailActivity$3 implements View.OnClickListener {
	final  BlockDetailActivity activity;
	BlockDetailActivity$3(BlockDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadData();
	}

}
