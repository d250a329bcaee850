/*
 * Scroll listener that compares the vertical position of the scrolled view with the fragment's
 * title view and only logs both values, plus a message when the title sits at or above the view.
 */
package com.velmefen.seeyou.ui.activity.community.rank;

import android.view.View;

import com.oblatia.framework.ui.widgets.pulltorefreshview.IScrollerListener;
import com.oblatia.sdk.core.LogUtils;

class BangbangFragment$10 implements IScrollerListener {
	final BangbangFragment fragment;

	BangbangFragment$10(BangbangFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollChanged(View view, int x, int y, int oldX, int oldY) {
		int[] viewLocation = new int[2];
		view.getLocationInWindow(viewLocation);
		int[] titleLocation = new int[2];
		this.fragment.titleView.getLocationOnScreen(titleLocation);
		LogUtils.debug("--->" + titleLocation[1] + "----->" + viewLocation[1]);
		// Index 1 holds the y coordinate; the view is measured in its window and the title on the
		// screen.
		if (titleLocation[1] <= viewLocation[1]) {
			LogUtils.debug("RankActivity", "显示浮动UI");
		}
	}
}
