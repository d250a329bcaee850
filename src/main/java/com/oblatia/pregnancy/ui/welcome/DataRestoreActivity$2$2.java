/*
 * Listener for the success dialog. OK passes MainActivity and the app context to
 * Helper.startNewTaskActivity and then closes the restore screen.
 */
package com.oblatia.pregnancy.ui.welcome;

import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.ui.Helper;
import com.oblatia.pregnancy.ui.main.MainActivity;

class DataRestoreActivity$2$2 implements XiuAlertDialog.onDialogClickListener {

    final DataRestoreActivity$2 parentRunnable;

    DataRestoreActivity$2$2(DataRestoreActivity$2 mDataRestoreActivity$2) {
        parentRunnable = mDataRestoreActivity$2;
    }

    @Override
    public void onCancle() {

    }

    @Override
    public void onOk() {
        Helper.startNewTaskActivity(
                PregnancyApp.getContext(),
                MainActivity.class
        );
        parentRunnable.activity.finish();
    }
}
