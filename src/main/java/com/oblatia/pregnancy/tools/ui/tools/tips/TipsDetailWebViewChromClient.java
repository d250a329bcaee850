/*
 * Passes each page title on to the framework Chrome client and, when the title is not empty, also
 * posts it on the default EventBus as a TipsDetailEvent with action 7 and the tip id given at
 * construction.
 */
package com.oblatia.pregnancy.tools.ui.tools.tips;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.webview.QuavolixWebViewChromeClient;
import com.oblatia.framework.ui.webview.QuavolixWebViewClient;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshLinearlayoutView;
import com.oblatia.pregnancy.tools.event.TipsDetailEvent;
import com.tencent.smtt.sdk.WebView;

import de.greenrobot.event.EventBus;

public class TipsDetailWebViewChromClient extends QuavolixWebViewChromeClient {
    /**
     * The tip this client serves; every event it posts carries this id so subscribers can tell
     * which page the title came from.
     */
    private long tipsId;

    public TipsDetailWebViewChromClient(long tipsId, Activity context, QuavolixWebViewClient webClient, WebView webView, LoadingView mLoadView, PullToRefreshLinearlayoutView mPullLayoutView, ProgressBar progress, boolean isAllowGa, TextView textView) {
        super(context, webClient, webView, mLoadView, mPullLayoutView, progress, isAllowGa, textView);
        this.tipsId = tipsId;
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        // A null or empty title still reaches the base class but posts no event.
        if(!TextUtils.isEmpty(title)) {
            // 7: 网页标题已获取
            EventBus.getDefault().post(new TipsDetailEvent(tipsId, 7, title));
        }
    }
}
