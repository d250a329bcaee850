/*
 * A ScrollView that, after the base class handles each scroll change, forwards the new and old
 * offsets to one optional listener.
 */
package com.oblatia.pregnancy.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ScrollViewEx extends ScrollView {

	public interface ScrollViewListener {
		public void onScrolled(ScrollViewEx scrollView, int x, int y,
				int oldX, int oldY);
	}

	private ScrollViewListener scrollListener = null;

	public ScrollViewEx(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldX, int oldY)
	{
		super.onScrollChanged(x, y, oldX, oldY);

		if (scrollListener != null) {
			scrollListener.onScrolled(this, x, y, oldX, oldY);
		}
	}

	/**
	 * Replaces any previous listener; passing null stops the callbacks.
	 */
	public void setListener(ScrollViewListener scrollViewListener) {
		this.scrollListener = scrollViewListener;
	}
}
