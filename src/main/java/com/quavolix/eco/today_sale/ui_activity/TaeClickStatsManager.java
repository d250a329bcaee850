/*
 * Sends click statistics through EcoHttpHelper, each call queued as its own ThreadUtil IO task
 * whose onFinish does nothing. Every send checks NetWorkStatusUtil first and drops the report when
 * no network is available. Any exception is printed and swallowed, so callers get neither a result
 * nor an error. Banner and item reports build their query text with buildStatParam; typed and
 * category reports pass the caller's string unchanged.
 */
package com.quavolix.eco.today_sale.ui_activity;

import android.content.Context;
import android.os.Handler;

import com.quavolix.eco.http.EcoHttpHelper;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.NetWorkStatusUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TaeClickStatsManager
{
  /**
   * Created lazily by the first getInstance call and never reset in this class.
   */
  static TaeClickStatsManager instance;
  HashMap<String, Integer> clickCounts;
  private Handler handler = new Handler();

  public static TaeClickStatsManager getInstance()
  {
    if (instance == null) {
      instance = new TaeClickStatsManager();
    }
    return instance;
  }

  public void sendClickStat(final Context context, final String categoryId)
  {
    // categoryId is sent as given through reportBrandClick.
    ThreadUtil.addTaskIoMsg(context, false, "", new com.oblatia.sdk.common.taskold.ThreadUtil.ITasker()
    {
      @Override
      public Object onExcute() {
        try
        {
          if (NetWorkStatusUtil.isNetworkAvailable(context)) {
            new EcoHttpHelper().reportBrandClick(context, categoryId);
          }
        } catch (Exception ex) {
         ex.printStackTrace();
        }
        return null;
      }

      @Override
      public void onFinish(Object object) {
      }
    });
  }

  public void sendBannerClickStat(final Context context, final String statId, final int bannerId, final int typeCode, final String value)
  {
    ThreadUtil.addTaskIoMsg(context, false, "", new com.oblatia.sdk.common.taskold.ThreadUtil.ITasker()
    {
      @Override
      public Object onExcute() {
        try {
          if (NetWorkStatusUtil.isNetworkAvailable(context)) {
            StringBuffer buffer = new StringBuffer("");
            // The query is banner_id plus the mapped pair. For example, bannerId 5, typeCode 74
            // and value "9" give banner_id=5&activity_id=9. An unmapped code leaves banner_id=5&
            // with nothing after the ampersand.
            buffer.append("banner_id=" + bannerId + "&" + buildStatParam(typeCode, value));
            new EcoHttpHelper().reportTabClick(context, statId, buffer.toString());
          }
        } catch (Exception ex) {
          ex.printStackTrace();
        }
        return null;
      }

      @Override
      public void onFinish(Object object)
      {
      }
    });
  }

  /**
   * Maps type codes to one parameter name and appends value as given: 73/10007 give brand_area_id,
   * 74/20001 activity_id, 75/20002 category_id, 78/20003 subject_id, and 65/77/10008 item_id. Any
   * other code yields an empty string.
   */
  private String buildStatParam(int typeCode, String value)
  {
    String result = "";
    switch (typeCode)
    {
    case 10007:
    case 73:
      result = "brand_area_id=" + value;
      break;
    case 74:
    case 20001:
      result = "activity_id=" + value;
      break;
    case 75:
    case 20002:
      result = "category_id=" + value;
      break;
    case 20003:
    case 78:
      result = "subject_id=" + value;
      break;
    case 10008:
    case 77:
    case 65:
      result = "item_id=" + value;
      break;
    default:
      break;
    }

    return result;
  }

  public void sendItemClickStat(final Context context, final String handerId, final int typeCode, final String value)
  {
    ThreadUtil.addTaskIoMsg(context, false, "", new com.oblatia.sdk.common.taskold.ThreadUtil.ITasker() {
      @Override
      public Object onExcute() {
        try {
          if (NetWorkStatusUtil.isNetworkAvailable(context)) {
            StringBuffer buffer = new StringBuffer("");
            // With an unmapped typeCode the report is sent with an empty parameter string.
            buffer.append(buildStatParam(typeCode, value));
            new EcoHttpHelper().reportTabClick(context, handerId, buffer.toString());
          }
        } catch (Exception ex) {
           ex.printStackTrace();
        }
        return null;
      }

      @Override
      public void onFinish(Object object)
      {
      }
    });
  }

  public void sendTypedStat(final Context context, final String statId, final String statString) {
    ThreadUtil.addTaskIoMsg(context, false, "", new com.oblatia.sdk.common.taskold.ThreadUtil.ITasker() {
      @Override
      public Object onExcute() {
        try {
          if (NetWorkStatusUtil.isNetworkAvailable(context)) {
            // statString goes through reportTabClickEncoded unchanged.
            new EcoHttpHelper().reportTabClickEncoded(context, statId, statString);
          }
        } catch (Exception ex) {
          ex.printStackTrace();
        }

        return null;
      }
      @Override
      public void onFinish(Object object) {
      }
    });
  }

  public void sendCategoryStat(final Context context, final String statId, final String statString) {
    ThreadUtil.addTaskIoMsg(context, false, "", new com.oblatia.sdk.common.taskold.ThreadUtil.ITasker() {
        @Override
        public Object onExcute() {
        try {
          if (NetWorkStatusUtil.isNetworkAvailable(context)) {
            // Category stats are sent through reportItemClick, with statId and statString
            // unchanged.
            new EcoHttpHelper().reportItemClick(context, statId, statString);
          }
        } catch (Exception ex) {
          ex.printStackTrace();
        }
        return null;
      }

      @Override
      public void onFinish(Object object) {
      }
    });
  }

  /**
   * Builds a JSON object string with one key per map entry. If a JSONException stops the loop, the
   * entries added before it are still returned.
   */
  private String toJson(Map<String, Integer> maps) {
    JSONObject json = new JSONObject();
    try {
        for (String key : maps.keySet()) {
            json.put(key, maps.get(key));
        }
    } catch (JSONException ex) {
      ex.printStackTrace();
    }
        return json.toString();
    }
}
