package com.oblatia.framework.ui.webview.jssdk;

import org.json.JSONObject;

/**
 * A native method that pages may call through the JS SDK; the answer goes back to the page.
 */
public interface IJsMethodCallBack {
    JSONObject onResult(JSONObject params);
}
