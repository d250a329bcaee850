/*
 * An image view that only adds one boolean flag, which callers can set and read; it does no
 * drawing or animation of its own, and each constructor passes its arguments straight to the
 * superclass.
 */
package com.quavolix.crsdk.view.live;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class HeartView extends AppCompatImageView {
    /**
     * Starts false, and only the setter changes it; nothing in this class reads it.
     */
    private boolean animationing;

    public HeartView(Context context) {
        super(context);
    }

    public HeartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HeartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAnimationing(boolean animationing) {
        this.animationing = animationing;
    }

    public boolean isAnimationing(){
        return animationing;
    }
}
