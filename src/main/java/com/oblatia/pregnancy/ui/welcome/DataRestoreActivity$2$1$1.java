/*
 * Hides the restore screen's progress bar with GONE, so it no longer takes layout space; it
 * reaches the activity through the enclosing tasks' references.
 */
package com.oblatia.pregnancy.ui.welcome;

import android.view.View;

class DataRestoreActivity$2$1$1 implements Runnable {


    final DataRestoreActivity$2$1 parentTask;

    DataRestoreActivity$2$1$1(DataRestoreActivity$2$1 mDataRestoreActivity$2$1) {
        parentTask = mDataRestoreActivity$2$1;
    }

    @Override
    public void run() {
        parentTask.parentRunnable.activity.progressBar.setVisibility(View.GONE);
    }
}
