/*
 * Same as PaySuccessRunnable but dispatches "pay/goback" with "0"; posted by PayCancelListener to
 * the interpreter's web view.
 */
package com.oblatia.framework.biz.ui.webview;

class PayCancelRunnable implements Runnable {
    final PayCancelListener listener;

    PayCancelRunnable(PayCancelListener listener) {
        this.listener = listener;
    }
    @Override
    public void run() {
        OblaTiaJSBridgeUtil.getInstance().dispatchWait(listener.interpreter.webView, "pay/goback", "0");
    }
}
