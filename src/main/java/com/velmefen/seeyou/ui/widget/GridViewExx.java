/*
 * GridView that measures at its full content height, so that inside a scrolling parent it shows
 * every row instead of scrolling itself.
 */
package com.velmefen.seeyou.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 适用于包含在ScrollView的GridView
 * 
 * 
 */
public class GridViewExx extends GridView {

	public GridViewExx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Integer.MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec's size bits, and
	 * AT_MOST lets the grid grow to cover all its rows.
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 重新计算高度
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
