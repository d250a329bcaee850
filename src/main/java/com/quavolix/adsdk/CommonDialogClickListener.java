/*
 * Handles the two buttons of the text ad dialog. OK forwards the ADModel to the static
 * OnInsertADListener as onClick, and cancel forwards it as onCancle.
 */
package com.quavolix.adsdk;

import com.quavolix.adsdk.model.ADModel;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;

class CommonDialogClickListener implements XiuAlertDialog.onDialogClickListener {
    final TranscultInsertADActivity activity;
    final ADModel admodel;

    CommonDialogClickListener(TranscultInsertADActivity activity, ADModel admodel) {
        this.activity = activity;
        this.admodel = admodel;
    }

    @Override
    public void onOk() {
        if (TranscultInsertADActivity.mOnInsertADListener != null) {
            TranscultInsertADActivity.mOnInsertADListener.onClick(admodel);
        }
        // Dismissing also fires CommonDismissListener, which calls finish as well.
        activity.mXiuAlertDialog.dismiss();
        activity.finish();
    }

    @Override
    public void onCancle() {
        if (TranscultInsertADActivity.mOnInsertADListener != null) {
            TranscultInsertADActivity.mOnInsertADListener.onCancle(admodel);
        }
        activity.mXiuAlertDialog.dismiss();
        activity.finish();
    }
}
