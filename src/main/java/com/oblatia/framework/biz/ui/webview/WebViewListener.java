/*
 * Callbacks that the web view screen hands to its host: activity results, share handling and share
 * clicks, a bind step given a return URL, and two click reports.
 */
package com.oblatia.framework.biz.ui.webview;

import android.app.Activity;
import android.content.Intent;

public interface WebViewListener {

	void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
	
	boolean handleShare(Activity activity, WebViewDO webViewDO);

	void handleBindTaobao(String backUrl);

	void handleClickShare(Activity activity, WebViewDO webViewDO);

	void reportClickMyOrderEvent();

	void reportClickBaichuanDetailPage(String itemId, String itemTagCode);
}
