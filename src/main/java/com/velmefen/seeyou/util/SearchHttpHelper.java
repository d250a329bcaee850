/*
 * Builds the search and list requests for the app's endpoints and hands them to the inherited
 * HttpBase request methods, returning their HttpResult. The parameters travel in several ways:
 * sorted maps passed through buildParams, a signed plain-text body, a JSON body with query-string
 * paging, or form name-value pairs. The two try-wrapped methods catch any exception, print it, and
 * return an empty HttpResult instead of throwing.
 */
package com.velmefen.seeyou.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.oblatia.app.common.httpold.HttpBase;
import com.oblatia.app.common.httpold.HttpResult;
import com.oblatia.app.common.util.HttpConfigures;
import com.oblatia.app.common.util.KeyUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchHttpHelper extends HttpBase {
    public SearchHttpHelper() {
    }

    public HttpResult fetchByModeAndDate(Context context, int mode, String date) {
        // TreeMap hands the keys to buildParams in alphabetical order, here date then mode.
        TreeMap<String, String> params = new TreeMap();
        params.put("mode", mode + "");
        // The date parameter is sent only when it is non-null and non-empty.
        if (date != null && !date.equals("")) {
            params.put("date", date);
        }

        return this.requestWithParams(context, HttpConfigures.MODE_DATE_URL, this.buildParams(params));
    }

    public HttpResult searchByKeyword(Context context, String keyword,
                                      int pageNo, int pageSize) {
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("page", pageNo + "");
        params.put("size", pageSize + "");
        params.put("q", keyword);
        return requestWithParams(context, HttpConfigures.SEARCH_URL, buildParams(params));
    }

    public HttpResult fetchSigned(Context context, int lastId, int size) {
        // The string "lastId:size", for example "120:20", is signed and also sent as the body, so
        // the sign in the query matches that body.
        String sign = KeyUtil.createSign(lastId + ":" + size);
        String url = HttpConfigures.SIGNED_URL + "?sign=" + sign;
        return requestWithBody(context, url, lastId + ":" + size);
    }

    /**
     * 判断手机是否有网络
     */
    public static boolean isNetworkAvailable(Context context) {
        // Gives false when there is no active network or it is not currently available.
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();

        return ni != null && ni.isAvailable();
    }

    public HttpResult fetchKeywordPage(Context context, String filter, int last,
                                       int size, int userId) {
        try {
            JSONObject params = null;
            params = new JSONObject();
            try {
                // An empty or null filter leaves the body as an empty JSON object.
                if (!TextUtils.isEmpty(filter)) {
                    params.put("keyword", filter);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Paging goes in the query string, while the optional keyword goes in the JSON body.
            String request = "?last=" + last + "&size=" + size;

            return requestWithBody(context, HttpConfigures.KEYWORD_PAGE_URL + request,
                    params.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new HttpResult();
    }

    /**
     * Joins the ids with commas, so "7" and "9" become "7,9", and no ids give an empty string. The
     * joined string is sent as the single form field "ids".
     */
    public HttpResult fetchByIds(Context context, String... ids) {
        try {
            String list = "";
            for (int i = 0; i < ids.length; i++) {
                list += ids[i];

                if (i < ids.length - 1) list += ",";
            }
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

            params.add(new BasicNameValuePair("ids", list));
            return requestWithPairs(context, HttpConfigures.IDS_URL, params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new HttpResult();
    }

}
