/*
 * A GridView subclass that changes only how its height is measured; width measurement and
 * everything else stay with GridView.
 */
package com.oblatia.pregnancy.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GridViewEx extends GridView {
	
	public GridViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 高度不受限制，展开显示全部内容
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// This is the largest size a MeasureSpec can carry, because its top two bits hold the
		// mode. With AT_MOST, every row is measured.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
	
}
