/*
 * Finishes the insert ad activity when its image dialog is cancelled. Because that dialog is
 * non-cancelable, back presses and outside taps do not trigger this.
 */
package com.quavolix.adsdk;

import android.content.DialogInterface;

class ImageCancelListener implements DialogInterface.OnCancelListener {
    final TranscultInsertADActivity activity;

    ImageCancelListener(TranscultInsertADActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
