/*
 * Callbacks through which the coin mall loader reports tips, page data, coin total and failure.
 */
package com.quavolix.ecoucoin.listener;

import com.quavolix.ecoucoin.model.CoinMallModel;
import com.oblatia.ecobase.model.TaeTipsModel;

public interface OnLoadFinishedListener {

	public void onTipsLoaded(TaeTipsModel tips);

	public void onLoadFailed();

	public void onCoinMallLoaded(CoinMallModel coin);

	public void onCoinNumberLoaded(int coinNumber);
}
