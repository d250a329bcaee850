/*
 * Stores server-delivered switches and feed display settings in shared preferences and reads them
 * back with fixed defaults, through one shared instance. Each update method takes a response
 * JSONObject (plus a switch flag in some), writes the flag first and then only the fields found
 * under "data", so a getter returns its default until the matching update has run with data
 * present. Tab web view info is kept as the raw JSON array string and re-parsed with fastjson on
 * each read into a map keyed by position. The Tataquan point check combines a stored switch, an
 * interval in seconds and a save time the caller must record. Some accessors use the framework's
 * global context while others use the one passed in.
 */
package com.quavolix.news.ui.news_home.controler;

import android.content.Context;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.quavolix.news.ui.news_home.constant.NewsDataSaveHelper;
import com.quavolix.news.ui.news_home.model.NewsHomeTabWebViewModel;
import com.oblatia.app.common.door.DoorPref;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.io.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsHomeDoorController {

    /**
     * The holder class is initialised on the first getInstance call, and class initialisation runs
     * once, so every caller gets the same instance.
     */
    private static class NewsHomeDoorControllerHodler {
        private static final NewsHomeDoorController instance = new NewsHomeDoorController();
    }

    public static NewsHomeDoorController getInstance() {
        return NewsHomeDoorControllerHodler.instance;
    }

    private final String feedsCacheStatusKey = "KEY_FEEDS_CACHE_STATUS";

    public void setFeedsCacheStatus(Context mContext, boolean status) {
        SharedPreferencesUtil.saveBoolean(mContext, feedsCacheStatusKey, status);
    }

    public boolean isFeedsCacheStatus() {
        return SharedPreferencesUtil.getBoolean(QuavolixFramework.getContext(), feedsCacheStatusKey, false);
    }

    /**
     * The recommended and video feed counts each use their own key and read as 0 until first
     * saved.
     */
    public void setRecommFeedsCount(int recommFeedsCount) {
        SharedPreferencesUtil.saveInt("feeds_cache_recomm_feeds", recommFeedsCount, QuavolixFramework.getContext());
    }

    public int getRecommFeedsCount() {
        return SharedPreferencesUtil.getInt("feeds_cache_recomm_feeds", QuavolixFramework.getContext(), 0);
    }

    public void setVideoFeedsCount(int videoFeedsCount) {
        SharedPreferencesUtil.saveInt("feeds_cache_video_feeds", videoFeedsCount, QuavolixFramework.getContext());
    }

    public int getVideoFeedsCount() {
        return SharedPreferencesUtil.getInt("feeds_cache_video_feeds", QuavolixFramework.getContext(), 0);
    }

    private final String videoFeedsStatusKey = "KEY_VIDEO_FEEDS_STATUS";
    private final String videoFeedsValueKey = "KEY_VIDEO_FEEDS_VALUE";


    /**
     * The status is always written, even when "data" is missing, and optBoolean yields false when
     * "status" is absent, so such a response turns the switch off; the value is written only when
     * "data" exists, otherwise the earlier value stays, and a missing "value" key stores 0.
     */
    public void updateVideoFeedsConfig(Context mContext, JSONObject mResult) {

        JSONObject dataObj = mResult.optJSONObject("data");
        boolean status = mResult.optBoolean("status");
        this.setVideoFeedsStatus(mContext, status);

        if (dataObj != null) {
            int value = dataObj.optInt("value");
            this.setVideoFeedsValue(mContext, value);
        }


    }


    /**
     * Private, so the status changes only through updateVideoFeedsConfig, while the value can also
     * be set directly.
     */
    private void setVideoFeedsStatus(Context mContext, boolean status) {
        SharedPreferencesUtil.saveBoolean(mContext, this.videoFeedsStatusKey, status);
    }

    public boolean isVideoFeedsStatus(Context mContext) {
        return SharedPreferencesUtil.getBoolean(mContext, videoFeedsStatusKey, false);
    }

    public void setVideoFeedsValue(Context mContext, int value) {
        SharedPreferencesUtil.saveInt(videoFeedsValueKey, value, mContext);
    }

    public int getVideoFeedsValue(Context mContext) {
        return SharedPreferencesUtil.getInt(videoFeedsValueKey, mContext, 0);
    }

    /**
     * The caller's switch is saved before the array is read, so it is stored even when "data" is
     * missing or not an array; in that case the previously stored tab info is kept unchanged.
     */
    public void updateNewsHomeTabWebView(Context mContext, JSONObject mDataResult, boolean tabViewSwitch) {
        try {
            setNewsHomeTabWebViewStatus(mContext, tabViewSwitch);
            JSONArray mTabJsonInfos = mDataResult.optJSONArray("data");
            if (mTabJsonInfos!=null){
                setNewsHomeTabWebViewInfo(mContext, mTabJsonInfos.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setNewsHomeTabWebViewStatus(Context mContext, boolean status) {
        SharedPreferencesUtil.saveBoolean(mContext, "news_home_tab_webview_status", status);
    }

    public boolean isNewsHomeTabWebViewStatus(Context mContext) {
        return SharedPreferencesUtil.getBoolean(mContext, "news_home_tab_webview_status", false);
    }

    private void setNewsHomeTabWebViewInfo(Context mContext, String result) {
        SharedPreferencesUtil.saveString("news_home_tab_webview_info", result, mContext);
    }

    public String getNewsHomeTabWebViewInfo(Context mContext) {
        return SharedPreferencesUtil.getString("news_home_tab_webview_info", mContext);
    }

    /**
     * Parses the stored string on every call and returns an empty map when nothing is stored. Null
     * entries are skipped, and models with the same pos overwrite each other, so for
     * [{pos:1,a},{pos:1,b}] the map holds only b under key 1.
     */
    public HashMap<Integer, NewsHomeTabWebViewModel> getNewsHomeTabModels() {
        HashMap<Integer, NewsHomeTabWebViewModel> newsHomeTaModels = new HashMap<>();
        String mTabJsonInfo = getNewsHomeTabWebViewInfo(QuavolixFramework.getContext());
        if (StringUtil.isEmpty(mTabJsonInfo)) {
            return newsHomeTaModels;
        }
        List<NewsHomeTabWebViewModel> mTabModels = JSON.parseArray(mTabJsonInfo, NewsHomeTabWebViewModel.class);
        if (mTabModels != null && mTabModels.size() > 0) {
            int count = mTabModels.size();
            for (NewsHomeTabWebViewModel mTabModel : mTabModels) {
                if (mTabModel != null) {
                    newsHomeTaModels.put(mTabModel.getPos(), mTabModel);
                }
            }
        }
        return newsHomeTaModels;
    }


    /**
     * 缓存圈子首页配置
     *
     * @param mContext mContext
     * @param mResult  接口返回对象
     */
    public void saveCircleHomeConfig(Context mContext, JSONObject mResult, boolean circleStyleSwitch) {
        // Nothing is written when "data" is absent. Some fields go through StringUtil.getJsonInt
        // and others through optInt, which stores 0 for a missing key; for img_type or icon_view
        // that replaces the getter default of 1 with 0 once an update has run.
        try {
            JSONObject dataMap = mResult.optJSONObject("data");
            if (dataMap != null) {
                NewsDataSaveHelper helper = NewsDataSaveHelper.getInstance(mContext);
                int ydata = StringUtil.getJsonInt(dataMap, "circle_home_ydata");
                helper.setShowStyle(StringUtil.getJsonInt(dataMap, "type"));
                helper.setTimeView(dataMap.optInt("time_view"));
                helper.setBottomContent(StringUtil.getJsonInt(dataMap, "bottom_content"));
                helper.setSplitBar(StringUtil.getJsonInt(dataMap, "split_bar"));
                helper.setFeedbackButton(StringUtil.getJsonInt(dataMap, "feedback_button"));
                // These four settings live in this class's own keys, while the ones above are
                // handed to NewsDataSaveHelper.
                setCommunityBottomContentType(mContext, StringUtil.getJsonInt(dataMap, "yq_bottom_content"));
                setHomeImageType(mContext, dataMap.optInt("img_type"));
                setHomeIconViewType(mContext, dataMap.optInt("icon_view"));
                setHomeCatList(mContext, dataMap.optInt("cat_list"));
                // Read with optInt, so the value is limited to int range before being widened to
                // long for the helper.
                long refresh_interval = dataMap.optInt("refresh_interval");
                helper.setRefreshInterval(refresh_interval);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The switch is saved before parsing, so it changes even when "data" is missing; the interval
     * is in seconds, as needTataquanPointRefresh multiplies it by 1000.
     */
    public void updateTataquanPointInterval(Context mContext, JSONObject mResult, boolean pointSwitch) {
        try {
            setTataquanPoint(mContext, pointSwitch);
            JSONObject dataObj = mResult.optJSONObject("data");
            if (dataObj != null) {
                int interval = StringUtil.getJsonInt(dataObj, "interval");
                setTataquanPointInterval(mContext, interval);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setTataquanPointInterval(Context mContext, int interval) {
        SharedPreferencesUtil.saveInt("index_tataquan_point_interval", interval, mContext);
    }

    /**
     * Returns 0 before any update, which with the switch on makes every positive elapsed time
     * count as due.
     */
    public int getTataquanPointInterval(Context mContext) {
        return SharedPreferencesUtil.getInt("index_tataquan_point_interval", mContext, 0);
    }


    public void updateTataquanCardNoop(Context mContext, JSONObject mResult, boolean cardNoopSwitch) {
    }

    /**
     * 存储塔塔圈主题卡片配置信息。
     *
     * @param value	value
     */
    public void setTataquanCardInfo(Context mContext,String value) {
        SharedPreferencesUtil.saveString("index_tataquan_card_info", value, mContext);
    }

    public String getTataquanCardInfo(Context  mContext) {
        return SharedPreferencesUtil.getString("index_tataquan_card_info", mContext);
    }


    /**
     * 社区Feeds底部内容类型，默认1
     */
    private void setCommunityBottomContentType(Context mContext, int type) {
        SharedPreferencesUtil.saveInt("community_feeds_bottom_content_type", type, mContext);
    }

    public int getCommunityBottomContentType(Context mContext) {
        // The default of 1 applies only until saveCircleHomeConfig has stored a value from
        // "yq_bottom_content".
        return SharedPreferencesUtil.getInt("community_feeds_bottom_content_type", mContext, 1);
    }

    /**
     * 图片样式，默认1
     */
    private void setHomeImageType(Context mContext, int type) {
        SharedPreferencesUtil.saveInt("home_feeds_image_type", type, mContext);
    }

    public int getHomeImageType(Context mContext) {
        return SharedPreferencesUtil.getInt("home_feeds_image_type", mContext, 1);
    }


    /**
     * 显示多个小图的类型，默认1
     */
    private void setHomeIconViewType(Context mContext, int iconView) {
        SharedPreferencesUtil.saveInt("home_feeds_icon_view_type", iconView, mContext);

    }

    public int getHomeIconViewType(Context mContext) {
        return SharedPreferencesUtil.getInt("home_feeds_icon_view_type", mContext, 1);

    }


    /**
     * 课程卡片类型，默认0
     */
    private void setHomeCatList(Context mContext, int catList) {
        SharedPreferencesUtil.saveInt("home_feeds_cat_list", catList, mContext);
    }

    public int getHomeCatList(Context mContext) {
        return SharedPreferencesUtil.getInt("home_feeds_cat_list", mContext, 0);
    }


    /**
     * No update method here writes this flag; callers set it directly.
     */
    public void setTataquanPublish(Context mContext, boolean cardPublishSwitch) {
        SharedPreferencesUtil.saveBoolean(mContext, "index_tataquan_publish", cardPublishSwitch);
    }

    public boolean isTataquanPublish(Context mContext) {
        return SharedPreferencesUtil.getBoolean(mContext, "index_tataquan_publish", false);
    }


    public boolean isTataquanPoint(Context mContext) {
        return SharedPreferencesUtil.getBoolean(mContext, "index_tataquan_point", false);
    }

    /**
     * Also written by updateTataquanPointInterval with the switch passed there.
     */
    public void setTataquanPoint(Context mContext, boolean point) {
        SharedPreferencesUtil.saveBoolean(mContext, "index_tataquan_point", point);
    }

    /**
     * 塔塔圈小红点需要刷新。
     */
    public boolean needTataquanPointRefresh() {
        // When the switch is off, no refresh is reported regardless of time.
        if (!isTataquanPoint(QuavolixFramework.getContext())) {
            return false;
        }
        long current = System.currentTimeMillis();
        long saveTime = getTataquanPointSaveTime();
        // Multiplying by 1000L makes the product a long, so a large interval in seconds does not
        // overflow int arithmetic.
        long pointInterval = getTataquanPointInterval(QuavolixFramework.getContext()) * 1000L;
        long mSubTime = current - saveTime;
        // Example: interval 60 gives 60000 ms; saved 30 s ago gives 30000, not greater, so false;
        // never saved leaves saveTime 0, so the difference is the full current time and the result
        // is true. A save time later than now gives a negative difference and false.
        if (0 < mSubTime && mSubTime > pointInterval) {
            return true;
        }
        return false;
    }

    /**
     * needTataquanPointRefresh never records the time itself, so it keeps returning true until the
     * caller saves a new time here.
     */
    public void setTataquanPointSaveTime(long saveTime) {
        SharedPreferencesUtil.saveLong("index_tataquan_point_save_time", QuavolixFramework.getContext(), saveTime);
    }

    public long getTataquanPointSaveTime() {
        return SharedPreferencesUtil.getLong("index_tataquan_point_save_time", QuavolixFramework.getContext(), 0L);
    }

    /**
     * Unlike the other flags here, this one is read from DoorPref as a JSON string with a "status"
     * field.
     */
    public boolean isShareDisabled(Context mContext) {
        return getBooleanPref(mContext, "share_disable", false);
    }


    /**
     * Returns the "status" boolean of the stored JSON, e.g. {"status":true} gives true. An empty
     * string returns the default, and a parse failure or a missing "status" (fastjson gives a null
     * Boolean, which fails on unboxing) is caught and also returns the default.
     */
    public static boolean getBooleanPref(@NonNull Context context, @NonNull String key, boolean defaultValue) {

        try {
            String _pref = DoorPref.getString(key, context);
            if (!StringUtil.isEmpty(_pref)) {
                return JSON.parseObject(_pref).getBoolean("status");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }


}
