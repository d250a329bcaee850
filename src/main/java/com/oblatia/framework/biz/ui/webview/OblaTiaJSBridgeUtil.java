/*
 * Pushes native events into the page by calling OblaTiaJSBridge.dispatchListener or dispatchWait
 * through javascript: URLs. Each call passes the path, minus one leading slash, as a quoted string
 * and the JSON payload reparsed as an object.
 */
package com.oblatia.framework.biz.ui.webview;

import android.webkit.WebView;

import com.oblatia.sdk.core.LogUtils;

import org.json.JSONObject;

/**
 * Sends events to the page's OblaTiaJSBridge by loading javascript: URLs. The lazy singleton is not
 * synchronized.
 */
public class OblaTiaJSBridgeUtil
{
  private static OblaTiaJSBridgeUtil instance;
  
  public static OblaTiaJSBridgeUtil getInstance()
  {
    if (instance == null) {
      instance = new OblaTiaJSBridgeUtil();
    }
    return instance;
  }
  
  public void dispatchListener(WebView view, String path, String json)
  {
    try
    {
      String trimmed = path.trim();
      if (view != null)
      {
        // Only the first character is cut when the untrimmed path starts with '/', so "/a/b"
        // becomes "a/b"; otherwise the trimmed path is used.
        String target = path.startsWith("/") ? path.substring(path.indexOf("/") + 1) : trimmed;
        view.getSettings().setJavaScriptEnabled(true);
        // Reparsing json makes invalid or non-object input throw before loadUrl. The catch below
        // handles it, so nothing is sent to the page.
        view.loadUrl("javascript:OblaTiaJSBridge.dispatchListener(" + JSONObject.quote(target) + "," + new JSONObject(json).toString() + ")");
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  public void dispatchWait(WebView view, String path, String json)
  {
    try
    {
      String target = path.trim();
      if (view != null)
      {
        if (path.startsWith("/")) {
          target = path.substring(path.indexOf("/") + 1);
        }
        // JavaScript is enabled before every load so the javascript: URL can run.
        view.getSettings().setJavaScriptEnabled(true);
        view.loadUrl("javascript:OblaTiaJSBridge.dispatchWait(" + JSONObject.quote(target) + "," + new JSONObject(json).toString() + ")");
        LogUtils.d("WebView", "--->WdispatchWait:javascript:OblaTiaJSBridge.dispatchWait(" + JSONObject.quote(target) + "," + new JSONObject(json).toString() + ")");
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
