/*
 * Wires a CustomWebView for use: it applies the view's web settings, exposes JavaScript bridge
 * objects to page scripts, and attaches a page client and a chrome client, creating default ones
 * when the caller passes null. The two-argument and six-argument fill methods both end in the
 * four-argument fill. The deprecated six-argument form first stores the two config objects, which
 * nothing else here reads. After filling, the getters return what fill stored. The setters only
 * replace fields and do not reconfigure the view.
 */
package com.oblatia.framework.ui.webview;

import android.app.Activity;
import android.os.Build;

import com.oblatia.framework.ui.webview.webmodule.WebModuleJS;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;

public class WebViewFiller {
    private static final String TAG = "WebViewFiller";
    /**
     * Global names under which page scripts reach the bridge objects, as in
     * tlsj.callURIBridge(...) used by WebViewJs.JSCODE. JS_NAME_NEW exposes the same bridge
     * methods under a second name.
     */
    public static final String JS_NAME= "tlsj";
    public static final String JS_NAME_NEW= "native";
    /**
     * Scheme prefix that makes loadUrl run its argument as script instead of loading a page.
     */
    public static final String JavaScript = "javascript:";
    private Activity mActivity;
    private CustomWebView mCustomWebView;
    private WebViewConfig mWebViewConfig;
    private WebViewUriConfig mWebViewUriConfig;
    private QuavolixWebViewClient mQuavolixWebViewClient;
    private QuavolixWebViewChromeClient mQuavolixWebViewChromeClient;
    private WebViewJs mWebViewJs;

    /**
     * 填充WebView默认设置
     * @param activity
     * @param webView 必传
     * @param webViewClient
     * @param quavolixWebViewChromeClient
     */
    @Deprecated
    public void fill(Activity activity, CustomWebView webView, WebViewConfig webViewConfig,
                     WebViewUriConfig webViewUriConfig, QuavolixWebViewClient webViewClient,
                     QuavolixWebViewChromeClient quavolixWebViewChromeClient){
        mWebViewConfig = webViewConfig;
        mWebViewUriConfig = webViewUriConfig;
        fill(activity,webView,webViewClient,quavolixWebViewChromeClient);
    }

    /**
     * 填充WebView默认设置，WebViewClient和WebChromeClient为空时自动创建
     * @param activity
     * @param webView 必传
     * @param webViewClient
     * @param quavolixWebViewChromeClient
     */
    public void fill(Activity activity, CustomWebView webView,
                      QuavolixWebViewClient webViewClient,
                     QuavolixWebViewChromeClient quavolixWebViewChromeClient){
        // A null view is rejected before any field is touched, so a failed call leaves the
        // filler's earlier state unchanged.
        if(webView == null){
            throw new RuntimeException("webview must not be null");
        }else{
            // Default clients are built from the same activity and view, so callers need to pass
            // only the clients they customize.
            if(webViewClient == null){
                webViewClient = new QuavolixWebViewClient(activity,webView);
            }
            if(quavolixWebViewChromeClient == null){
                quavolixWebViewChromeClient = new QuavolixWebViewChromeClient(activity);
            }
            mActivity = activity;
            mCustomWebView = webView;
            mQuavolixWebViewClient = webViewClient;
            mQuavolixWebViewChromeClient = quavolixWebViewChromeClient;

            // 设置WebView属性
            webView.initWebSettings();

            // Bridges are added only above API level 8 (FROYO). On older systems mWebViewJs is not
            // assigned, and getWebViewJs returns whatever was stored before, which is null on a
            // new filler.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                mWebViewJs = new WebViewJs(activity,webView);
                webView.addJavascriptInterface(mWebViewJs, WebViewFiller.JS_NAME);
                // This second WebViewJs is a separate instance that is not kept. Back count, URL
                // and finish flags that scripts set through the native name are therefore not
                // visible through getWebViewJs.
                webView.addJavascriptInterface(new WebViewJs(activity,webView), WebViewFiller.JS_NAME_NEW);
            }

            // Any failure while getting the web module or building its bridge is swallowed, so the
            // clients below are still attached even when the local_obj bridge is absent.
            try {
                webView.addJavascriptInterface(new WebModuleJS(webView.getWebModule().getHtmlModule()), "local_obj");
            }catch (Exception e){

            }

            // set webviewClient
            webView.setWebViewClient(webViewClient);
            // set webChromeClient
            webView.setWebChromeClient(quavolixWebViewChromeClient);
        }
    }

    /**
     * 填充WebView默认设置，自动new QuavolixWebViewClient和MeetyouWebViewChromeClient
     * @param activity
     * @param webView 必传
     */
    public void fill(Activity activity, CustomWebView webView){
        fill(activity,webView,null,null);
    }

    public Activity getActivity() {
        return mActivity;
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    public CustomWebView getCustomWebView() {
        return mCustomWebView;
    }

    public void setCustomWebView(CustomWebView customWebView) {
        this.mCustomWebView = customWebView;
    }

    public WebViewConfig getWebViewConfig() {
        return mWebViewConfig;
    }

    public void setWebViewConfig(WebViewConfig webViewConfig) {
        this.mWebViewConfig = webViewConfig;
    }

    public WebViewUriConfig getWebViewUriConfig() {
        return mWebViewUriConfig;
    }

    public void setWebViewUriConfig(WebViewUriConfig webViewUriConfig) {
        this.mWebViewUriConfig = webViewUriConfig;
    }

    public QuavolixWebViewClient getQuavolixWebViewClient() {
        return mQuavolixWebViewClient;
    }

    public void setQuavolixWebViewClient(QuavolixWebViewClient quavolixWebViewClient) {
        this.mQuavolixWebViewClient = quavolixWebViewClient;
    }

    public QuavolixWebViewChromeClient getQuavolixWebViewChromeClient() {
        return mQuavolixWebViewChromeClient;
    }

    public void setQuavolixWebViewChromeClient(QuavolixWebViewChromeClient quavolixWebViewChromeClient) {
        this.mQuavolixWebViewChromeClient = quavolixWebViewChromeClient;
    }

    public WebViewJs getWebViewJs() {
        return mWebViewJs;
    }

    public void setWebViewJs(WebViewJs webViewJs) {
        this.mWebViewJs = webViewJs;
    }
}
