/*
 * A WebView that reports each scroll change to one listener, which is optional.
 */
package com.quavolix.eco.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 类描述：自定义WebView
 */
public class CustomWebView extends WebView {
    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomWebView(Context context, AttributeSet attrs,
                         int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The base class handles the scroll first; then the listener gets the new and old offsets,
        // unless none was set.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null)
            scrollListener.onScroll(l, t, oldl, oldt);
    }

    public ScrollInterface scrollListener;
    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setOnCustomScroolChangeListener(ScrollInterface t) {
        this.scrollListener = t;
    }
    public interface ScrollInterface {
        public void onScroll(int l, int t, int oldl, int oldt);
    }
}
