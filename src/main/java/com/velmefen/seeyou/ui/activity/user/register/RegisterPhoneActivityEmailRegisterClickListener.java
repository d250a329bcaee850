/*
 * Click handler that opens the email registration screen using the phone registration activity's
 * mContext, which that activity assigns in onCreate.
 */
package com.velmefen.seeyou.ui.activity.user.register;

import android.view.View;

class RegisterPhoneActivityEmailRegisterClickListener implements View.OnClickListener {

	final RegisterPhoneActivity activity;

	RegisterPhoneActivityEmailRegisterClickListener(RegisterPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		RegisterActivity.enterActivity(activity.mContext);
	}

}
