/*
 * Finishes the insert ad activity when its root view is tapped, without notifying the
 * OnInsertADListener.
 */
package com.quavolix.adsdk;

import android.view.View;

class RootClickListener implements View.OnClickListener {
    final TranscultInsertADActivity activity;

    RootClickListener(TranscultInsertADActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
