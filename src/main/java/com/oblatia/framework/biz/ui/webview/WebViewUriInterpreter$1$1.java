/*
 * Posted by PaySuccessListener; on the UI thread it dispatches "pay/goback" with "1" through the
 * JS bridge singleton.
 */
package com.oblatia.framework.biz.ui.webview;

class PaySuccessRunnable implements Runnable {
    final PaySuccessListener listener;

    PaySuccessRunnable(PaySuccessListener listener) {
        this.listener = listener;
    }
    @Override
    public void run() {
        OblaTiaJSBridgeUtil.getInstance().dispatchWait(listener.interpreter.webView, "pay/goback", "1");
    }
}
