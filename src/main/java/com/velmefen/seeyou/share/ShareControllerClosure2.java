/*
 * Dialog click handler that records the chosen index as controller.shareType, forwards the click
 * to an optional extra listener, and then starts the share. The route is picked by the first share
 * model.
 */
package com.velmefen.seeyou.share;

import android.content.DialogInterface;

import java.util.List;

class ShareControllerClosure2 implements DialogInterface.OnClickListener {
    final ShareController controller;
    final DialogInterface.OnClickListener listener;
    final List models;

    ShareControllerClosure2(ShareController paramShareController, DialogInterface.OnClickListener paramOnClickListener, List paramList) {
        this.controller = paramShareController;
        this.listener = paramOnClickListener;
        this.models = paramList;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        this.controller.shareType = which;
        if (this.listener != null) {
            // The extra listener gets the same dialog and index, and it runs before shareToOther()
            // or share().
            this.listener.onClick(dialogInterface, which);
        }
        // Only the first model is checked. The list must be non-empty and hold ShareModel objects,
        // or get(0) or the cast throws. A from_share_type of -1000 routes to shareToOther()
        // instead of share().
        if (((ShareModel) this.models.get(0)).from_share_type == -1000) {
            this.controller.shareToOther();
        } else {
            this.controller.share();
        }
    }
}
