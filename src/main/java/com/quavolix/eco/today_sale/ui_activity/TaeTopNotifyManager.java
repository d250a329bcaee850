/*
 * Fetches the top notification through EcoHttpHelper and parses the response body into a
 * TaeTopNotifyModel. It returns null when the network is unavailable, the request fails, the body
 * is empty or any exception occurs, so callers must handle null.
 */
package com.quavolix.eco.today_sale.ui_activity;

import android.content.Context;

import com.quavolix.eco.http.EcoHttpHelper;
import com.quavolix.eco.today_sale.model.TaeTopNotifyModel;
import com.oblatia.app.common.httpold.HttpResult;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.sdk.core.NetWorkStatusUtil;

import org.json.JSONObject;

public class TaeTopNotifyManager
{
  static TaeTopNotifyManager instance;

  public static TaeTopNotifyManager getInstance()
  {
    if (instance == null) {
      instance = new TaeTopNotifyManager();
    }
    return instance;
  }

  public TaeTopNotifyModel fetchTopNotify(Context context)
  {
    try
    {
      if (NetWorkStatusUtil.isNetworkAvailable(context)) {
        com.quavolix.eco.http.EcoHttpHelper helper = new EcoHttpHelper();
        HttpResult result = helper.getTopNotify(context);
        if (result.isSuccess())
        {
          String json = result.response;
          if (!StringUtil.isEmpty(json)) {
            JSONObject jsonResp = new JSONObject(json);
            // A parse failure in JSONObject or in the model constructor falls into the catch and
            // also yields null.
            return new TaeTopNotifyModel(jsonResp);
          }
        }
      }
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    return null;
  }
}
