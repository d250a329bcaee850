/*
 * Extends the framework WebView client for one tip page and reports navigation and page starts on
 * the default EventBus as TipsDetailEvents that carry the tip id. A link containing the top-bar
 * right-button scheme is stored before an action 8 event is posted, so a subscriber can read it
 * back through getRightButtonUrl. Each page start posts either 5 or 6, depending on whether its
 * url differs from the web view's top stack url.
 */
package com.oblatia.pregnancy.tools.ui.tools.tips;

import android.app.Activity;
import android.graphics.Bitmap;

import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.webview.QuavolixWebViewClient;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.pregnancy.tools.event.TipsDetailEvent;
import com.oblatia.sdk.core.StringUtils;
import com.tencent.smtt.sdk.WebView;

import de.greenrobot.event.EventBus;

public class TipsDetailWebViewClient extends QuavolixWebViewClient {
    private long tipsId;
    private CustomWebView webView;
    private String rightButtonUrl;

    public TipsDetailWebViewClient(long tipsId, Activity mContext, CustomWebView webView, LoadingView mLoadView) {
        // The two trailing base arguments are passed as null; the web view is also kept here
        // because onPageStarted needs its getTopStackUrl.
        super(mContext, webView, mLoadView, null, null);
        this.webView = webView;
        this.tipsId = tipsId;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if(!StringUtils.isNull(url)) {
            // Every url still goes to the base class afterwards, which decides whether loading is
            // overridden; this match only records and announces the link.
            if(url.contains("oblatia:///topbar/rightButton")) {
                rightButtonUrl = url;
                EventBus.getDefault().post(new TipsDetailEvent(tipsId, 8));
            }
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // 非首页网页时发送5，否则发送6
        if(!StringUtils.isNull(url) && !url.equals(webView.getTopStackUrl())) {
            EventBus.getDefault().post(new TipsDetailEvent(tipsId, 5));
        } else {
            EventBus.getDefault().post(new TipsDetailEvent(tipsId, 6));
        }
    }

    public String getRightButtonUrl() {
        return rightButtonUrl;
    }
}
