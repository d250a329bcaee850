/*
 * Reports web video load failures to the rest of the app. The base web view client handles each
 * received error first; this subclass then checks its error state. If that state is set, it posts
 * a NewsWebVideoNotifyEvent with action "WEB_VIDEO_ERROR" on the default EventBus. The four
 * constructors only forward to the matching superclass constructor.
 */
package com.quavolix.news.ui.news_home.web_video;

import android.app.Activity;
import android.widget.TextView;

import com.quavolix.news.ui.news_home.web_video.event.NewsWebVideoNotifyEvent;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.webview.QuavolixWebViewClient;
import com.oblatia.framework.ui.webview.protocol.model.PageLoadStatistics;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshLinearlayoutView;
import com.tencent.smtt.sdk.WebView;

import de.greenrobot.event.EventBus;

public class NewsWebVideoWebviewClient extends QuavolixWebViewClient {




    public NewsWebVideoWebviewClient(Activity activity, WebView webView) {
        super(activity, webView);
    }

    public NewsWebVideoWebviewClient(Activity activity, WebView webView, LoadingView loadingView) {
        super(activity, webView, loadingView);
    }

    public NewsWebVideoWebviewClient(Activity activity, WebView webView, LoadingView loadingView, PullToRefreshLinearlayoutView pullToRefreshView, TextView titleView) {
        super(activity, webView, loadingView, pullToRefreshView, titleView);
    }

    public NewsWebVideoWebviewClient(Activity activity, WebView webView, LoadingView loadingView, PullToRefreshLinearlayoutView pullToRefreshView, TextView titleView, PageLoadStatistics pageLoadStatistics) {
        super(activity, webView, loadingView, pullToRefreshView, titleView, pageLoadStatistics);
    }


    @Override
    public void onReceivedError(WebView webview, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webview, errorCode, description, failingUrl);

        // The superclass call runs first so that isError reflects this failure before the check.
        // The literal 0 binds to the (String, int) constructor, so it lands in the event's
        // position field.
        if (isError()) {
            EventBus.getDefault().post(new NewsWebVideoNotifyEvent("WEB_VIDEO_ERROR", 0));
        }

    }
}
