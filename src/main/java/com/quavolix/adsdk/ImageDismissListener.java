/*
 * Finishes the insert ad activity whenever its image dialog is dismissed, which also happens after
 * the click and close handlers dismiss it.
 */
package com.quavolix.adsdk;

import android.content.DialogInterface;

class ImageDismissListener implements DialogInterface.OnDismissListener {
    final TranscultInsertADActivity activity;

    ImageDismissListener(TranscultInsertADActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
