/*
 * Pulls the "params" query value out of a URL, decodes it with DilutionsUtil, parses it as JSON
 * and strips five entries, then stores the remaining map on a View as a tag next to a trace
 * string. setTraceData and setTraceDataWithPos build that map through getParamsFromUrl, while
 * setTraceDataMap takes a ready-made map. Each setter writes tags only when both of its inputs are
 * non-null.
 */
package com.quavolix.wukong;

import android.net.Uri;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.quavolix.anna.plugin.AntiAnna;
import com.oblatia.dilutions.utils.DilutionsUtil;

import java.util.HashMap;

@AntiAnna
public class ExposeMaker {

    /**
     * 获取跳转后url的参数
     */
    public static HashMap<String, Object> getParamsFromUrl(String url)
            throws Exception {
        Uri uri = Uri.parse(url);
        // 获取参数params
        String params = uri.getQueryParameter("params");
        String params_decode = DilutionsUtil.decodeParam(params);
        JSONObject params_json = JSONObject.parseObject(params_decode);
        // These five entries are removed so they never reach the map stored on the view.
        params_json.remove("pageParams");
        params_json.remove("topParams");
        params_json.remove("url");
        params_json.remove("apiurl");
        params_json.remove("h5_player_url");
        // getInnerMap hands back the JSON object's own backing map, so the removals above already
        // apply to it.
        HashMap<String, Object> params_map = (HashMap<String, Object>) params_json
                .getInnerMap();
        return params_map;
    }

    /**
     * 设置tag
     */
    public static void setTraceData(View view, String trace_data, String url)
            throws Exception {
        // If either input is null, no tag is written and any tags already on the view stay as they
        // were.
        if (trace_data != null && url != null) {
            HashMap<String, Object> map = getParamsFromUrl(url);
            view.setTag(R.id.trace_data_map, map);
            view.setTag(R.id.trace_data, trace_data);
        }
    }

    /**
     * 设置tag
     */
    public static void setTraceDataWithPos(View view, String trace_data, String url, int pos)
            throws Exception {
        if (trace_data != null && url != null) {
            HashMap<String, Object> map = getParamsFromUrl(url);
            view.setTag(R.id.trace_data_map, map);
            view.setTag(R.id.trace_data, trace_data);
            // The position is stored boxed as an Integer under its own tag.
            view.setTag(R.id.trace_data_pos, pos);
        }
    }

    /**
     * 设置tag
     */
    public static void setTraceDataMap(View view, String data, HashMap<String, Object> map) {
        if (data != null && map != null) {
            view.setTag(R.id.trace_data_map, map);
            view.setTag(R.id.trace_data, data);
        }
    }
}
