/*
 * Web view client that reports page load results over EventBus and routes link taps.
 * onPageFinished marks the page finished and, at full progress, posts success or failure after 100
 * ms, tagged with the creator's event id. Once the page has finished, http links open in a
 * separate WebViewActivity and are logged through reportThirdPartyJump. Gallery links open an
 * image preview, and canInterceptRequest excludes URLs with certain substrings from interception.
 */
package com.quavolix.news.ui.fragment;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import com.quavolix.news.event.NewsWebViewEvent;
import com.quavolix.news.ui.NewsDetailH5Activity;
import com.quavolix.news.view.NewsWebViewParser;
import com.oblatia.framework.entry.FrameworkDocker;
import com.oblatia.framework.ui.webview.QuavolixWebViewClient;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.framework.ui.webview.util.WebViewUrlUitl;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;

import de.greenrobot.event.EventBus;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdWebViewClient extends QuavolixWebViewClient {
    private static final String TAG = ThirdWebViewClient.class.getSimpleName();

    /**
     * Set by the first onPageFinished; until then, http URLs are handed to the parent client.
     */
    private boolean pageFinished;
    /**
     * Carried on every NewsWebViewEvent so the receiver can match the result to its own page.
     */
    private long eventId;
    private WebView webView;

    public ThirdWebViewClient(Activity context, WebView webView, long eventId) {
        super(context, webView);
        this.eventId = eventId;
        this.webView = webView;
        setSkipCacheIfNotHit(true);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        LogUtils.d(TAG, "onPageFinished=" + url + " ,view.getProgress()=" + view.getProgress());
        super.onPageFinished(view, url);
        pageFinished = true;
        // Progress below 100 posts nothing; otherwise, after 100 ms, the inherited isError flag
        // chooses success or failure.
        if (view.getProgress() >= 100) {
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isError) {
                        EventBus.getDefault().post(new NewsWebViewEvent(eventId, NewsWebViewEvent.EventType.LOAD_DATA_SUCCESS));
                    } else {
                        EventBus.getDefault().post(new NewsWebViewEvent(eventId, NewsWebViewEvent.EventType.LOAD_DATA_FAIL));
                    }
                }
            }, 100);

        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtils.d(TAG, "shouldOverrideUrlLoading=" + url);
        // A gallery link carries a JSON object in its params value. Valid JSON opens the preview
        // and is consumed, an empty value is swallowed, and bad JSON falls through to the handling
        // below.
        if (url.startsWith("oblatia:///gallery")) { // 如果是看图模式的链接
            Uri gallery = Uri.parse(url);
            Map<String, String> params = WebViewUrlUitl.getParamMap(gallery);
            if (params != null && params.size() > 0) {
                String arg = params.get("params");
                if (StringUtils.isEmpty(arg)) {
                    return true;
                }
                try {
                    JSONObject obj = new JSONObject(arg);
                    NewsWebViewParser.showImagePreview(mContext, obj);
                    return true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        boolean overrideUrl;
        // Example: a tapped https link after load opens WebViewActivity and returns true; before
        // the page finishes, or for a non-http scheme, the parent client decides.
        if (pageFinished && url.startsWith("http")) {
            WebViewParams aParams = WebViewParams.newBuilder().withUrl(url).build();
            WebViewActivity.enterActivity(mContext, aParams);
            reportThirdPartyJump(url);
            overrideUrl = true;
        } else {
            overrideUrl = super.shouldOverrideUrlLoading(view, url);
        }

        return overrideUrl;
    }

    /**
     * 上报第三方拉起
     */
    private void reportThirdPartyJump(String jumpUrl) {
        try {
            if (mContext instanceof NewsDetailH5Activity) {
                NewsDetailH5Activity activity = (NewsDetailH5Activity) mContext;
                if (activity.attrType == 6) {
                    Exception e = new Exception("News_Third_Web:==>source_type:" + activity.mSourceType + "==>newsID:" + activity.mNewsId + "==>url:" + activity.mUrl + "==>jumpUrl:" + jumpUrl + "==>userid:" + FrameworkDocker.getInstance().getRealUserId() + "==>");
                    CrashReport.postCatchedException(e);
                    Log.e(TAG, e.getMessage());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean canInterceptRequest(String url, WebResourceRequest request) {
        return !url.contains("uczzd")
                && !url.contains("uc.cn")
                && !url.contains("erjiefu")
                && !url.contains("sogou");
    }
}
