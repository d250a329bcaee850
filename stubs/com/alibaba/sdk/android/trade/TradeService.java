// Stand-in for Alibaba's TAE SDK TradeService: shows a trade page; none can open here.
package com.alibaba.sdk.android.trade;

import android.app.Activity;

import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.alibaba.sdk.android.trade.page.Page;
import com.taobao.tae.sdk.webview.TaeWebViewUiSettings;

public class TradeService {
    public void show(Page page, TaokeParams taokeParams, Activity activity, TaeWebViewUiSettings uiSettings,
                     TradeProcessCallback callback) {
        TradeServices.fail(callback);
    }
}
