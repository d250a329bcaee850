/*
 * Static helpers that web view clients call with intercepted URLs. rewriteReactUrl maps a
 * react-native link onto a native page path by its module name. The two statistics handlers decode
 * the URL's params into a source id, model id, position id and a string map, then hand them to
 * EcoStatisticsManager. handleMobPathStatistics also uses the URL path to choose between queue
 * add, remove, clear and send-and-upload. The last three methods forward unchanged to these
 * handlers.
 */
package com.oblatia.ecobase.manager;

import android.net.Uri;

import com.oblatia.ecobase.model.ReactModel;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.utils.EcoStringUtils;
import com.oblatia.ecobase.utils.ParseUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:Webview client类
 */

public class EcoWebViewClientManager {

    public static String rewriteReactUrl(String url){
        String urlNew = url;
        String urlPath = ParseUtils.getPath(urlNew);
        // Only a path of exactly /ebreactnative is rewritten; other URLs, and react links whose
        // params do not parse into a ReactModel, come back unchanged.
        if ("/ebreactnative".equals(urlPath)) {//如果是reactnative的链接
            ReactModel reactModel = JumpManager.parseReactModel(urlNew);
            if (reactModel != null) {
                if ("Search".equals(reactModel.moduleName)) {
                    urlNew = urlNew.replace("/ebreactnative", "/sale/search");
                } else if ("OrderConfirm".equals(reactModel.moduleName)) {
                    urlNew = urlNew.replace("/ebreactnative", "/recharge/orderConfirm");
                } else if ("PayResult".equals(reactModel.moduleName)) {
                    urlNew = urlNew.replace("/ebreactnative", "/recharge/payResult");
                } else if ("GoodsCategory".equals(reactModel.moduleName)) {
                    urlNew = urlNew.replace("/ebreactnative", "/sale/ecoClassify");
                }
                //如果react名称配错了默认还是reactNative
            }
        }

        return urlNew;
    }

    /**
     * 处理为管理公参路径链接,用来上报统计相关数据
     */
    public static void handleMobPathStatistics(String url) {
        String result = ParseUtils.getDecodedParams(url);
        try {
            JSONObject obj = new JSONObject(result);
            // optInt yields 0 for a missing or non-numeric field, so absent ids reach the
            // statistics calls as 0 rather than failing.
            int sourceId = obj.optInt("source_id");
            int modelId = obj.optInt("model_id");
            int positionId = obj.optInt("position_id");
            JSONObject paramObj = obj.optJSONObject("param");
            Map<String, String> params = new HashMap<>();
            if (paramObj != null) {
                Iterator<String> keys = paramObj.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Each param value is flattened to its string form, so nested objects or
                    // numbers arrive as their JSON text.
                    params.put(key, paramObj.get(key).toString());
                }
            }
            String path = Uri.parse(url).getPath();
            // A URL with no path makes getPath return null, which is treated as an empty path and
            // so takes the default branch.
            switch (path == null ? "" : path) {
                //添加到队列中，等待真正发送统计的时候提交
                case "/ebMobPathAdd":
                    EcoStatisticsManager.getInstance().sendCodeStatistics(sourceId, modelId, positionId, params);
                    break;

                //将自己之前添加进队列里面的移除
                case "/ebMobPathRemove":
                    // Builds the source key from the source id padded with zeros to width 3, the
                    // same shape as the fixed "001" the clear path uses.
                    String modelStr = EcoStringUtils.padLeftWithZeros(Integer.valueOf(sourceId), 3);
                    EcoStatisticsManager.getInstance().popModelForSource(modelStr);
                    break;

                //将电商模块相关的model从队列里面的清空掉
                case "/ebMobPathClear":
                    EcoStatisticsManager.getInstance().popModelsForSource("001");
                    break;

                //用于电商模块发起的可能会有新建的情况
                case "/ebMobPath":
                default:
                    EcoStatisticsManager.getInstance().sendCodeStatisticsAndUpload(sourceId, modelId, positionId, params);
                    break;

            }
        } catch (JSONException e) {
            // Params that are not valid JSON drop the whole event, so nothing is queued or sent.
            e.printStackTrace();
        }
    }

    /**
     * 处理上报给statistics
     */
    public static void reportStatisticsEvent(String url) {
        String result = ParseUtils.getDecodedParams(url);
        try {
            JSONObject obj = new JSONObject(result);
            int sourceId = obj.optInt("source_id");
            int modelId = obj.optInt("model_id");
            int positionId = obj.optInt("position_id");
            JSONObject paramObj = obj.optJSONObject("param");
            Map<String, String> params = new HashMap<>();
            if (paramObj != null) {
                Iterator<String> keys = paramObj.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    params.put(key, paramObj.get(key).toString());
                }
            }
            // Unlike the path-based handler, this one always queues through sendCodeStatistics and
            // never uploads at once.
            EcoStatisticsManager.getInstance().sendCodeStatistics(sourceId, modelId, positionId, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    // The handlers above under the names the web view clients use.
    public static void handleMobPath(String url) {
        handleMobPathStatistics(url);
    }

    public static void handleSchemeUrl(String url) {
        handleMobPathStatistics(url);
    }

    public static String convertUrl(String url) {
        return rewriteReactUrl(url);
    }
}
