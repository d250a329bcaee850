/*
 * Measures a RelativeLayout whose height follows its width by a ratio read from XML.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.oblatia.framework.ui.R;

public class RatioRelativeLayout extends RelativeLayout {
    /**
     * Width divided by height; stays 0, meaning no constraint, when the attribute is missing or
     * the view is built without attributes.
     */
    private float ratio;

    public RatioRelativeLayout(Context context) {
        this(context, null);
    }

    public RatioRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RatioRelativeLayout);
            this.ratio = ta.getFloat(R.styleable.RatioRelativeLayout_view_ratio, 0.0f);
            ta.recycle();
        }
    }

    // With a positive ratio the height is fixed to width / ratio.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A width spec of 600 with ratio 1.5 gives an exact height of 400; the int cast drops
        // fractions, so 601 at ratio 2.0 gives 300. Otherwise the parent's height spec passes
        // through.
        super.onMeasure(widthMeasureSpec, this.ratio > 0.0f ? View.MeasureSpec.makeMeasureSpec((int) (View.MeasureSpec.getSize(widthMeasureSpec) / this.ratio), View.MeasureSpec.EXACTLY) : heightMeasureSpec);
    }
}
