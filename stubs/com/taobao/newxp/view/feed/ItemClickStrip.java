// Stand-in for ItemClickStrip of the Taobao (newxp) ad SDK: horizontal strip of feed items.
package com.taobao.newxp.view.feed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class ItemClickStrip extends HorizontalScrollView {

    public ItemClickStrip(Context context) {
        super(context);
    }

    public ItemClickStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
