/*
 * Hooks a host app supplies to a web view screen: activity creation, destruction and result
 * forwarding, sharing, binding from a URL and click reporting.
 */
package com.oblatia.framework.ui.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public interface WebViewListener {
    void onCreate(Activity activity, Bundle savedInstanceState);

    void onDestroy();

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    boolean handleShare(Activity mActivity,WebViewDO webViewDO);
    void handleClickShare(Activity mActivity,WebViewDO webViewDO);

    void handleBindTaobao(String url);

    void reportClickBaichuanDetailPage(String itemId,String iid);

    void reportClickMyOrderEvent();
}
