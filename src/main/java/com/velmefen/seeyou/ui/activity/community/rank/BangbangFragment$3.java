/*
 * Animator listener that hides the fragment's floating bar once its animation finishes; a cancel
 * or repeat leaves the bar's visibility unchanged.
 */
package com.velmefen.seeyou.ui.activity.community.rank;

import android.view.View;

import com.nineoldandroids.animation.Animator;

class BangbangFragment$3 implements Animator.AnimatorListener {
	final BangbangFragment fragment;

	BangbangFragment$3(BangbangFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationStart(Animator animator) {
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		// GONE also removes the bar from layout, not only from drawing.
		this.fragment.floatingBar.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationCancel(Animator animator) {
	}

	@Override
	public void onAnimationRepeat(Animator animator) {
	}
}
