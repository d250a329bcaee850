package com.oblatia.framework.ui.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.sdk.core.DeviceUtils;

/**
 * Reports the keyboard opening or closing from this layout's own height changes, so it only fires
 * when the window resizes with the keyboard.
 */
public class ResizeLayout extends RelativeLayout {
    private static int lastHeight = 0;
    private OnKeyboardListener keyboardListener;

    /**
     * Hears the keyboard: by the two callbacks, or by state (the KEYBOARD_STATE_ values); a
     * listener overrides the ones it needs.
     */
    public interface OnKeyboardListener {
        int KEYBOARD_STATE_INIT = -1;
        int KEYBOARD_STATE_HIDE = -2;
        int KEYBOARD_STATE_SHOW = -3;
        /** Not reported by the layout; a screen may use it for its own picture panel. */
        int KEYBOARD_STATE_INIT_PICTURE = -4;

        default void onKeyboardHidden() {
            onKeyboardHide();
        }

        default void onKeyboardShown() {
            onKeyboardShow();
        }

        /** The other names of the two callbacks. */
        default void onKeyboardHide() {
        }

        default void onKeyboardShow() {
            onKeyboardOpen();
        }

        default void onKeyboardOpen() {
        }

        /** The keyboard closed; its height is how much the layout grew. */
        default void onKeyboardClose(int keyboardHeight) {
        }

        default void onKeyboardStateChanged(int state) {
        }
    }

    /**
     * Hears the keyboard by state, with the text of the focused field when the state changed.
     */
    public interface KeyboardListener {
        int KEYBOARD_STATE_INIT = OnKeyboardListener.KEYBOARD_STATE_INIT;
        int KEYBOARD_STATE_HIDE = OnKeyboardListener.KEYBOARD_STATE_HIDE;
        int KEYBOARD_STATE_SHOW = OnKeyboardListener.KEYBOARD_STATE_SHOW;

        void onKeyboardStateChanged(int state, String text);
    }

    private KeyboardListener stateListener;

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // A height change of at least a fifth of the screen counts as the keyboard opening or closing.
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        reportState(h, oldh);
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
                this.keyboardListener.onKeyboardClose(diff);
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

    public void setOnKeyboardListener(KeyboardListener listener) {
        this.stateListener = listener;
    }

    /**
     * The state of a size change, told to the state listeners: the first layout is INIT, then a
     * change of a fifth of the screen or more is SHOW (smaller) or HIDE (larger).
     */
    private void reportState(int h, int oldh) {
        if (keyboardListener == null && stateListener == null) {
            return;
        }
        int state;
        if (oldh == 0) {
            state = OnKeyboardListener.KEYBOARD_STATE_INIT;
        } else if (Math.abs(h - oldh) >= DeviceUtils.getScreenHeight(getContext()) / 5) {
            state = h < oldh ? OnKeyboardListener.KEYBOARD_STATE_SHOW : OnKeyboardListener.KEYBOARD_STATE_HIDE;
        } else {
            return;
        }
        if (keyboardListener != null) {
            keyboardListener.onKeyboardStateChanged(state);
        }
        if (stateListener != null) {
            View focused = findFocus();
            String text = focused instanceof TextView ? ((TextView) focused).getText().toString() : "";
            stateListener.onKeyboardStateChanged(state, text);
        }
    }

    /**
     * How far (0 or less) the content must move up for the focused field to show above the
     * keyboard: the field's bottom against this layout's height.
     */
    public int getCurrentTop() {
        View focused = findFocus();
        if (focused == null || focused == this) {
            return 0;
        }
        Rect rect = new Rect();
        focused.getDrawingRect(rect);
        offsetDescendantRectToMyCoords(focused, rect);
        return Math.min(0, getHeight() - rect.bottom);
    }
}
