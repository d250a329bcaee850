/*
 * Builds and sends the SDK's ad HTTP requests through the request helpers inherited from
 * VelmefenManager, using the protocol that getHttpBizProtocol fills from the context and the
 * shared ADGlobalConfig. Fetches (ad lists, second-wake config, stock positions) are parsed into
 * model objects, while statistics and close reports send JSON bodies and return the unparsed
 * result. The wrappers at the end, used by ADController's background tasks, add caching through
 * ADCacheManager. The base request methods catch their exceptions, print them and return an empty
 * result or null.
 */
package com.quavolix.adsdk.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quavolix.adsdk.http.API;
import com.quavolix.adsdk.http.HttpProtocolHelper;
import com.quavolix.adsdk.model.ACTION;
import com.quavolix.adsdk.model.ADConfigModel;
import com.quavolix.adsdk.model.ADGlobalConfig;
import com.quavolix.adsdk.model.ADImageLoadInfo;
import com.quavolix.adsdk.model.ADModel;
import com.quavolix.adsdk.model.ADPositionModel;
import com.quavolix.adsdk.model.ADRequestConfig;
import com.quavolix.adsdk.model.AD_ID;
import com.quavolix.adsdk.model.AdsModel;
import com.oblatia.framework.biz.manager.VelmefenManager;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.StringRequestParams;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ADManager extends VelmefenManager {

    /**
     * Shared with the caller; switchAccount changes it and getHttpBizProtocol reads it.
     */
    private ADGlobalConfig adGlobalConfig;
    private Context mContext;
    private HttpProtocolHelper httpProtocolHelper = new HttpProtocolHelper();

    public ADManager(Context context, ADGlobalConfig adGlobalConfig) {
        mContext = context;
        this.adGlobalConfig = adGlobalConfig;
    }

    @Override
    public HttpBizProtocol getHttpBizProtocol() {
        // Passes adGlobalConfig on every call, so account changes made by switchAccount reach
        // later requests.
        return httpProtocolHelper.fillProtocol(mContext, adGlobalConfig);
    }

    /**
     * 设置是否为虚拟账户及对应的token
     *
     * @param isVirtual 是否是虚拟账户
     * @param token     账户的token
     */
    public void switchAccount(boolean isVirtual, String token) {
        // Changes the config object itself rather than keeping a separate copy here.
        adGlobalConfig.setIsVirtual(isVirtual);
        adGlobalConfig.setToken(token);
    }

    public HttpResult<List<ADModel>> requestAD(HttpHelper httpHelper, ADRequestConfig adRequestConfig) {
        HttpResult<List<ADModel>> result = new HttpResult<>();
        try {
            // TreeMap keeps the parameters sorted by key; values are built by string
            // concatenation, so a null getter sends the text null.
            TreeMap<String, String> params = new TreeMap<>();
            params.put("pageid", "" + adRequestConfig.getAd_id());
            params.put("fcatid", "" + adRequestConfig.getForum_category_id());
            params.put("forum_id", "" + adRequestConfig.getForum_id());
            params.put("topic_id", "" + adRequestConfig.getTopic_id());
            params.put("resolution", "" + adRequestConfig.getResolution());
            params.put("mode", "" + adRequestConfig.getMode());
            // push_idstr, the previously delivered ids from adRequestConfig.getLastIds, is sent
            // only for the HOME page.
            if (adRequestConfig.getAd_id() == AD_ID.HOME.value()) {
                params.put("push_idstr", adRequestConfig.getLastIds());
            }
            params.put("iswake", "" + adRequestConfig.getIswake());
            StringRequestParams stringRequestParams = new StringRequestParams(params);

            // Parses the response as a JSON array of ADModel; on any exception the empty
            // HttpResult created above is returned.
            result = requestWithinParseJsonArray(httpHelper, API.AD_GET.getUrl(), API.AD_GET.getMethod(), stringRequestParams, ADModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取广告二次唤醒间隔时间
     *
     * @param httpHelper
     * @return
     */
    public HttpResult<ADConfigModel> requestADSecondDuration(HttpHelper httpHelper) {
        HttpResult<ADConfigModel> result = new HttpResult<>();
        try {
            // No parameters are sent.
            StringRequestParams stringRequestParams = new StringRequestParams(new HashMap<String, String>());
            result = requestWithinParseJson(httpHelper, API.AD_GET_SECOND_DURATION.getUrl(), API.AD_GET_SECOND_DURATION.getMethod(), stringRequestParams, ADConfigModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * app启动统计
     *
     * @param httpHelper
     * @param action
     * @return
     */
    public HttpResult postAppStartStatics(HttpHelper httpHelper, ACTION action) {
        // Null, not an empty HttpResult, is returned when building or sending fails, so callers
        // must check for it.
        HttpResult result = null;
        try {
            JSONObject jsonObject = new JSONObject();
            // Only the two start actions set iswake (1 for the first start, 2 for the second); any
            // other action sends an empty JSON object.
            if (action == ACTION.APP_START_FIRST) {
                jsonObject.put("iswake", 1);
            } else if (action == ACTION.APP_START_SECOND) {
                jsonObject.put("iswake", 2);
            }
            JsonRequestParams jsonRequestParams = new JsonRequestParams(jsonObject.toString(), null);
            result = requestWithoutParse(httpHelper, API.AD_START_STATICS.getUrl(), API.AD_START_STATICS.getMethod(), jsonRequestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 上传图片加载信息统计
     *
     * @param httpHelper
     * @param mADImageLoadInfo
     * @return
     */
    public HttpResult postADImageLoadTime(HttpHelper httpHelper, ADImageLoadInfo mADImageLoadInfo) {
        HttpResult result = null;
        try {
            JSONObject jsonObject = new JSONObject();
            // A null info throws NullPointerException here, which the catch turns into a null
            // result.
            jsonObject.put("url", mADImageLoadInfo.url);
            jsonObject.put("size", mADImageLoadInfo.size);
            jsonObject.put("network", mADImageLoadInfo.network);
            jsonObject.put("load_time", mADImageLoadInfo.load_time);

            JsonRequestParams jsonRequestParams = new JsonRequestParams(jsonObject.toString(), null);
            result = requestWithoutParse(httpHelper, API.IMAGE_LOAD_STATICS.getUrl(), API.IMAGE_LOAD_STATICS.getMethod(), jsonRequestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 静态化备用广告
     *
     * @return
     */
    public HttpResult<List<ADPositionModel>> requestADListForStatics(HttpHelper httpHelper, String appId) {
        HttpResult<List<ADPositionModel>> result = new HttpResult<>();
        try {
            RequestParams params = new StringRequestParams(new HashMap<String, String>());
            // app_id is added after construction, through the params map.
            params.getParamsMap().put("app_id", appId);
            result = requestWithinParseJsonArray(httpHelper, API.AD_LIST_FOR_STATICS.getUrl(), API.AD_LIST_FOR_STATICS.getMethod(), params, ADPositionModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 库存广告统计
     *
     * @return
     */
    public HttpResult postKucunADStatics(HttpHelper httpHelper, ADPositionModel mPositionModel, String appId) {
        HttpResult result = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("app_id", appId);
            jsonObject.put("page_id", mPositionModel.getPage_id());
            jsonObject.put("pos_id", mPositionModel.getPos_id());
            // An empty ordinal is reported as 0.
            if (StringUtils.isEmpty(mPositionModel.getOrdinal())) {
                jsonObject.put("ordinal", "0");
            } else {
                jsonObject.put("ordinal", mPositionModel.getOrdinal());
            }
            jsonObject.put("forum_id", mPositionModel.getForum_id());
            jsonObject.put("iswake", mPositionModel.getIs_awake());

            JsonRequestParams jsonRequestParams = new JsonRequestParams(jsonObject.toString(), null);
            result = requestWithoutParse(httpHelper, API.AD_KUCUN_STATICS.getUrl(), API.AD_KUCUN_STATICS.getMethod(), jsonRequestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 广告统计
     *
     * @param httpHelper
     * @param mADModel
     * @param action
     * @return
     */
    public HttpResult postADStatics(HttpHelper httpHelper, ADModel mADModel, ACTION action) {
        HttpResult result = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("posid", mADModel.position);
            jsonObject.put("iswake", mADModel.iswake);
            jsonObject.put("action", action.value());
            jsonObject.put("ad_id", mADModel.id);
            jsonObject.put("forum_id", mADModel.forum_id);
            jsonObject.put("topic_id", String.valueOf(mADModel.topic_id));
            // Writes 0 back into the caller's model when request_time is empty, so the change
            // outlives this call.
            if (StringUtils.isEmpty(mADModel.request_time)) {
                mADModel.request_time = "0";
            }
            jsonObject.put("request_time", mADModel.request_time);
            jsonObject.put("expires", mADModel.expires);
            jsonObject.put("price", String.valueOf(mADModel.price));
            StringBuilder stringBuilder = new StringBuilder();
            // extraparam gets ordinal and source appended only when it doesn't already contain
            // those words (a substring test). Example: extraparam a=1, ordinal 2, source s, title
            // t, image i gives a=1|ordinal=2|source=s|title=t|image=i; with an empty extraparam
            // the result is |source=s|ordinal=2|title=t|image=i, which starts with a pipe.
            if (!StringUtils.isEmpty(mADModel.extraparam)) {
                stringBuilder.append(String.valueOf(mADModel.extraparam));

                if (!mADModel.extraparam.contains("ordinal")) {
                    stringBuilder.append("|ordinal=").append(String.valueOf(mADModel.ordinal));
                }
                if (!mADModel.extraparam.contains("source")) {
                    stringBuilder.append("|source=").append(String.valueOf(mADModel.source));
                }
            } else {
                stringBuilder.append("|source=").append(String.valueOf(mADModel.source)).append("|ordinal=").append(String.valueOf(mADModel.ordinal));
            }
            // A null title or image is written as the text null.
            stringBuilder.append("|title=").append("" + mADModel.title).append("|image=").append(mADModel.image);
            jsonObject.put("extraparam", stringBuilder.toString());
            jsonObject.put("content_type", "" + mADModel.content_type);
            jsonObject.put("action_sub", "" + mADModel.action_sub);
            JsonRequestParams jsonRequestParams = new JsonRequestParams(jsonObject.toString(), null);
            // Posts to the same AD_STATIC endpoint as postSDKStatics, which sends an ads array
            // instead of extraparam.
            result = requestWithoutParse(httpHelper, API.AD_STATIC.getUrl(), API.AD_STATIC.getMethod(), jsonRequestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * SDK广告统计
     *
     * @param httpHelper
     * @param mADModel
     * @param action
     * @return
     */
    public HttpResult postSDKStatics(HttpHelper httpHelper, ADModel mADModel, ACTION action) {
        HttpResult result = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("posid", mADModel.position);
            jsonObject.put("source", mADModel.source);
            jsonObject.put("action", action.value());
            jsonObject.put("iswake", mADModel.iswake);
            jsonObject.put("ad_id", mADModel.id);
            jsonObject.put("forum_id", mADModel.forum_id);
            jsonObject.put("topic_id", String.valueOf(mADModel.topic_id));
            if (StringUtils.isEmpty(mADModel.request_time)) {
                mADModel.request_time = "0";
            }
            jsonObject.put("request_time", mADModel.request_time);
            jsonObject.put("expires", mADModel.expires);

            // ads is always present: the non-null JSON of each AdsModel, or an empty array when
            // there are none.
            if (mADModel.ads != null && mADModel.ads.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (AdsModel adsModel : mADModel.ads) {
                    JSONObject adsModelJson = adsModel.toJson();
                    if (adsModelJson != null) {
                        jsonArray.put(adsModelJson);
                    }
                }
                jsonObject.put("ads", jsonArray);
            } else {
                JSONArray jsonArray = new JSONArray();
                jsonObject.put("ads", jsonArray);
            }
            jsonObject.put("content_type", "" + mADModel.content_type);
            jsonObject.put("action_sub", "" + mADModel.action_sub);
            JsonRequestParams jsonRequestParams = new JsonRequestParams(jsonObject.toString(), null);
            result = requestWithoutParse(httpHelper, API.AD_STATIC.getUrl(), API.AD_STATIC.getMethod(), jsonRequestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /*---------------------------调用三方统计url---------------------------------------*/
    public HttpResult callTrackUrl(HttpHelper httpHelper, final String url) {
        HttpResult result = null;
        try {
            // Calls the given URL directly, with method 0 and no parameters; the response is not
            // parsed.
            result = requestWithoutParse(httpHelper, url, 0, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 关闭广告统计
     *
     * @param httpHelper
     * @param mADModel
     * @return
     */
    public HttpResult postCloseAD(HttpHelper httpHelper, ADModel mADModel) {
        HttpResult result = null;
        try {
            TreeMap<String, String> stringTreeMap = new TreeMap<>();
            // ids and ad_id both carry the ad's id.
            stringTreeMap.put("ids", String.valueOf(mADModel.id));
            stringTreeMap.put("posid", String.valueOf(mADModel.position));
            stringTreeMap.put("ad_id", String.valueOf(mADModel.id));
            stringTreeMap.put("forum_id", String.valueOf(mADModel.forum_id));
            stringTreeMap.put("topic_id", String.valueOf(mADModel.topic_id));
            stringTreeMap.put("ordinal", String.valueOf(mADModel.ordinal));
            if (!StringUtils.isEmpty(mADModel.extraparam)) {
                stringTreeMap.put("extraparam", String.valueOf(mADModel.extraparam));
            }
            stringTreeMap.put("content_type", "" + mADModel.content_type);
            stringTreeMap.put("action_sub", "" + mADModel.action_sub);

            // The same map is sent as the JSON body and also passed as the params map.
            JsonRequestParams jsonRequestParams = new JsonRequestParams(StringUtils.mapToJson(stringTreeMap).toString(), stringTreeMap);
            result = requestWithoutParse(httpHelper, API.AD_CLOSE.getUrl(), API.AD_CLOSE.getMethod(), jsonRequestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /*---------------------------供 ADController 的后台任务调用---------------------------------------*/

    private ADCacheManager getCacheManager() {
        // Resolved on each call through the ADController singleton.
        return com.quavolix.adsdk.ADController.getInstance().getADCacheManager();
    }

    /**
     * 拉取服务端下发的库存广告位列表，成功时在主线程存入缓存（内存与文件）：主线程读这份列表，为空时还从文件重读替换它
     */
    public HttpResult<List<ADPositionModel>> requestADListForStatics(HttpHelper httpHelper) {
        // The HTTP call runs on the calling thread; only the save is posted.
        HttpResult<List<ADPositionModel>> result = requestADListForStatics(httpHelper, adGlobalConfig.getPlatFormAppId());
        if (result != null && result.isSuccess() && result.getResult() != null) {
            // The save runs on the main looper, the thread that reads the list, and an empty
            // result list is saved too.
            new Handler(Looper.getMainLooper()).post(() -> getCacheManager().saveADListForStatics(result.getResult()));
        }
        return result;
    }

    /**
     * 拉取二次开屏的间隔与每日次数，成功时保存
     */
    public HttpResult<ADConfigModel> requestSecondScreenADDuration(HttpHelper httpHelper) {
        HttpResult<ADConfigModel> result = requestADSecondDuration(httpHelper);
        if (result != null && result.isSuccess() && result.getResult() != null) {
            ADConfigModel config = result.getResult();
            // Saved on the calling thread, with synchronous commits.
            getCacheManager().saveADSecondDuration(mContext, config.getRestart_ad_interval(), config.getRestart_ad_show_limit());
        }
        return result;
    }

    /**
     * SDK 广告统计（在调用线程上同步请求）
     */
    public HttpResult callSDKStatics(ADModel model, ACTION action) {
        // A new HttpHelper is created for every call.
        return postSDKStatics(new HttpHelper(), model, action);
    }

    /**
     * 上传图片加载信息
     */
    public HttpResult postImageLoadInfo(HttpHelper httpHelper, ADImageLoadInfo imageLoadInfo) {
        return postADImageLoadTime(httpHelper, imageLoadInfo);
    }

    /**
     * 调用三方统计 url
     */
    public HttpResult callTrackUrlApi(HttpHelper httpHelper, String url) {
        return callTrackUrl(httpHelper, url);
    }

    /**
     * 用户关闭广告
     */
    public HttpResult closeAD(HttpHelper httpHelper, ADModel model) {
        return postCloseAD(httpHelper, model);
    }

    /**
     * 立即上报一个库存广告位
     *
     * @param adModel   要上报的广告位（服务端列表中的条目，带上请求方的 ordinal、forum_id、iswake）
     * @param postModel 请求上报的广告位
     * @return 上报成功时为 true
     */
    public boolean postImmediatelyADStatics(HttpHelper httpHelper, ADPositionModel adModel, ADPositionModel postModel) {
        // adModel, the entry from the server list, wins over postModel; when both are null, false
        // is returned without a request.
        ADPositionModel model = adModel != null ? adModel : postModel;
        if (model == null) {
            return false;
        }
        HttpResult result = postKucunADStatics(httpHelper, model, adGlobalConfig.getPlatFormAppId());
        // A null result, which postKucunADStatics returns after an exception, counts as failure.
        return result != null && result.isSuccess();
    }
}
