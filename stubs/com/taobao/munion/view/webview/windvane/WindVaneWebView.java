// Stand-in for WindVaneWebView of the Taobao (Alimama) ad SDK: the WebView that hosts its H5 ads (no JS bridge here).
package com.taobao.munion.view.webview.windvane;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class WindVaneWebView extends WebView {

    protected Context mContext;
    protected WindVaneWebViewClient mWebViewClient;

    public WindVaneWebView(Context context) {
        super(context);
        init(context);
    }

    public WindVaneWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WindVaneWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        setupWebView();
    }

    /** Sets the view up; subclasses extend it. */
    protected void setupWebView() {
        mWebViewClient = new WindVaneWebViewClient();
        setWebViewClient(mWebViewClient);
    }
}
