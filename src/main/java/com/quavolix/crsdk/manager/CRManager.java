/*
 * Builds request payloads for the ad, statistics and trial-feed endpoints and sends them through
 * the request helpers inherited from FrameworkManager. Each public method gathers values from a
 * config, model or list into a TreeMap, HashMap, JSONObject or JSONArray. It wraps them in a
 * RequestParams subtype and sends them with the URL and method of an API entry. Fetch methods
 * parse the reply into models and return an empty HttpResult on an exception; report methods skip
 * parsing and leave their result null when something throws. The only shared state is the context
 * and protocol helper set in the constructor, and getOriginalOridinal derives the ordinal for both
 * postADStatics and postCloseAD.
 */
package com.quavolix.crsdk.manager;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.http.API;
import com.quavolix.crsdk.http.AdJsonParser;
import com.quavolix.crsdk.http.HttpProtocolHelper;
import com.quavolix.crsdk.http.Response_2;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRConfigModel;
import com.quavolix.crsdk.model.CRImageLoadInfo;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CRRule;
import com.quavolix.crsdk.model.CRShowPeriodModel;
import com.quavolix.crsdk.model.CRValidateLog;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.model.CrsModel;
import com.quavolix.crsdk.model.EvaluationModel;
import com.quavolix.crsdk.model.StatRequestParams;
import com.quavolix.crsdk.model.TryRequestParams;
import com.quavolix.crsdk.util.GXBUtil;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.framework.base.FrameworkManager;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonArrayRequestParams;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.StringRequestParams;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends every request through the inherited requestWithinParseJson, requestWithinParseJsonArray,
 * requestWithoutParse and request helpers, and overrides getHttpBizProtocol from FrameworkManager.
 */
public class CRManager extends FrameworkManager {

    /**
     * Values for the type argument of startRequest: STRING selects StringRequestParams, and any
     * other int, JSON included, selects JsonRequestParams.
     */
    public interface ContentType {
        int STRING = 0;
        int JSON = 1;
    }

    /**
     * Built once in the constructor from the same context kept in mContext; getHttpBizProtocol
     * asks it to fill a protocol on every call.
     */
    private HttpProtocolHelper httpProtocolHelper;
    private Context mContext;

    /**
     * The one context is shared by the protocol helper, by getHttpBizProtocol and by the tracking
     * URL building in postADGXBStatics.
     */
    public CRManager(Context mContext) {
        super();
        httpProtocolHelper = new HttpProtocolHelper(mContext);
        this.mContext = mContext;
    }

    /**
     * 获取 HttpBizProtocol
     *
     * @return
     */
    @Override
    public HttpBizProtocol getHttpBizProtocol() {
        // 通过 httpProtocolHelper 填充 protocol
        return httpProtocolHelper.fillProtocol(mContext);
    }

