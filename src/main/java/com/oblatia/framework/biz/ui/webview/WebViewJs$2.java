/*
 * Marks the bridge's upload as cancelled when its progress dialog is cancelled, so a later success
 * is not sent to the page.
 */
package com.oblatia.framework.biz.ui.webview;

import android.content.DialogInterface;

class UploadCancelListener implements DialogInterface.OnCancelListener {
    final WebViewJs js;

    UploadCancelListener(WebViewJs js) {
        this.js = js;
    }
    @Override
    public void onCancel(DialogInterface dialogInterface) {
        js.mIsCancle = true;
    }
}
