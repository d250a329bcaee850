package com.oblatia.pregnancy.home.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 单行跑马灯的标题：总是当作有焦点，长标题一直滚动
 */
public class FocusTextView extends TextView {

    public FocusTextView(Context context) {
        super(context);
        init();
    }

    public FocusTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FocusTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
