/*
 * A ViewGroup with the three standard constructors whose layout pass is left empty, so nothing in
 * this class places its children.
 */
package com.oblatia.pregnancy.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class TextMoveLayout extends ViewGroup {
    public TextMoveLayout(Context context) {
        super(context );
    }

    public TextMoveLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TextMoveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Empty body: children receive no position from this layout pass.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
