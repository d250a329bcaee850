/*
 * Runnable whose run calls BangbangFragment.access$4000 on its fragment with true; it holds no
 * other state.
 */
package com.velmefen.seeyou.ui.activity.community.rank;

class BangbangFragment$4 implements Runnable {
	final BangbangFragment fragment;

	BangbangFragment$4(BangbangFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		BangbangFragment.access$4000(this.fragment, true);
	}
}
