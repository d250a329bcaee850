/*
 * Click listener that closes the circle detail page by finishing the activity it holds; it is set
 * on the title bar's back button.
 */
package com.velmefen.seeyou.ui.activity.community.blockdetail;

import android.view.View;

class BlockDetailActivity$1 implements View.OnClickListener{
	final  BlockDetailActivity activity;
	BlockDetailActivity$1(BlockDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		 activity.finish();
	}

}
