package com.oblatia.framework.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * A GridView that is as tall as all its rows, for grids inside a scrolling page; it can pass
 * its touches on to the page (setTouch(false)).
 */
public class MeasureGridView extends GridView {
    private boolean onMeasure;
    private boolean touch = true;

    public MeasureGridView(Context context) {
        super(context);
    }

    public MeasureGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MeasureGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        onMeasure = true;
        int expand = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expand);
        onMeasure = false;
    }

    /** True while the grid measures itself (adapters skip heavy work then). */
    public boolean isOnMeasure() {
        return onMeasure;
    }

    /** false lets the touches pass to the views under the grid. */
    public void setTouch(boolean touch) {
        this.touch = touch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return touch && super.onTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!touch && ev.getAction() == MotionEvent.ACTION_MOVE) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }
}
