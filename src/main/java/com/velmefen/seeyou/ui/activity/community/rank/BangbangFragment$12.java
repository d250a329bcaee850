/*
 * Animation listener that applies a view's final visibility when the animation ends: VISIBLE if
 * built with show true, GONE otherwise.
 */
package com.velmefen.seeyou.ui.activity.community.rank;

import android.view.View;
import android.view.animation.Animation;

class BangbangFragment$12 implements Animation.AnimationListener {
	final BangbangFragment fragment;
	final boolean show;
	final View view;

	BangbangFragment$12(BangbangFragment fragment, boolean show, View view) {
		this.fragment = fragment;
		this.show = show;
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Setting visibility only at the end keeps a hiding view drawn while its animation plays.
		if (this.show)
			this.view.setVisibility(View.VISIBLE);
		else
			this.view.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
