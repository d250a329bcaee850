/*
 * LinearLayout that wraps one BaseGroupWebview and holds the content meant for it, either an HTML
 * string or a URL, with a flag telling which of the two applies. The webview reference is picked
 * up when such a view is added through the width-and-height addView, or set directly, and
 * horizontal scroll queries are forwarded to it.
 */
package com.taobao.newxp.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class GroupWebviewLayout
extends LinearLayout {
    private boolean htmlMode = false;
    private String html;
    private String url;
    private BaseGroupWebview webview;

    public GroupWebviewLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public GroupWebviewLayout(Context context, String content, boolean htmlMode) {
        super(context);
        // The content goes to html or url by mode, so this constructor sets only one of the two
        // and leaves the other null.
        if (htmlMode) {
            this.setHtml(content);
        } else {
            this.setUrl(content);
        }
        this.htmlMode = htmlMode;
    }

    public void addView(View view, int width, int height) {
        super.addView(view, width, height);
        // Only adds through this width-and-height overload record the webview, and each later
        // webview added here replaces the earlier one.
        if (view != null && view instanceof BaseGroupWebview) {
            this.webview = (BaseGroupWebview)view;
        }
    }

    public boolean canScrollHor(int direction) {
        // Answers false while no webview is known, so callers treat the layout as unable to
        // scroll.
        return this.webview != null ? this.webview.canScrollHor(direction) : false;
    }

    public String getHtml() {
        return this.html;
    }

    public String getUrl() {
        return this.url;
    }

    public BaseGroupWebview getWebview() {
        return this.webview;
    }

    public boolean isHtml() {
        return this.htmlMode;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public void setIshtml(boolean htmlMode) {
        this.htmlMode = htmlMode;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWebview(BaseGroupWebview baseGroupWebview) {
        this.webview = baseGroupWebview;
    }
}
