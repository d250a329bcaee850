/*
 * Scroll listener that drives paging. onScroll records the fragment's last visible index, and when
 * scrolling stops with that index equal to the adapter count and no load running,
 * onScrollStateChanged asks the fragment to load more.
 */
package com.velmefen.seeyou.ui.activity.community.rank;

import android.widget.AbsListView;

import com.oblatia.sdk.core.LogUtils;

class BangbangFragment$8 implements AbsListView.OnScrollListener {
	final BangbangFragment fragment;

	BangbangFragment$8(BangbangFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int count = this.fragment.adapter.getCount();
		LogUtils.debug("RankActivity", "bLoading：" + this.fragment.isLoading + "-->visibleLastIndex:"
				+ this.fragment.visibleLastIndex + "--->lastIndex:" + count);
		// State 0 is the idle state, so loading starts only after scrolling stops.
		if ((scrollState == 0) && (!this.fragment.isLoading) && (this.fragment.visibleLastIndex == count)) {
			this.fragment.loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// For example, first item 8 with 5 visible gives 11, which triggers loading when the
		// adapter count is 11.
		this.fragment.visibleLastIndex = (-2 + (firstVisibleItem + visibleItemCount));
	}
}
