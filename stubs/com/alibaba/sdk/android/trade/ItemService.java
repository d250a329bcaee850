// Stand-in for Alibaba's TAE SDK ItemService: shows item and order pages; none can open here.
package com.alibaba.sdk.android.trade;

import android.app.Activity;

import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.taobao.tae.sdk.webview.TaeWebViewUiSettings;

import java.util.Map;

public class ItemService {
    public void showPage(Activity activity, TradeProcessCallback callback, TaeWebViewUiSettings uiSettings, String url) {
        TradeServices.fail(callback);
    }

    public void showTaokeItemDetailByOpenItemId(Activity activity, TradeProcessCallback callback,
                                                TaeWebViewUiSettings uiSettings, String openItemId, int itemType,
                                                Map<String, String> params, TaokeParams taokeParams) {
        TradeServices.fail(callback);
    }

    public void showTaokeItemDetailByItemId(Activity activity, TradeProcessCallback callback,
                                            TaeWebViewUiSettings uiSettings, long itemId, int itemType,
                                            Map<String, String> params, TaokeParams taokeParams) {
        TradeServices.fail(callback);
    }
}
