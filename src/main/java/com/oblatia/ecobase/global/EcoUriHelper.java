package com.oblatia.ecobase.global;

import android.content.Context;
import android.text.TextUtils;

import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.ecobase.ui.EcoWebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;

import java.util.HashMap;

/**
 * 统一处理Uri信息的类.
 * 分为两种
 * 1. 以"oblatia"或"quavolix"开头, 直接使用解析器进行解析跳转
 * 2. 其他地址, 指定到WebViewActivity进行打开
 */
public class EcoUriHelper {

    /**
     * 简化url跳转, 用于统一外链跳转
     */
    public static void openUri(Context context, String url) {
        openUriWithParams(context, url, null);
    }


    /**
     * 统一外链跳转处理，scheme跳转时可以传参数.
     */
    public static void openUriWithParams(Context context, String url, HashMap<String, Object> params) {
        // A null or empty url does nothing and reports nothing.
        if (!TextUtils.isEmpty(url)) {
            // This is a prefix match only. Any string starting with "oblatia" or "quavolix" goes to
            // the router. Everything else opens in the web view activity, including non-http
            // schemes.
            if (url.startsWith("oblatia") || url.startsWith("quavolix")) {
                // Only a null map selects plain handleUri. An empty map still takes the params
                // path.
                if (params != null){
                    QuavolixDilutions.getInstance().handleUriWithParams(url, params);
                }else {
                    QuavolixDilutions.getInstance().handleUri(url);
                }
            } else {
                // 如果是H5, 那么就开启一个Webview Activity进行请求
                EcoWebViewActivity.enterActivity(context, WebViewParams.newBuilder().withUrl(url)
                        .withUseWebTitle(true).withIgnoreNight(true)
                        .withRefresh(true).withShowTitleBar(true).build());
            }
        }
    }

    /**
     * 统一scheme分发
     *
     * @return <code>true</code> scheme 已分发
     * <code>false</code> scheme 不符合规则
     */
    public static boolean dispatchAppScheme(String scheme) {
        // This uses the same prefix rule as openUriWithParams but has no web fallback. False means
        // the caller must handle the string itself.
        if (!TextUtils.isEmpty(scheme) && (scheme.startsWith("oblatia") || scheme.startsWith("quavolix"))) {
            QuavolixDilutions.getInstance().handleUri(scheme);
            return true;
        }
        return false;
    }


    // openUri under the names its callers use.
    public static void handleUri(Context context, String url) {
        openUri(context, url);
    }

    public static void open(Context context, String url) {
        openUri(context, url);
    }

    /**
     * The link is one of the app's own schemes, which the router opens.
     */
    public static boolean isEcoScheme(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("oblatia") || url.startsWith("quavolix"));
    }
}
