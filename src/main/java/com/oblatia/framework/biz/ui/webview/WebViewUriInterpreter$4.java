/*
 * Dispatches newPath with the value "0" through the JS bridge singleton to the interpreter's web
 * view, which is read at run time; the counterpart of ShowPathRunnable.
 */
package com.oblatia.framework.biz.ui.webview;

class HidePathRunnable implements Runnable {
    final WebViewUriInterpreter interpreter;
    final String newPath;

    HidePathRunnable(WebViewUriInterpreter interpreter, String newPath) {
        this.interpreter = interpreter;
        this.newPath = newPath;
    }
    @Override
    public void run() {
        OblaTiaJSBridgeUtil.getInstance().dispatchWait(interpreter.webView, newPath, "0");
    }
}
