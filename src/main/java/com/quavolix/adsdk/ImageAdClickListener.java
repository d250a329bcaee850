/*
 * Handles a tap on the ad image: reports onClick with the ADModel to the static listener if one is
 * set, then dismisses the dialog and finishes the activity.
 */
package com.quavolix.adsdk;

import android.view.View;

import com.quavolix.adsdk.model.ADModel;

class ImageAdClickListener implements View.OnClickListener {
    final TranscultInsertADActivity activity;
    final ADModel admodel;

    ImageAdClickListener(TranscultInsertADActivity activity, ADModel admodel) {
        this.activity = activity;
        this.admodel = admodel;
    }

    @Override
    public void onClick(View v) {
        if (TranscultInsertADActivity.mOnInsertADListener != null) {
            TranscultInsertADActivity.mOnInsertADListener.onClick(admodel);
        }
        activity.mDialog.dismiss();
        activity.finish();
    }
}
