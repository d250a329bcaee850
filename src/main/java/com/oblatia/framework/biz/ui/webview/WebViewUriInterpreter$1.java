/*
 * Posts PaySuccessRunnable to the interpreter's web view on any pay result, so the page hears of
 * it on the UI thread; the order model goes unused.
 */
package com.oblatia.framework.biz.ui.webview;

import com.oblatia.framework.biz.pay.OnPayListener;
import com.oblatia.framework.biz.pay.SubmitOrderModel;

class PaySuccessListener implements OnPayListener {
    final WebViewUriInterpreter interpreter;

    PaySuccessListener(WebViewUriInterpreter interpreter) {
        this.interpreter = interpreter;
    }
    @Override
    public void onResult(SubmitOrderModel submitOrderModel) {
        interpreter.webView.post(new PaySuccessRunnable(this));
    }
}
