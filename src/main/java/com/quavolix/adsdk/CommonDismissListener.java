/*
 * Finishes the insert ad activity whenever its text dialog is dismissed, including after a button
 * handler's own dismiss call.
 */
package com.quavolix.adsdk;

import android.content.DialogInterface;

class CommonDismissListener implements DialogInterface.OnDismissListener {
    final TranscultInsertADActivity activity;

    CommonDismissListener(TranscultInsertADActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
