/*
 * A ViewPager whose interception of touch events can be switched off, letting child views keep
 * gestures that would otherwise start a page swipe; interception is on by default.
 */
package com.oblatia.framework.ui.widgets.expression;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可关闭触摸拦截的ViewPager
 *
 */
public class ExpressionViewPager extends ViewPager {
    private boolean touchInterceptEnabled = true;

    public ExpressionViewPager(Context context) {
        super(context);
    }

    public ExpressionViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, the pager never takes a gesture away from its children mid-stream.
        return touchInterceptEnabled ? super.onInterceptTouchEvent(ev) : false;
    }

    public void setTouchIntercept(boolean enabled) {
        this.touchInterceptEnabled = enabled;
    }

}
