/*
 * Intercepts page navigations in a com.tencent.smtt WebView. Custom-scheme URLs for statistics
 * paths, analytics events and closing the page are consumed in shouldOverrideUrlLoading. Other
 * URLs are converted, rewritten and handed to QuavolixWebViewClient. An optional
 * OnUrlLoadingListener is told of each URL that reaches the superclass and of each finished page.
 * Analytics URLs carry a JSON payload that handleUmengEvent parses and reports through
 * EventsUtils, with resolveEventValue mapping the event key to a localized string resource.
 */
package com.oblatia.ecobase.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.widget.TextView;

import com.oblatia.app.common.event.EventsUtils;
import com.oblatia.ecobase.R;
import com.oblatia.ecobase.constants.EcoScheme;
import com.oblatia.ecobase.manager.EcoWebViewClientManager;
import com.oblatia.ecobase.ui.EcoWebViewActivity;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.webview.QuavolixWebViewClient;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshLinearlayoutView;
import com.oblatia.sdk.core.StringUtils;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

public class EcoWebViewClient extends QuavolixWebViewClient {
    /**
     * Marker that handleUmengEvent requires somewhere in the URL before it tries to parse an event
     * payload.
     */
    private static final String umEventKey = "UMEvent";
    /**
     * Null until setUrlLoadingListener is called; every callback site checks for null first.
     */
    private OnUrlLoadingListener urlLoadingListener;

    public EcoWebViewClient(Activity context, WebView webView, LoadingView loadingView, PullToRefreshLinearlayoutView pullRefresh, TextView tvLoadError) {
        super(context, webView, loadingView, pullRefresh, tvLoadError);
    }

    public EcoWebViewClient(Activity context, WebView webView) {
        super(context, webView);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A null or empty URL skips all scheme handling and goes straight to the listener and the
        // superclass.
        if (!TextUtils.isEmpty(url)) {
            // Branches are tested in this order with contains, so a URL holding several markers is
            // handled by the first match only; the first three consume the URL by returning true.
            if ((url).contains(EcoScheme.ebMobPathScheme)) {
                EcoWebViewClientManager.handleMobPath(url);
                return true;
            } else if (url.contains(EcoScheme.umEventScheme)) {
                // The URL is consumed whether or not the payload could be parsed, since the
                // boolean result is not used here.
                handleUmengEvent(url);
                return true;
            } else if (url.contains(EcoScheme.gobackScheme)) {
                // Only an EcoWebViewActivity host is finished; in any other host the URL is still
                // swallowed without navigation.
                if (view.getContext() instanceof EcoWebViewActivity) {
                    ((Activity) (view.getContext())).finish();
                }
                return true;
            } else if (url.contains("oblatia:///sale/searchResults")) {
                if (view.getContext() instanceof EcoWebViewActivity) {
                    ((Activity) (view.getContext())).finish();
                }
            } else {
                // Only URLs matching none of the markers go through convertUrl, and its result is
                // what the check below, the listener and the superclass see.
                url = EcoWebViewClientManager.convertUrl(url);
            }
            if (url.contains("/ebweb")) {
                url = url.replace("ebweb?", "ebweb/nopath?");
            }
        }
        if (urlLoadingListener != null) {
            urlLoadingListener.onUrlLoading(url);
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        // The superclass runs first, so its own page-finished handling is done before the listener
        // reacts.
        super.onPageFinished(webView, url);
        if (urlLoadingListener != null) {
            urlLoadingListener.onPageLoaded(webView, url);
        }
    }

    @Override
    public String getCurrentUrl(WebView webView) {
        return super.getCurrentUrl(webView);
    }

    @Override
    public void setCurrentUrl(String mCurrentUrl) {
        // Accepts only non-null URLs with an http prefix, which includes https; any other value is
        // ignored and the previous mCurrentUrl is kept, so custom-scheme URLs never become the
        // current URL.
        if (!StringUtils.isNull(mCurrentUrl) && mCurrentUrl.startsWith("http")) {
            this.mCurrentUrl = mCurrentUrl;
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return super.shouldInterceptRequest(view, url);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        return super.shouldInterceptRequest(webView, webResourceRequest);
    }

    private boolean handleUmengEvent(String valueUrl) {
        boolean handled = false;
        // Returns false without counting when the URL does not start with "oblatia" or lacks
        // "UMEvent".
        if (!TextUtils.isEmpty(valueUrl) && valueUrl.startsWith("oblatia") && valueUrl.contains(umEventKey)) {
            // The JSON starts after the first "=" that follows "params"; if "params" is absent,
            // indexOf returns -1 and the "=" search starts at the beginning of the URL.
            int paramsIndex = valueUrl.indexOf("params");
            int equalIndex = valueUrl.indexOf("=", paramsIndex);
            try {

                JSONObject jsonData = new JSONObject(valueUrl.substring(equalIndex + 1, valueUrl.length()));

                // If the payload has no "data" object, dataJson is null, the next line throws, and
                // the catch below leaves handled false.
                JSONObject dataJson = jsonData.optJSONObject("data");
                String key1Value = dataJson.optString("key1");
                String key2Value = dataJson.optString("key2");
                //友盟key
                String event_value_key = jsonData.optString("event");

                //友盟value值
                String event_value = resolveEventValue(event_value_key);
                int code = -323;

                // The raw event key is sent as the event id and the resolved string as its value;
                // an unknown key is sent with an empty value.
                EventsUtils.getInstance().countEvent(mContext, event_value_key, code, event_value);
                handled = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return handled;
    }


    private String resolveEventValue(String valueKey) {

        Resources resources = mContext.getResources();

        String valueValue = "";
        // Exact, case-sensitive matches against five fixed keys; any other key, or a null or empty
        // one, yields the empty string.
        if (!TextUtils.isEmpty(valueKey)) {
            if (valueKey.equals("ybcj-cyc")) {
                valueValue = resources.getString(R.string.umeng_event_value_ybcj_cyc);
            } else if (valueKey.equals("ybcj-cdc")) {
                valueValue = resources.getString(R.string.umeng_event_value_ybcj_cdc);
            } else if (valueKey.equals("ybcj-zcyc")) {
                valueValue = resources.getString(R.string.umeng_event_value_ybcj_zcyc);
            } else if (valueKey.equals("ybcj-zcdc")) {
                valueValue = resources.getString(R.string.umeng_event_value_ybcj_zcdc);
            } else if (valueKey.equals("ybcj-ewjl")) {
                valueValue = resources.getString(R.string.umeng_event_value_ybcj_ewjl);
            }
        }

        return valueValue;
    }

    public void setUrlLoadingListener(OnUrlLoadingListener l) {
        urlLoadingListener = l;
    }

    public interface OnUrlLoadingListener {
        void onUrlLoading(String url);

        void onPageLoaded(WebView webView, String url);
    }
}
