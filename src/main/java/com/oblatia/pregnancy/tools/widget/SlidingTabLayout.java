package com.oblatia.pregnancy.tools.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.oblatia.framework.ui.views.PagerSlidingTabStrip;

/**
 * 与ViewPager联动的页签栏（标题取自适配器的getPageTitle）
 */
public class SlidingTabLayout extends PagerSlidingTabStrip {

    public SlidingTabLayout(Context context) {
        super(context);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
