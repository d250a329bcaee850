/*
 * Click listener that reloads the ranking by calling the fragment's onRefresh whenever its view is
 * tapped.
 */
package com.velmefen.seeyou.ui.activity.community.rank;

import android.view.View;

class BangbangFragment$9 implements View.OnClickListener {
	final BangbangFragment fragment;

	BangbangFragment$9(BangbangFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		this.fragment.onRefresh();
	}
}
