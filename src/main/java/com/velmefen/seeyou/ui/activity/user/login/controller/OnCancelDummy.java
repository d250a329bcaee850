/*
 * An OnCancelListener that does nothing when the dialog is cancelled.
 */
package com.velmefen.seeyou.ui.activity.user.login.controller;

import android.content.DialogInterface;

public class OnCancelDummy implements DialogInterface.OnCancelListener {
    @Override
    public void onCancel(DialogInterface d) {
        // dummy - do nothing
    }
}
