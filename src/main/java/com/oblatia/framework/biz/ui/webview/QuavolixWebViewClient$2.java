/*
 * Dialog listener that parses the captured JSON string and, when it has a data object, maps that
 * object onto WebViewDO with fastjson. OK passes the whole WebViewDO and the activity to
 * handleShare; cancel passes only its b_count to handleShareBack.
 */
package com.oblatia.framework.biz.ui.webview;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;

import org.json.JSONObject;

class QuavolixWebViewClient$2
  implements XiuAlertDialog.onDialogClickListener
{
  final QuavolixWebViewClient webViewClient;
  final String strJson;
  final Activity activity;
  
  QuavolixWebViewClient$2(QuavolixWebViewClient client, String json, Activity activity)
  {
    webViewClient = client;
    strJson = json;
    this.activity = activity;
  }
  
  public void onCancle()
  {
    // Malformed JSON or a failing handler is caught and printed, so the click has no further
    // effect. A missing data key is skipped without any message.
    try
    {
      JSONObject object = new JSONObject(strJson);
      if (object.has("data"))
      {
        WebViewDO webViewDO = JSON.parseObject(object.getJSONObject("data").toString(), WebViewDO.class);
        webViewClient.handleShareBack(webViewDO.getB_count());
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
  
  public void onOk()
  {
    try
    {
      JSONObject object = new JSONObject(strJson);
      if (object.has("data"))
      {
        WebViewDO webViewDO = JSON.parseObject(object.getJSONObject("data").toString(), WebViewDO.class);
        webViewClient.handleShare(activity, webViewDO);
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
