/*
 * Listener for ucoin count updates and login state.
 */
package com.oblatia.ecobase.view.signdialog;

public interface OnUpdateUcoinListener {
	void updateUcoin(boolean isLoadSuccess, int ucoinCount);

	void isLogin(boolean isLogin);
}
