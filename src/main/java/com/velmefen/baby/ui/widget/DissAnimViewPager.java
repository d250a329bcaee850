/*
 * ViewPager whose one-argument setCurrentItem switches pages without the smooth-scroll animation
 * by always passing false.
 */
package com.velmefen.baby.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class DissAnimViewPager extends ViewPager {

	public DissAnimViewPager(Context context) {
		super(context);
	}

	public DissAnimViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item, false);
	}

}
