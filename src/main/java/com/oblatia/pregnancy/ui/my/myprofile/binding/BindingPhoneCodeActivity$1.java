package com.oblatia.pregnancy.ui.my.myprofile.binding;

import java.util.TimerTask;

/**
 * Executes on the Timer thread, so view changes must go through runOnUiThread.
 */
class BindingPhoneCodeActivity$1 extends TimerTask {
    final BindingPhoneCodeActivity activity;

    BindingPhoneCodeActivity$1(BindingPhoneCodeActivity activity) {
        this.activity = activity;

    }

    @Override
    public void run() {
        if (activity.countdownSeconds <= 0) {
            activity.runOnUiThread(new BindingPhoneCodeActivity$1$1(this)); // UI thread
            // Cancels this task only, so a newer timer that replaced this one keeps running.
            cancel();
        } else {
            // For example, starting at 60 the label shows 59 after the first second and reaches 0
            // after 60 ticks.
            activity.countdownSeconds--;
            activity.runOnUiThread(new BindingPhoneCodeActivity$1$2(this)); // UI thread
        }
    }
}
