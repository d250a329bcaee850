package com.oblatia.pregnancy.tools.widget.slidingtab;

import android.content.Context;
import android.util.AttributeSet;

import com.oblatia.framework.ui.views.PagerSlidingTabStrip;

/**
 * 工具页的页签条：与ViewPager联动的页签（标题取自适配器），选中项高亮并带指示条
 */
public class AdvancedPagerSlidingTabStrip extends PagerSlidingTabStrip {

    public AdvancedPagerSlidingTabStrip(Context context) {
        super(context);
    }

    public AdvancedPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
