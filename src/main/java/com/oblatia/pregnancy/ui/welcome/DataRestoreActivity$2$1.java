/*
 * Runs 200 ms after the finished state is shown and hands the bar-hiding step to runOnUiThread,
 * which runs it at once when already on the UI thread.
 */
package com.oblatia.pregnancy.ui.welcome;

class DataRestoreActivity$2$1 implements Runnable {

    final DataRestoreActivity$2 parentRunnable;

    DataRestoreActivity$2$1(DataRestoreActivity$2 mDataRestoreActivity$2) {
        parentRunnable = mDataRestoreActivity$2;
    }

    @Override
    public void run() {
        parentRunnable.activity.runOnUiThread(new DataRestoreActivity$2$1$1(this));
    }
}
