/*
 * Dialog click handler that records the chosen index as controller.shareType and then routes on
 * the first share model. For index -100 it first copies controller.content into summary and title.
 */
package com.velmefen.seeyou.share;

import android.content.DialogInterface;

import java.util.List;

class ShareControllerClosure3 implements DialogInterface.OnClickListener {
    final ShareController controller;
    final List models;

    ShareControllerClosure3(ShareController paramShareController, List paramList) {
        this.controller = paramShareController;
        this.models = paramList;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.controller.shareType = which;
        // There is no try block here, so an empty list or a first element that is not a ShareModel
        // throws to the dialog.
        if (((ShareModel) this.models.get(0)).from_share_type == -1000) {
            this.controller.shareToOther();
        } else {
            // For -100 the content replaces the title, e.g. content "hello" gives title and
            // summary "hello". Other indices keep the controller's current title.
            if (this.controller.shareType == -100) {
                this.controller.summary = this.controller.content;
                this.controller.title = this.controller.content;
            }
            this.controller.share();
        }
    }
}
