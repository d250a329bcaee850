// Stand-in for ItemClickViewPager of the Taobao (newxp) ad SDK: pager of feed items.
package com.taobao.newxp.view.feed;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class ItemClickViewPager extends ViewPager {

    public ItemClickViewPager(Context context) {
        super(context);
    }

    public ItemClickViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
