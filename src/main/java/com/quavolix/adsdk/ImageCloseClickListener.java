/*
 * Handles the close icon of the image ad dialog: reports onClose with the ADModel to the static
 * listener if one is set, then dismisses the dialog and finishes the activity.
 */
package com.quavolix.adsdk;

import android.view.View;

import com.quavolix.adsdk.model.ADModel;

class ImageCloseClickListener implements View.OnClickListener {
    final TranscultInsertADActivity activity;
    final ADModel admodel;

    ImageCloseClickListener(TranscultInsertADActivity activity, ADModel admodel) {
        this.activity = activity;
        this.admodel = admodel;
    }

    @Override
    public void onClick(View v) {
        if (TranscultInsertADActivity.mOnInsertADListener != null) {
            TranscultInsertADActivity.mOnInsertADListener.onClose(admodel);
        }
        activity.mDialog.dismiss();
        activity.finish();
    }
}
