package com.quavolix.crsdk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 圆角描边背景的文字按钮，描边与文字同色
 */
public class ShapeTextView extends TextView {

    private final GradientDrawable mBackground = new GradientDrawable();

    public ShapeTextView(Context context) {
        super(context);
        init();
    }

    public ShapeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShapeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        mBackground.setCornerRadius(3 * density);
        mBackground.setColor(Color.TRANSPARENT);
        mBackground.setStroke((int) Math.max(1, density), getCurrentTextColor());
        setBackgroundDrawable(mBackground);
    }

    public void setStrokeColor(int color) {
        mBackground.setStroke((int) Math.max(1, getResources().getDisplayMetrics().density), color);
        setTextColor(color);
        invalidate();
    }
}
