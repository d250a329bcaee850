package com.oblatia.pregnancy.ui.tools;

import android.support.v4.view.PagerAdapter;

/**
 * 页面适配器的基类，页面容器为MyViewPager
 */
public abstract class MyPagerAdapter extends PagerAdapter {
}
