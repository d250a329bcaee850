/*
 * Runnable posted to the UI thread on each countdown tick that still has seconds left. It keeps
 * the resend button disabled with the inactive background, and its label shows the count read from
 * the activity when the Runnable runs.
 */
package com.oblatia.pregnancy.ui.my.myprofile.binding;

import com.quavolix.eco.R;
import com.oblatia.pregnancy.utils.StringToolUtils;

class BindingPhoneCodeActivity$1$2 implements Runnable {
    final BindingPhoneCodeActivity$1 timerTask;

    BindingPhoneCodeActivity$1$2(BindingPhoneCodeActivity$1 timerTask) {
        this.timerTask = timerTask;

    }

    @Override
    public void run() {
        timerTask.activity.resendButton.setEnabled(false);
        timerTask.activity.resendButton.setBackgroundResource(R.drawable.apk_all_brownbutton_up);
        timerTask.activity.resendButton.setText(StringToolUtils.concat("重新获取(", timerTask.activity.countdownSeconds, ")"));
    }
}
