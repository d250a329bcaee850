/*
 * Callbacks from EcoSignDialog for ucoin sign results, check data and completed logins.
 */
package com.oblatia.ecobase.view.signdialog;

import com.oblatia.app.common.model.UCoinSignInModel;
import com.oblatia.ecobase.data.CheckDataModel;

public interface OnUcoinDataListener {
	void onUcoinSignIn(UCoinSignInModel data);

	void onCheckData(CheckDataModel checkData);

	void onLogin();
}
