/*
 * ScrollView that passes each scroll position change, after the normal handling, to at most one
 * registered listener.
 */
package com.velmefen.seeyou.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 重写这个类，只是想将onScrollChanged参数传出去，用于一些需要根据滚动程度产生变化
 * 
 * 
 */
public class ScrollViewExx extends ScrollView {
	private ScrollViewListener scrollListener = null;

	public ScrollViewExx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldX, int oldY) {
		super.onScrollChanged(x, y, oldX, oldY);
		if (scrollListener != null) {
			scrollListener.onScrollChanged2(this, x, y, oldX, oldY);
		}
	}

	/**
	 * Replaces any earlier listener; passing null stops the callbacks.
	 */
	public void setListener(ScrollViewListener listener) {
		this.scrollListener = listener;
	}
	
	public interface ScrollViewListener {
		void onScrollChanged2(ScrollViewExx scrollViewExx, int x, int y, int oldX, int oldY);
	}
}
