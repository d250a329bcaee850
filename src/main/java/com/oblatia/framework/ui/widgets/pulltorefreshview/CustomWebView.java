package com.oblatia.framework.ui.widgets.pulltorefreshview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.oblatia.framework.ui.protocol.ProtocolUIManager;
import com.oblatia.framework.ui.webview.OblaTiaJSBridgeUtil;
import com.oblatia.framework.ui.webview.jssdk.JsSdkHelper;
import com.oblatia.framework.ui.webview.webmodule.WebModule;
import com.tencent.smtt.sdk.WebView;

import java.util.Map;

/**
 * The app's web view: it carries the JS SDK methods its pages may call, the web module (local
 * page template) it shows, and whether it may still load (false once the screen is gone).
 */
public class CustomWebView extends WebView {
    private final JsSdkHelper jsSdkHelper = new JsSdkHelper();
    private WebModule webModule;
    private boolean aviable = true;
    private boolean pageFinish;
    private String topStackUrl;
    private String firstUrl;

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Lets the app's pages be inspected from a desktop browser (debug builds turn it on). */
    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            android.webkit.WebView.setWebContentsDebuggingEnabled(enabled);
        }
    }

    /**
     * The settings every page of the app gets: scripts, DOM storage, zoom to fit.
     */
    public void initWebSettings() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);
        setVerticalScrollBarEnabled(false);
    }

    public JsSdkHelper getJsSdkHelper() {
        return jsSdkHelper;
    }

    public WebModule getWebModule() {
        if (webModule == null) {
            webModule = new WebModule();
        }
        return webModule;
    }

    public void setWebModule(WebModule webModule) {
        this.webModule = webModule;
    }

    public boolean isAviable() {
        return aviable;
    }

    public void setAviable(boolean aviable) {
        this.aviable = aviable;
    }

    public boolean isPageFinish() {
        return pageFinish;
    }

    public void setOnPageFinish(boolean pageFinish) {
        this.pageFinish = pageFinish;
    }

    @Override
    public void loadUrl(String url) {
        topStackUrl = url;
        rememberFirst(url);
        super.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> headers) {
        topStackUrl = url;
        rememberFirst(url);
        super.loadUrl(url, headers);
    }

    /** The url this view was last asked to load. */
    public String getTopStackUrl() {
        return topStackUrl;
    }

    public void refresh() {
        reload();
    }

    /** Goes back to the first page of its history. */
    public void goBackTop() {
        while (canGoBack()) {
            goBack();
        }
    }

    /** Goes back past the page showing (a sign-in page that would send the user on at once). */
    public void o() {
        if (canGoBack()) {
            goBack();
        }
        if (canGoBack()) {
            goBack();
        }
    }

    /** Calls the page's handler of the path with the data. */
    public void callHandler(String path, String info) {
        OblaTiaJSBridgeUtil.getInstance().dispatchWait(this, path, info);
    }

    private void rememberFirst(String url) {
        if (firstUrl == null && url != null && !url.startsWith("javascript:")) {
            firstUrl = url;
        }
    }

    /** The first page address this web view loaded. */
    public String getFirstUrl() {
        return firstUrl;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ProtocolUIManager.getInstance().onWebViewAttached(this, true);
    }

    @Override
    protected void onDetachedFromWindow() {
        ProtocolUIManager.getInstance().onWebViewAttached(this, false);
        super.onDetachedFromWindow();
    }

    @Override
    public void destroy() {
        ProtocolUIManager.getInstance().onWebViewAttached(this, false);
        aviable = false;
        jsSdkHelper.clear();
        super.destroy();
    }
}
