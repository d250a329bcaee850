package com.quavolix.news.view.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * 资讯详情的外层滚动：上为正文网页，下为评论。可滚到顶、到底、到评论处；
 * 正文网页不可见（高度为 0 或被隐藏）时回调
 */
public class DetailScrollView extends ScrollView {

    public interface OnMScrollListener {
        void onScroll(int y, int oldY);
    }

    public interface OnWebViewNotVisibleListener {
        void onWebViewNotVisible(int webViewVisibility, int height);
    }

    private OnMScrollListener scrollListener;
    private OnWebViewNotVisibleListener notVisibleListener;
    private boolean notVisibleReported;

    public DetailScrollView(Context context) {
        super(context);
    }

    public DetailScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnMScrollListener(OnMScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setOnWebViewNotVisibleListener(OnWebViewNotVisibleListener listener) {
        this.notVisibleListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScroll(t, oldt);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        DetailX5WebView webView = findWebView(this);
        if (webView != null && notVisibleListener != null && !notVisibleReported
                && (webView.getVisibility() != VISIBLE || webView.getHeight() == 0) && getHeight() > 0) {
            notVisibleReported = true;
            notVisibleListener.onWebViewNotVisible(webView.getVisibility(), webView.getHeight());
        }
    }

    private static DetailX5WebView findWebView(View view) {
        if (view instanceof DetailX5WebView) {
            return (DetailX5WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                DetailX5WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * 最大的滚动距离
     */
    public int getMaxScrollY() {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        return child == null ? 0 : Math.max(0, child.getHeight() - getHeight());
    }

    public void scrollToTop() {
        smoothScrollTo(0, 0);
    }

    public void scrollToBottom() {
        smoothScrollTo(0, getMaxScrollY());
    }

    /**
     * 滚到评论处（正文网页之下）
     */
    public void scrollToComment() {
        DetailX5WebView webView = findWebView(this);
        int y = webView == null ? getMaxScrollY() : Math.min(webView.getBottom(), getMaxScrollY());
        smoothScrollTo(0, y);
    }
}
