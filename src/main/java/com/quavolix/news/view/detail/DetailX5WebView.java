package com.quavolix.news.view.detail;

import android.content.Context;
import android.util.AttributeSet;

import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;

/**
 * 资讯详情的正文网页
 */
public class DetailX5WebView extends CustomWebView {

    public DetailX5WebView(Context context) {
        super(context);
    }

    public DetailX5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailX5WebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 网页内滚到 y（像素）
     */
    public void scrollToPosition(int y) {
        getView().scrollTo(0, Math.max(0, y));
    }
}
