// Stand-in for BaseGroupWebview of the Taobao (newxp) ad SDK: web view of a group feed.
package com.taobao.newxp.view.common;

import android.content.Context;
import android.util.AttributeSet;

import com.taobao.munion.view.webview.windvane.WindVaneWebView;

public class BaseGroupWebview extends WindVaneWebView {

    public BaseGroupWebview(Context context) {
        super(context);
    }

    public BaseGroupWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether the page can scroll horizontally in the direction (negative: left). */
    public boolean canScrollHor(int direction) {
        return canScrollHorizontally(direction);
    }
}
