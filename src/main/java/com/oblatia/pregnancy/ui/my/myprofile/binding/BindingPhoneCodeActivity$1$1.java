/*
 * Runnable posted to the UI thread by the countdown TimerTask once the remaining seconds reach
 * zero; it re-enables the resend button and restores its active background and plain label.
 */
package com.oblatia.pregnancy.ui.my.myprofile.binding;

import com.velmefen.yunqi.R;

class BindingPhoneCodeActivity$1$1 implements Runnable {
    final BindingPhoneCodeActivity$1 timerTask;

    BindingPhoneCodeActivity$1$1(BindingPhoneCodeActivity$1 timerTask) {
        this.timerTask = timerTask;

    }

    @Override
    public void run() {
        timerTask.activity.resendButton.setEnabled(true);
        timerTask.activity.resendButton.setBackgroundResource(R.drawable.btn_red_selector);
        timerTask.activity.resendButton.setText("重新获取");
    }
}
