/*
 * A RelativeLayout that reports keyboard visibility from changes in its own height. A size change
 * whose height difference reaches one fifth of the screen height counts as the keyboard showing
 * when the layout shrank and hiding when it grew. Smaller changes, or a missing listener, report
 * nothing.
 */
package com.oblatia.pregnancy.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.oblatia.sdk.core.DeviceUtils;

public class ResizeLayout extends RelativeLayout {

    private OnKeyboardListener keyboardListener;
    private static int lastHeight = 0;

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (keyboardListener != null) {
            // Example: on a 1920 px screen the threshold is 384 px, so a drop from 1800 to 1100 px
            // calls onKeyboardShown.
            if (Math.abs(h - oldh) >= (DeviceUtils.getScreenHeight(getContext())/5)) {
                if (h < oldh) {
                    keyboardListener.onKeyboardShown();
                } else {
                    keyboardListener.onKeyboardHidden();
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public interface OnKeyboardListener {
        public void onKeyboardShown();
        public void onKeyboardHidden();
    }

    public void setOnKeyboardListener(OnKeyboardListener listener) {
        keyboardListener = listener;
    }
}