    /**
     * 获取广告
     *
     * @param helper
     * @param requestConfig
     * @return
     */
    public HttpResult<List<CRModel>> requestAD(HttpHelper helper, CRRequestConfig requestConfig) {
        // Starts as an empty result so that a disabled-ads state or an exception still hands the
        // caller a non-null HttpResult.
        HttpResult<List<CRModel>> result = new HttpResult<List<CRModel>>();
        CRController mParams = CRController.getInstance();
        // When the controller's ad switch is off, no request is made and the empty result from
        // above is returned.
        if (mParams.isDisableAD()) {
            return result;
        }
        try {
            // TreeMap keeps parameters ordered by key, and each put replaces an earlier value for
            // the same key; the pos_id and fresh steps below rely on that replacement.
            TreeMap<String, String> params = new TreeMap<String, String>();
            int pageId = requestConfig.getCr_id();
            params.put("pageid", String.valueOf(pageId));
            // The four pos_id checks run in order, so if several flags are set the last true one
            // wins; with both isOnlyRefreshHomeTopic and isEnableVideoTabInsert true, pos_id ends
            // up as the ad_pos value.
            if (requestConfig.isOnlyRefreshHomeTopic()) {
                params.put("pos_id", CR_ID.PREGNANCY_HOME_TOPIC_ITEM.value() + "");
            }
            if (requestConfig.isOnlyRefreshTodaySuggest()) {
                params.put("pos_id", CR_ID.PREGNANCY_HOME_TODAY_SUGGESTION.value() + "");
            }
            if (requestConfig.isRefereshCountDown()) {
                params.put("pos_id", requestConfig.getAd_pos().value() + "");
            }
            if (requestConfig.isEnableVideoTabInsert()) {
                params.put("pos_id", requestConfig.getAd_pos().value() + "");
            }
            params.put("fcatid", "" + requestConfig.getForum_category_id());
            params.put("forum_id", requestConfig.getForum_id() + "");
            params.put("topic_id", requestConfig.getTopic_id() + "");
            int newsId = requestConfig.getNews_id();
            // -1 means no news item or category, and that value is left out rather than sent.
            if (newsId != -1) {
                params.put("news_id", String.valueOf(newsId));
            }
            int catId = requestConfig.getCat_id();
            if (catId != -1) {
                params.put("cat_id", String.valueOf(catId));
            }
            // 城市ID
            String cityId = requestConfig.getCity_id();
            // An empty city id or "0" counts as no city, and the key is omitted.
            if (!TextUtils.isEmpty(cityId) && !cityId.equals("0")) {
                params.put("city_id", cityId);
            }
            params.put("resolution", requestConfig.getResolution() + "");
            params.put("density", String.valueOf(requestConfig.getDensity()));
            // mode is the user identity that BeanManager reports for the running application.
            params.put("mode", BeanManager.getInstance().getUserIdentify(QuavolixFramework.getApplication()) + "");

            // A non-zero style type adds the mixed-feed fields; news_ordinal is sent one-based, so
            // a local ordinal of 0 goes out as "1", and image_shape is fixed at "2".
            if (requestConfig.getStyleType() != 0) {
                params.put("pMode", requestConfig.getStyleType() + "");
                params.put("news_cid", requestConfig.getNewsCid() + "");
                params.put("news_ordinal", (requestConfig.getNewsOrdinal() + 1) + "");
                params.put("image_shape", "2");
            }

            // push_idstr is put unconditionally, whatever getLastIds returns.
            params.put("push_idstr", requestConfig.getLastIds());
            if (requestConfig.isVideoTopic()) {
                params.put("is_video", "1");
            }
            // 资讯详情页
            if (ViewUtil.isNewsDetailID(pageId) || CR_ID.NEWS_DETAIL_HEADER.value() == pageId) {
                params.put("news_source", requestConfig.getNews_source() + "");
            }
            // 首页广告 传入上次结束的位置
            if (pageId == CR_ID.HOME.value() || pageId == CR_ID.HOME_P_NEWS.value() || pageId == CR_ID.BLOCK_HOME.value() || pageId == CR_ID.TAB_VIDEO.value()) {
                if (requestConfig.isAppendAD()) {
                    params.put("last", requestConfig.getLast() + "");
                }
            }
            if (pageId == CR_ID.PREGNANCY_HOME.value()) {
                // Zero or negative pregnancy or baby days are not sent.
                if (requestConfig.getPregday() > 0) {
                    params.put("preg_day", requestConfig.getPregday() + "");
                }
                if (requestConfig.getBabyday() > 0) {
                    params.put("baby_day", requestConfig.getBabyday() + "");
                }
            }
            // 首页广告 传入刷新轮次
            if (pageId == CR_ID.HOME.value() || pageId == CR_ID.HOME_P_NEWS.value() || pageId == CR_ID.COMUNITY_HOME.value() || pageId == CR_ID.TAB_VIDEO.value()) {
                if (!requestConfig.isAppendAD()) {
                    // round is sent one-based, so when getRound() returns 2 the request carries
                    // round=3.
                    params.put("round", (requestConfig.getRound() + 1) + "");
                }
            }
            if (requestConfig.isNeedTopicAD()) {
                params.put("best", "1");
            }
            if (requestConfig.isEnableMotherChangeAd()) {
                params.put("week", requestConfig.getWeek() + "");
            }
            // Both tail-exposure counts share the key fresh, so when both are positive the video
            // value replaces the topic value.
            if (requestConfig.getLong_tail_topic() > 0) {
                params.put("fresh", requestConfig.getLong_tail_topic() + "");
            }
            // 视频长尾曝光
            if (requestConfig.getVideo_long_tail() > 0) {
                params.put("fresh", requestConfig.getVideo_long_tail() + "");
            }
            params.put("iswake", requestConfig.getIswake() + "");
            // 搜索关键字
            String keyword = requestConfig.getSearchKeyword();
            if (!TextUtils.isEmpty(keyword)) {
                params.put("search_keyword", keyword);
            }
            CR_ID adPos = requestConfig.getAd_pos();
            // Recommend items inside news or video detail pages add publisher and source-page
            // fields. news_id is written again here without the -1 check, so it is present even
            // when it is -1. from_vs is sent as 0 when isFromVS is true and as 1 otherwise.
            if (adPos == CR_ID.NEWS_DETAIL_RECOMMEND_ITEM || adPos == CR_ID.VIDEO_NEWS_DETAIL_RECOMMEND_ITEM) {
                params.put("publisher_id", String.valueOf(requestConfig.getPublisherId()));
                params.put("from_vs", String.valueOf(requestConfig.isFromVS() ? 0 : 1));
                params.put("news_id", requestConfig.getNews_id() + "");
            }

            String customFlag = requestConfig.getCustomFlag();
            if (!TextUtils.isEmpty(customFlag)) {
                params.put("custom_flag", customFlag);
            }
            // 添加淘宝ip、city_id
            String ip = mParams.getIP();
            if (!TextUtils.isEmpty(ip)) {
                params.put("tb_ip", ip);
            }
            String cid = mParams.getCityID();
            if (!TextUtils.isEmpty(cid)) {
                params.put("tb_city_id", cid);
            }
            // Parameters go out as string params, and the reply is parsed as a JSON array of
            // CRModel; any exception is printed and the empty result from the top is returned.
            RequestParams requestParams = new StringRequestParams(params);
            result = this.requestWithinParseJsonArray(helper, API.AD_GET.getUrl(), API.AD_GET.getMethod(), requestParams, CRModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 请求校验配置
     *
     * @param helper
     * @return
     */
    public HttpResult<CRRule> requestQuavolixADValidate(HttpHelper helper) {
        // No parameters are sent; the reply is parsed as a single CRRule object, and on an
        // exception the empty result is returned.
        HttpResult<CRRule> result = new HttpResult<CRRule>();
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            RequestParams requestParams = new StringRequestParams(params);
            result = this.requestWithinParseJson(helper, API.AD_VALIDATE.getUrl(),
                    API.AD_VALIDATE.getMethod(), requestParams, CRRule.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 请求交叉使用的配置
     *
     * @param helper
     * @return
     */
    public HttpResult<CRConfigModel> requestQuavolixADConfig(HttpHelper helper) {
        // Same shape as the validate request, but the reply is parsed into CRConfigModel.
        HttpResult<CRConfigModel> result = new HttpResult<CRConfigModel>();
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            RequestParams requestParams = new StringRequestParams(params);
            result = this.requestWithinParseJson(helper, API.AD_GET_CONFIG.getUrl(),
                    API.AD_GET_CONFIG.getMethod(), requestParams, CRConfigModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * APP 启动统计
     *
     * @param helper
     * @param action
     * @return
     */
    public HttpResult postAppStartStatics(HttpHelper helper, ACTION action) {
        // Stays null when building or sending throws; otherwise it holds whatever
        // requestWithoutParse returns.
        HttpResult result = null;
        try {
            JSONObject requestParams = new JSONObject();
            // Only the first and second start actions set iswake (1 and 2); any other action posts
            // an empty JSON object.
            if (action == ACTION.APP_START_FIRST) {
                requestParams.put("iswake", 1);
            } else if (action == ACTION.APP_START_SECOND) {
                requestParams.put("iswake", 2);
            }
            RequestParams params = new JsonRequestParams(requestParams.toString(), null);
            result = requestWithoutParse(helper, API.AD_START_STATICS.getUrl(), API.AD_START_STATICS.getMethod(), params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 统计广告图片加载速度
     *
     * @param helper
     * @param loadInfo
     * @return
     */
    public HttpResult postADImageLoadTime(HttpHelper helper, CRImageLoadInfo loadInfo) {
        HttpResult result = null;
        try {
            JSONObject requestParams = new JSONObject();
            // The four load-info fields are copied as they are into one JSON object, not an array;
            // the result is null if anything throws.
            requestParams.put("url", loadInfo.url);
            requestParams.put("size", loadInfo.size);
            requestParams.put("network", loadInfo.network);
            requestParams.put("load_time", loadInfo.load_time);
            RequestParams params = new JsonRequestParams(requestParams.toString(), null);
            result = requestWithoutParse(helper, API.IMAGE_LOAD_STATICS.getUrl(), API.IMAGE_LOAD_STATICS.getMethod(), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 请求需要库存统计的广告
     *
     * @param helper
     * @param appid
     * @return
     */
    public HttpResult<List<CRPositionModel>> requestADListForStatics(HttpHelper helper, String appid) {
        HttpResult<List<CRPositionModel>> result = new HttpResult<List<CRPositionModel>>();
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            RequestParams requestParams = new StringRequestParams(params);
            // app_id is the only parameter, and the reply is parsed as a JSON array of
            // CRPositionModel.
            requestParams.getParams().put("app_id", appid);
            result = this.requestWithinParseJsonArray(helper, API.AD_LIST_FOR_STATICS.getUrl(),
                    API.AD_LIST_FOR_STATICS.getMethod(), requestParams, CRPositionModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 统计实时上报的库存
     *
     * @param helper
     * @param infoList
     * @param appid
     * @return
     */
    public HttpResult postKucunADStatics(HttpHelper helper, List<CRPositionModel> infoList, String appid) {
        HttpResult result = null;
        try {
            // Holds one JSON object per position model; a null list still posts an empty array
            // "[]".
            JSONArray requestParams = new JSONArray();
            if (infoList != null) {
                for (CRPositionModel model : infoList) {
                    JSONObject object = new JSONObject();
                    object.put("app_id", appid);
                    object.put("page_id", model.getPage_id());
                    object.put("pos_id", model.getPos_id());
                    String ordinal = model.getOrdinal();
                    // ordinal arrives as text; null and non-numeric values become 0, so "3" is
                    // sent as 3 and "3a" as 0.
                    if (StringUtils.isNull(ordinal)) {
                        object.put("ordinal", 0);
                    } else {
                        try {
                            object.put("ordinal", Integer.valueOf(ordinal));
                        } catch (NumberFormatException e) {
                            object.put("ordinal", 0);
                        }
                    }
                    // 混排状态，需要传入 news_cid、news_ordinal
                    if (model.styleType == 3) {
                        object.put("news_cid", model.news_cid + "");
                        object.put("news_ordinal", (model.news_ordinal + 1) + "");
                    }

                    object.put("forum_id", model.getForum_id());
                    object.put("iswake", model.getIs_awake());
                    object.put("ismini", model.getIsmini());
                    // 资讯详情页
                    if (ViewUtil.isNewsDetailID(model.getPage_id())) {
                        object.put("news_source", model.getNewsSource());
                    }
                    requestParams.put(object);
                }
            }
            // The whole list is posted as one JSON array in a single request.
            RequestParams params = new JsonArrayRequestParams(requestParams.toString(), null);
            result = requestWithoutParse(helper, API.AD_KUCUN_STATICS.getUrl(),
                    API.AD_KUCUN_STATICS.getMethod(), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 统计广告显示时长周期
     *
     * @param helper
     * @param model
     * @return
     */
    public HttpResult postADShowPeriod(HttpHelper helper, CRShowPeriodModel model, String appid) {
        HttpResult result = null;
        try {
            // Posts a one-element JSON array holding position, ordinal, sequence and time, each
            // turned into a string.
            JSONArray requestParams = new JSONArray();
            JSONObject object = new JSONObject();
            object.put("position", model.getPosition() + "");
            object.put("ordinal", model.getOrdinal() + "");
            object.put("sequence", model.getSequence() + "");
            object.put("time", model.getTime() + "");
            requestParams.put(object);
            RequestParams params = new JsonArrayRequestParams(requestParams.toString(), null);
            result = requestWithoutParse(helper, API.AD_SHOW_PERIOD_STATICS.getUrl(),
                    API.AD_SHOW_PERIOD_STATICS.getMethod(), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 上报广告校验日志
     *
     * @param helper
     * @param model
     * @return
     */
    public HttpResult postADValidateLog(HttpHelper helper, CRValidateLog model) {
        HttpResult result = null;
        try {
            JSONObject requestParams = new JSONObject();
            // The five log fields are posted together as one JSON object.
            requestParams.put("keywords", model.getKeywords());
            requestParams.put("source", model.getSource());
            requestParams.put("log_time", model.getLog_time());
            requestParams.put("url", model.getUrl());
            requestParams.put("data", model.getData());
            RequestParams params = new JsonRequestParams(requestParams.toString(), null);
            result = requestWithoutParse(helper, API.AD_VALIDATE_LOG.getUrl(),
                    API.AD_VALIDATE_LOG.getMethod(), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 广告统计
     *
     * @param helper
     * @param model
     * @param action
     * @return
     */
    public HttpResult postADStatics(HttpHelper helper, CRModel model, ACTION action) {
        HttpResult result = null;
        try {
            JSONObject object = new JSONObject();
            // posid is the model's position field, and ad_id is its id.
            object.put("posid", model.position);
            object.put("iswake", model.iswake);
            object.put("action", action.value());
            object.put("ad_id", model.id);
            object.put("forum_id", model.forum_id);
            object.put("topic_id", String.valueOf(model.topic_id));
            // 新闻
            int newsId = model.getNews_id();
            if (newsId != -1) {
                object.put("news_id", newsId);
            }
            int catId = model.getCat_id();
            if (catId != -1) {
                object.put("cat_id", catId);
            }
            // A missing request_time is set to "0" on the model itself, so the caller's CRModel is
            // changed and later reports for it also send "0".
            if (StringUtils.isNull(model.request_time)) {
                model.request_time = "0";
            }
            object.put("request_time", model.request_time);
            object.put("expires", model.expires);
            object.put("price", String.valueOf(model.price));

            // extraparam 上报
            StringBuilder extraparam = new StringBuilder();
            // real_ordinal comes from getOriginalOridinal, which prefers an ordinal found inside
            // extraparam over model.ordinal and falls back to 1.
            int position = getOriginalOridinal(model);
            object.put("real_ordinal", position + "");
            // extraparam is rebuilt as pipe-separated key=value pairs. With an existing value only
            // the missing keys are added: "a=1|ordinal=4" with source 2 gives
            // "a=1|ordinal=4|source=2". With none, the text starts with a pipe: source 2 and
            // ordinal 3 give "|source=2|ordinal=3". The checks are plain substring tests, so any
            // key containing "ordinal" or "source" counts as present.
            if (!StringUtils.isNull(model.extraparam)) {// extraparam有值
                extraparam.append(String.valueOf(model.extraparam));
                if (!model.extraparam.contains("ordinal")) {
                    extraparam.append("|ordinal=").append(String.valueOf(position));
                }
                if (!model.extraparam.contains("source")) {
                    extraparam.append("|source=").append(String.valueOf(model.source));
                }
            } else {
                extraparam.append("|source=").append(String.valueOf(model.source)).append("|ordinal=").append(String.valueOf(position));
            }
            // 混排需要上传混排参数
            if (model.styleType == 3) {
                object.put("news_cid", model.news_cid + "");
                object.put("news_ordinal", (model.news_ordinal + 1) + "");
            }
            // title and image are always appended last; a null title or image is written as the
            // text null.
            extraparam.append("|title=").append(model.title + "").append("|image=").append(model.image);
            object.put("extraparam", extraparam.toString());
            object.put("action_sub", model.action_sub + "");// 广告点击原因
            // -1 means no dialog choice, so dialog_action is omitted.
            if (model.select_action != -1) {
                object.put("dialog_action", model.select_action);
            }
            JsonRequestParams params = new JsonRequestParams(object.toString(), null);
            result = requestWithoutParse(helper, API.AD_STATIC.getUrl(), API.AD_STATIC.getMethod(), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 高性比的监测
     *
     * @param helper
     * @param model
     * @param action
     * @return
     */
    public HttpResult postADGXBStatics(HttpHelper helper, CRModel model, ACTION action) {
        HttpResult result = null;
        try {
            JSONObject object = new JSONObject();
            // The body is an empty JSON object; all the data travels in the tracking URL.
            JsonRequestParams params = new JsonRequestParams(object.toString(), null);
            String url = null;
            // Only SHOW and CLICK pick a URL, view_tracking_url and monitor_url respectively,
            // passed through GXBUtil.getReplaceUrl with the context and model. Any other action
            // leaves url null, so no request is sent and null is returned.
            if (action == ACTION.SHOW) {
                url = GXBUtil.getReplaceUrl(mContext, model, model.view_tracking_url);
            } else if (action == ACTION.CLICK) {
                url = GXBUtil.getReplaceUrl(mContext, model, model.monitor_url);
            }
            if (!StringUtils.isNull(url)) {
                // The method is the literal 0 rather than an API entry, because the URL comes from
                // the ad model.
                result = requestWithoutParse(helper, url, 0, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * SDK 广告统计
     *
     * @param helper
     * @param model
     * @param action
     * @param third_response
     * @return
     */
    public HttpResult postSDKStatics(HttpHelper helper, CRModel model, ACTION action, String third_response, boolean isUseful) {
        HttpResult result = null;
        try {
            JSONObject object = new JSONObject();
            object.put("posid", model.position);
            object.put("source", model.source);
            object.put("action", action.value());
            object.put("iswake", model.iswake);
            object.put("ad_id", model.id);
            object.put("forum_id", model.forum_id);
            object.put("topic_id", String.valueOf(model.topic_id));
            int newsId = model.getNews_id();
            if (newsId != -1) {
                object.put("news_id", newsId);
            }
            int catId = model.getCat_id();
            if (catId != -1) {
                object.put("cat_id", catId);
            }
            // As in postADStatics, a missing request_time is written back to the model as "0".
            if (StringUtils.isNull(model.request_time)) {
                model.request_time = "0";
            }
            // third_response is sent only when it is non-empty.
            if (!StringUtils.isNull(third_response)) {
                object.put("third_response", third_response);
            }

            object.put("request_time", model.request_time);
            object.put("expires", model.expires);
            // ads is always present and is an empty array when the model has none. Entries whose
            // toJson returns null are skipped, so the array can be shorter than model.ads.
            if (null != model.ads && model.ads.size() > 0) {
                JSONArray adsArray = new JSONArray();
                for (CrsModel crsModel : model.ads) {
                    JSONObject adsJson = crsModel.toJson();
                    if (null != adsJson) {
                        adsArray.put(adsJson);
                    }
                }
                object.put("ads", adsArray);
            } else {
                object.put("ads", new JSONArray());
            }


            // Unlike postADStatics, extraparam is forwarded unchanged, with no ordinal, source,
            // title or image appended.
            if (!StringUtils.isNull(model.extraparam)) {// extraparam有值
                object.put("extraparam", String.valueOf(model.extraparam));
            }
            object.put("action_sub", model.action_sub + "");
            // is_useful is the string "1" or "0", not a JSON boolean.
            object.put("is_useful", isUseful ? "1" : "0");
            JsonRequestParams params = new JsonRequestParams(object.toString(), null);
            result = requestWithoutParse(helper, API.AD_STATIC.getUrl(), API.AD_STATIC.getMethod(), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 调用广告原始地址
     *
     * @param helper
     * @param url
     */
    public HttpResult callTrackUrl(HttpHelper helper, String url) {
        HttpResult result = null;
        try {
            // The URL is requested as given, with method 0 and no parameters; an exception leaves
            // the result null.
            result = requestWithoutParse(helper, url, 0, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 关闭广告
     *
     * @param helper
     * @param list
     * @return
     */
    public HttpResult postCloseAD(HttpHelper helper, List<CRModel> list) {
        HttpResult result = null;
        try {
            JSONArray array = new JSONArray();
            if (list != null) {
                for (CRModel closeModel : list) {
                    JSONObject object = new JSONObject();
                    // ids and ad_id both carry the same ad id.
                    object.put("ids", closeModel.id);
                    object.put("posid", closeModel.position);
                    object.put("ad_id", closeModel.id);
                    object.put("forum_id", closeModel.forum_id);
                    object.put("topic_id", closeModel.topic_id);
                    // 新闻
                    int newsId = closeModel.getNews_id();
                    if (newsId != -1) {
                        object.put("news_id", newsId);
                    }
                    int catId = closeModel.getCat_id();
                    if (catId != -1) {
                        object.put("cat_id", catId);
                    }
                    // For positions HOME, HOME_ITEM_FOLLOW, HOME_P_NEWS_TAB, HOME_P_NEWS_FOLLOW
                    // and COMUNITY_HOME_FEED_FOLLOW, ordinal is the model's oldOrdinal; for all
                    // others it is the derived ordinal. real_ordinal is the derived value in every
                    // case.
                    int ordinal = getOriginalOridinal(closeModel);
                    if (closeModel.position != CR_ID.HOME.value() && closeModel.position != CR_ID.HOME_ITEM_FOLLOW.value() &&
                            closeModel.position != CR_ID.HOME_P_NEWS_TAB.value() && closeModel.position != CR_ID.HOME_P_NEWS_FOLLOW.value() && closeModel.position != CR_ID.COMUNITY_HOME_FEED_FOLLOW.value()) {
                        object.put("ordinal", ordinal);
                    } else {
                        object.put("ordinal", closeModel.oldOrdinal);
                    }
                    object.put("real_ordinal", ordinal);
                    if (!StringUtils.isNull(closeModel.extraparam)) {
                        object.put("extraparam", closeModel.extraparam);
                    }
                    object.put("action_sub", closeModel.action_sub);
                    // 混排状态，需要传入 news_cid、news_ordinal
                    if (closeModel.styleType == 3) {
                        object.put("news_cid", closeModel.news_cid);
                        object.put("news_ordinal", closeModel.news_ordinal + 1);
                    }

                    array.put(object);
                }
            }
            // All closed ads go in one JSON array, and a null list posts "[]".
            JsonArrayRequestParams params = new JsonArrayRequestParams(array.toString(), null);
            result = requestWithoutParse(helper, API.AD_CLOSE.getUrl(), API.AD_CLOSE.getMethod(), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Copies each entry into a new JSONObject. A JSONException on one entry is printed and only
     * that entry is skipped, so the remaining entries are still copied.
     */
    public static JSONObject mapToJson(TreeMap<String, String> map) {
        JSONObject object = new JSONObject();
        for (Map.Entry<String, String> entry : map.entrySet()
                ) {
            try {
                object.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return object;
    }

    /**
     * 请求页面加载统计
     *
     * @param helper
     * @param object
     */
    public void postPageLoadStatistics(HttpHelper helper, String object) {
        try {
            // object must already be serialized JSON text and is posted as the body; any exception
            // is swallowed silently, and nothing is returned.
            JsonRequestParams params = new JsonRequestParams(object, null);
            requestWithoutParse(helper, API.AD_PAGE_LOAD_STATICS.getUrl(), API.AD_PAGE_LOAD_STATICS.getMethod(), params);
        } catch (Exception e) {
        }
    }

    /**
     * 请求页面分享数据
     *
     * @param helper
     * @param object
     */
    public void postPageShareStatistics(HttpHelper helper, String object) {
        try {
            // Works like postPageLoadStatistics but posts to the page-share endpoint.
            JsonRequestParams params = new JsonRequestParams(object, null);
            requestWithoutParse(helper, API.AD_PAGE_SHARE_STATICS.getUrl(),
                    API.AD_PAGE_SHARE_STATICS.getMethod(), params);
        } catch (Exception e) {
        }
    }

    /**
     * 广告原有排序
     *
     * @param model
     * @return
     */
    private static int getOriginalOridinal(CRModel model) {
        // Starts at 1 and takes model.ordinal when it is set.
        int ordinal = 1;// 默认为1
        if (model.ordinal != null) {
            ordinal = model.ordinal;
        }
        if (!TextUtils.isEmpty(model.extraparam)) {
            // TextUtils.split treats its separator as a regular expression, hence the escaped
            // pipe; empty segments from doubled pipes are skipped below.
            String[] temp = TextUtils.split(model.extraparam, "\\|");
            if (temp == null || temp.length == 0) {
                return ordinal;
            }
            for (String s : temp) {
                if (TextUtils.isEmpty(s))
                    continue;
                // The first segment that contains "ordinal", splits into exactly two parts on "="
                // and parses as an integer decides the result, so "source=2|ordinal=7" returns 7.
                // "real_ordinal=3" also matches through the substring test. "ordinal=x" fails to
                // parse, the scan moves on, and the value above is used if nothing matches.
                if (s.contains("ordinal")) {
                    String[] paramArr = TextUtils.split(s, "=");
                    if (paramArr == null || paramArr.length != 2) continue;
                    try {
                        return Integer.valueOf(paramArr[1]);
                    } catch (NumberFormatException e) {
                    }
                }
            }
        }
        return ordinal;
    }

    /**
     * 请求评估数据
     *
     * @param helper
     * @param requestParams
     * @return
     */
    public HttpResult<EvaluationModel> requestTryFeeds(HttpHelper helper, TryRequestParams requestParams) {
        HttpResult<EvaluationModel> result;
        try {
            // The params object supplies its own map, and the reply parses as one EvaluationModel;
            // on an exception a new empty HttpResult is returned rather than null.
            RequestParams params = new StringRequestParams(requestParams.getRequestParams());
            result = this.requestWithinParseJson(helper, API.TRY_FEEDS.getUrl(), API.TRY_FEEDS.getMethod(), params, EvaluationModel.class);
        } catch (Exception e) {
            result = new HttpResult<>();
        }
        return result;
    }

    /**
     * 体验流点击操作
     *
     * @param helper
     * @param actionId
     */
    public void requestViewact(HttpHelper helper, long actionId, int actionType) {
        try {
            // The id (long) and type (int) are sent as values of an Object-typed map; the result
            // is discarded and exceptions are swallowed.
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("id", actionId);
            params.put("type", actionType);
            RequestParams requestParams = new StringRequestParams(params);
            requestWithoutParse(helper, API.TRY_VIEWACT.getUrl(), API.TRY_VIEWACT.getMethod(), requestParams);
        } catch (Exception e) {
        }
    }

    /**
     * 批量上传体验流数据
     *
     * @param helper
     */
    public void postBatchStat(HttpHelper helper, List<StatRequestParams> paramsList) {
        try {
            // Each element's getRequestParams() value becomes one array item, and a null list
            // posts "[]". The array text is sent through the single-argument JsonRequestParams
            // constructor.
            JSONArray array = new JSONArray();
            if (paramsList != null) {
                for (StatRequestParams params : paramsList) {
                    array.put(params.getRequestParams());
                }
            }
            JsonRequestParams params = new JsonRequestParams(array.toString());
            requestWithoutParse(helper, API.BATCH_STAT.getUrl(), API.BATCH_STAT.getMethod(), params);
        } catch (Exception e) {
        }
    }

    /**
     * 提供泛型支持的请求
     *
     * @param api
     * @param type
     * @param helper
     * @param params
     * @param typeRefer
     * @param <T>
     * @return
     */
    public <T> HttpResult<Response_2<T>> startRequest(API api, int type, HttpHelper helper, HashMap<String, String> params, TypeReference<Response_2<T>> typeRefer) {
        HttpResult<Response_2<T>> result;
        try {
            RequestParams requestParams;
            // ContentType.STRING sends params as string parameters; any other type, not only JSON,
            // sends them as a JSON body.
            if (type == ContentType.STRING) {
                requestParams = new StringRequestParams(params);
            } else {
                requestParams = new JsonRequestParams(params);
            }
            // AdJsonParser receives the Type captured by the fastjson TypeReference, so the
            // generic T inside Response_2 survives erasure; a TypeReference keeps T only when
            // created as an anonymous subclass, as in new TypeReference<Response_2<Foo>>(){}.
            result = this.request(helper, api.getUrl(), api.getMethod(), requestParams, new AdJsonParser<Response_2<T>>(typeRefer.getType()));
        } catch (Exception e) {
            // Any exception yields an empty HttpResult, never null.
            result = new HttpResult<>();
        }
        return result;
    }
}
