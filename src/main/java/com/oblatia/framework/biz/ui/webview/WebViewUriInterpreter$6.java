/*
 * Does the same work as HidePathRunnable: sends newPath with "0" through the JS bridge to the web
 * view the interpreter holds when this runs.
 */
package com.oblatia.framework.biz.ui.webview;

class HidePathTask implements Runnable {
    final WebViewUriInterpreter interpreter;
    final String newPath;

    HidePathTask(WebViewUriInterpreter interpreter, String newPath) {
        this.interpreter = interpreter;
        this.newPath = newPath;
    }
    @Override
    public void run() {
        OblaTiaJSBridgeUtil.getInstance().dispatchWait(interpreter.webView, newPath, "0");
    }
}
