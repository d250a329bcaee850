/*
 * Lazily created singleton that forwards coin info, list, summary and request calls to
 * EcoHttpManager, passing the caller's HttpHelper and action through unchanged.
 */
package com.quavolix.ecoucoin.manager;

import com.oblatia.ecobase.http.EcoHttpManager;
import com.oblatia.ecobase.manager.UCoinBaseManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;

public class UCoinManager extends UCoinBaseManager {

	private static UCoinManager instance = null;

	public static UCoinManager getInstance() {
		// The outer check avoids locking once the instance exists. The inner check stops two
		// threads that both saw null from each creating an instance.
		if (instance == null) {
			synchronized (UCoinManager.class) {
				if (instance == null) {
					instance = new UCoinManager();
				}
			}
		}
		return instance;
	}

	public HttpResult requestCoinInfo(HttpHelper httpHelper, int action) {
		return EcoHttpManager.getInstance().requestCoinInfo(httpHelper, action);
	}

	public HttpResult requestCoinList(HttpHelper httpHelper, int action) {
		return EcoHttpManager.getInstance().requestCoinList(httpHelper, action);
	}

	public HttpResult requestCoinSummary(HttpHelper httpHelper, int action) {
		return EcoHttpManager.getInstance().requestCoinSummary(httpHelper, action);
	}

	public HttpResult requestCoin(HttpHelper httpHelper) {
		return EcoHttpManager.getInstance().requestCoin(httpHelper);
	}

	/**
	 * Returns nothing, so the outcome of sendCoinRequest is not visible to callers of this method.
	 */
	public void sendCoinRequest(HttpHelper httpHelper, String taobaoOpenId) {
		EcoHttpManager.getInstance().sendCoinRequest(httpHelper, taobaoOpenId);
	}

}
