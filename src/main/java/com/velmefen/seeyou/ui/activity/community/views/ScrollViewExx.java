/*
 * A ScrollView that forwards every scroll-position change to one optional listener, passing itself
 * with the new and old offsets. The listener is set after construction through setListener and can
 * be replaced or cleared with null.
 */
package com.velmefen.seeyou.ui.activity.community.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 拓展ScrollView，增加监控滑动的监听接口
 */
public class ScrollViewExx extends ScrollView {

    //回调接口
    public interface ScrollViewListener {
        void onScrollChanged(ScrollViewExx scrollView, int x, int y, int oldx, int oldy);
    }

    /**
     * Stays null until setListener is called, so earlier scrolls reach only the base class.
     */
    private ScrollViewListener listener = null;

    public ScrollViewExx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    /**
     * 设置滚动接口
     */
    public void setListener(ScrollViewListener listener) {
        this.listener = listener;
    }

}
