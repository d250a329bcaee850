package com.oblatia.framework.ui.webview.webmodule;

import android.content.Context;
import android.net.Uri;

import com.oblatia.framework.ui.webview.module.WebModuleUtils;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;

import java.io.File;

/**
 * A page template kept on disk (an H5 static resource): when the url names one that was
 * downloaded, the page is shown from the local file and its data is fetched from the url after
 * the page has loaded.
 */
public class WebModule {
    private final WebHtmlModule htmlModule = new WebHtmlModule();
    private WebModuleLoadCallback callBack;
    private boolean useModule;
    private String apiUrl;

    public void setCallBack(WebModuleLoadCallback callBack) {
        this.callBack = callBack;
    }

    public WebHtmlModule getHtmlModule() {
        return htmlModule;
    }

    public boolean isUseModule() {
        return useModule;
    }

    /**
     * Looks for the local template of the url; returns whether one is there to be shown.
     */
    public boolean preload(Context context, String finalUrl, String url) {
        useModule = false;
        try {
            String path = WebModuleUtils.getInstance().hasContainURL(context, url, Uri.parse(url));
            if (path != null && new File(path).isFile()) {
                htmlModule.setCurrentHtmlPath(path);
                htmlModule.setCurrentHtmlDataPath(path);
                apiUrl = finalUrl;
                useModule = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return useModule;
    }

    public void loadHtml(CustomWebView webView) {
        if (webView != null && htmlModule.getCurrentHtmlPath() != null) {
            webView.loadUrl("file://" + htmlModule.getCurrentHtmlPath());
        }
    }

    /**
     * Hands the page the address of its data, once it has loaded.
     */
    public void loadApi(com.tencent.smtt.sdk.WebView webView) {
        if (!useModule || webView == null || apiUrl == null) {
            return;
        }
        webView.evaluateJavascript("javascript:window.loadApi && window.loadApi('" + apiUrl.replace("'", "\\'") + "')", null);
    }

    /** Fetches the data again with the page showing. */
    public void refreshApi(Context context) {
        if (callBack != null) {
            loadApi(callBack.getWebView());
        }
    }

    /** Asks the page for its html, which the "local_obj" bridge saves beside the template. */
    public void saveHtml(CustomWebView webView) {
        if (useModule && webView != null) {
            webView.evaluateJavascript(
                    "javascript:window.local_obj.showSource('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');",
                    null);
        }
    }
}
