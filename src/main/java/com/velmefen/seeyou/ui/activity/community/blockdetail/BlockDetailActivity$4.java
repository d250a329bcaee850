/*
 * Click listener on the join button; it calls toggleJoin, which quits the circle when joined and
 * otherwise tries to join.
 */
package com.velmefen.seeyou.ui.activity.community.blockdetail;

import android.view.View;

class BlockDetailActivity$4 implements View.OnClickListener{
	final  BlockDetailActivity activity;

	BlockDetailActivity$4(BlockDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.toggleJoin();
	}

}
