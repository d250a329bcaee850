// Stand-in for WindVaneCallbacks of the Taobao (Alimama) ad SDK: answers to JS calls; no page waits for them here.
package com.taobao.munion.view.webview.windvane;

public class WindVaneCallbacks {

    private static final WindVaneCallbacks INSTANCE = new WindVaneCallbacks();

    public static WindVaneCallbacks getInstance() {
        return INSTANCE;
    }

    public void success(Object context, String result) {
    }

    public void fail(Object context, String result) {
    }

    public void error(Object context, String result) {
    }
}
