/*
 * Routes URIs from the web page to handlers. The constructor registers a web-view interpreter and
 * then a general UI interpreter with one UriExecutor. parseUri first records any login redirect
 * target and then lets the executor run the URI, returning its result, or false if it threw.
 * updateUI swaps the views the web-view interpreter works on.
 */
package com.oblatia.framework.biz.ui.webview;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.widget.RelativeLayout;

import com.velmefen.supportlib.BeanManager;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.uriprotocol.UIInterpreter;
import com.oblatia.framework.uriprotocol.UriExecutor;

import java.util.Map;

import org.json.JSONObject;

public class WebViewParser {

    private CustomWebView webView;
    private UriExecutor uriExecutor;
    private WebViewUriInterpreter webViewUriInterpreter;
    private String mLoginUrl;
    // 当跳转效果无法满足的时候，可以统一调用UIInterpreter
    private UIInterpreter mUIInterpreter;

    public WebViewParser(Context context, CustomWebView webView, PullToRefreshBase<CustomWebView> mPtrFrame, RelativeLayout rlToast) {
        this.webView = webView;
        uriExecutor = new UriExecutor();
        webViewUriInterpreter = new WebViewUriInterpreter(context, webView, mPtrFrame, rlToast);
        // Built from the context held by BeanManager's util saver, not from the context passed in.
        mUIInterpreter = new UIInterpreter(BeanManager.getUtilSaver().getContext());
        uriExecutor.addInterpreter(webViewUriInterpreter);
        uriExecutor.addInterpreter(mUIInterpreter);
    }

    public void updateUI(Activity activity, CustomWebView webView, PullToRefreshBase<CustomWebView> mPtrFrame, RelativeLayout rlToast) {
        webViewUriInterpreter.updateView(activity, webView, mPtrFrame, rlToast);
    }

    public boolean parseUri(String url) {
        boolean executeUri = false;
        try {
            // Runs first, so mLoginUrl is already updated when the URI executes.
            handleLoginUrl(url);
            executeUri = uriExecutor.executeUri(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return executeUri;
    }

    /**
     * 处理登录的跳转
     */
    private void handleLoginUrl(String url) {
        try {
            Uri uri = uriExecutor.parseUri(url);
            Map<String, String> paramMap = mUIInterpreter.getParamMap(uri);
            // Example: a params value of {"goto":"x"} sets mLoginUrl to x, and JSON without goto
            // sets it to empty; an empty map, or a missing or unparsable params value, leaves the
            // old value.
            if (paramMap != null && paramMap.size() > 0) {
                String paramsValue = paramMap.get("params");
                JSONObject jsonObject = new JSONObject(paramsValue);
                mLoginUrl = jsonObject.has("goto") ? jsonObject.getString("goto") : "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getLoginUrl() {
        return mLoginUrl;
    }

    public void setLoginUrl(String loginUrl) {
        this.mLoginUrl = loginUrl;
    }
}
