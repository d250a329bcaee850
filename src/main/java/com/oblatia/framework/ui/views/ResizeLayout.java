package com.oblatia.framework.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.oblatia.sdk.core.DeviceUtils;

/**
 * Reports the keyboard opening or closing from this layout's own height changes, so it only fires
 * when the window resizes with the keyboard.
 */
public class ResizeLayout extends RelativeLayout {
    private static int lastHeight = 0;
    private OnKeyboardListener keyboardListener;

    public interface OnKeyboardListener {
        void onKeyboardHidden();

        void onKeyboardShown();
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // A height change of at least a fifth of the screen counts as the keyboard opening or closing.
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (this.keyboardListener != null) {
            // For example, on a 1920 px screen the threshold is 384. Shrinking from 1700 to 1000
            // reports the keyboard shown. The first layout from height 0 counts as growth and
            // reports it hidden if the height reaches the threshold.
            int diff = h - oldh;
            int d = DeviceUtils.getScreenHeight(getContext()) / 5;
            if (Math.abs(diff) < d) {
                return;
            }
            if (h >= oldh) {
                this.keyboardListener.onKeyboardHidden();
            } else {
                this.keyboardListener.onKeyboardShown();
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

    public void setOnKeyboardListener(OnKeyboardListener listener) {
        this.keyboardListener = listener;
    }
}
