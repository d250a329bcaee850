package com.oblatia.framework.ui.webview;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.uriprotocol.UIInterpreter;
import com.oblatia.framework.uriprotocol.UriExecutor;
import com.oblatia.sdk.core.LogUtils;

/**
 * Opens an app address (oblatia:///path?params=...) from outside a web page, such as a deep link
 * or a banner: the route table takes it first, as the web view's client does for links, then the
 * screens named in uiInterpreter.conf. The web view, its pull-to-refresh frame and its title bar
 * may be null; the protocol of a page's own links runs in {@link QuavolixWebViewClient}.
 */
public class WebViewParser {

    private static final String TAG = "WebViewParser";

    private final UriExecutor uriExecutor = new UriExecutor();
    private Context context;

    public WebViewParser(Context context, CustomWebView webView, PullToRefreshBase<CustomWebView> ptrFrame,
                         RelativeLayout rlToast) {
        this.context = context;
        uriExecutor.addInterpreter(new UIInterpreter(context.getApplicationContext()));
    }

    /** The screen the next addresses are opened from. */
    public void updateUI(Activity activity, CustomWebView webView, PullToRefreshBase<CustomWebView> ptrFrame,
                         RelativeLayout rlToast) {
        if (activity != null) {
            this.context = activity;
        }
    }

    /** Opens the address; false when nothing handles it. */
    public boolean parseUri(String url) {
        try {
            LogUtils.d(TAG, "parseUri:" + url + ",from " + context);
            if (QuavolixDilutions.getInstance().handle(url)) {
                return true;
            }
            return uriExecutor.executeUri(url);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
