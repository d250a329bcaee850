/*
 * A TextView that always reports itself as focused.
 */
package com.quavolix.eco.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * <p/>描述：总是获得焦点
 */
public class AlwaysRunTextView extends TextView {
    public AlwaysRunTextView(Context context) {
        super(context);
    }

    public AlwaysRunTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlwaysRunTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 是否获取焦点 固定返回true
     */
    @Override
    public boolean isFocused() {
        // TextView runs marquee scrolling only while focused, so this keeps a marquee moving
        // without real focus.
        return true;
    }
}
