/*
 * Posts PayCancelRunnable to the interpreter's web view on a pay result, moving the bridge call
 * onto the UI thread; the order model goes unused.
 */
package com.oblatia.framework.biz.ui.webview;

import com.oblatia.framework.biz.pay.OnPayListener;
import com.oblatia.framework.biz.pay.SubmitOrderModel;

class PayCancelListener implements OnPayListener {
    final WebViewUriInterpreter interpreter;

    PayCancelListener(WebViewUriInterpreter interpreter) {
        this.interpreter = interpreter;
    }
    @Override
    public void onResult(SubmitOrderModel submitOrderModel) {
        interpreter.webView.post(new PayCancelRunnable(this));
    }
}
