/*
 * Runs the start-up work of the welcome screen. Most public methods wrap one manager call in a
 * named task passed to submitNetworkTask, and none of them waits for a result. The two
 * app-settings requests return lists of entries keyed by "type". Each entry is saved raw under its
 * type and then mapped onto appConfigurationManager setters or other app components. Tab sets,
 * night-mode skin data, the user profile and the delivery address are fetched and written to their
 * managers. Flags kept in FileStoreProxy make the shortcut step and the data-migration step run
 * only once. The managers come lazily from injection and are resolved with get() at the point of
 * use, mostly inside the tasks.
 */
package com.oblatia.pregnancy.controller;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.yunqi.R;
import com.quavolix.crsdk.video.core.VideoDownManager;
import com.quavolix.media.player.client.QuavolixPlayerEngine;
import com.quavolix.news.ui.news_home.controler.NewsHomeDoorController;
import com.oblatia.app.common.behaviorstatistics.BehaviorController;
import com.oblatia.app.common.door.DoorCommonController;
import com.oblatia.app.common.door.DoorHelper;
import com.oblatia.app.common.door.DoorPref;
import com.oblatia.framework.entry.FrameworkDocker;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.io.SharedPreferencesUtil;
import com.oblatia.framework.patch.PatchApkManager;
import com.oblatia.framework.ui.gadoor.GaDoorController;
import com.oblatia.framework.ui.views.FloatViewUtil;
import com.oblatia.framework.ui.webview.WebViewController;
import com.oblatia.framework.util.ShortcutManager;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.controller.my.NightModeShiftController;
import com.oblatia.pregnancy.controller.my.PrivacyDotController;
import com.oblatia.pregnancy.data.AccountDO;
import com.oblatia.pregnancy.data.AccountOrigDTO;
import com.oblatia.pregnancy.data.LoginPhoneBindDO;
import com.oblatia.pregnancy.data.NightModeShiftModel;
import com.oblatia.pregnancy.data.ResultV2DO;
import com.oblatia.pregnancy.data.TabSetInfoDO;
import com.oblatia.pregnancy.data.UserInfoDO;
import com.oblatia.pregnancy.manager.AccountOrigManager;
import com.oblatia.pregnancy.manager.LoginManager;
import com.oblatia.pregnancy.manager.UserBizManager;
import com.oblatia.pregnancy.manager.my.MyProfileManager;
import com.oblatia.pregnancy.manager.welcome.WelcomeManager;
import com.oblatia.pregnancy.push.manager.LocalMessageManager;
import com.oblatia.pregnancy.ui.Helper;
import com.oblatia.pregnancy.ui.tab.TabMenu;
import com.oblatia.pregnancy.ui.welcome.WelcomeActivity;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import dagger.Lazy;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 欢迎页公共Controller
 *
 */
public class WelcomeController extends PregnancyController {

    /**
     * Each Dagger Lazy builds its manager on the first get() and returns that same instance
     * afterwards. A manager that no called method touches is never built. appConfigurationManager,
     * accountManager, babyMultiManager and mUserInfoManager are not declared here and come from
     * PregnancyController.
     */
    @Inject
    Lazy<WelcomeManager> welcomeManager;
    @Inject
    Lazy<LoginManager> mLoginManager;
    @Inject
    Lazy<MyProfileManager> myProfileManager;
    @Inject
    Lazy<AccountOrigManager> accountOrigManager;
    @Inject
    Lazy<UserBizManager> userBizManager;
    @Inject
    Lazy<LocalMessageManager> localMessageManager;

    /**
     * 上传设备信息
     */
    public void uploadDeviceInfo() {
        // The upload is fire-and-forget: the return value of uploadMacAddress is ignored, so a
        // failed upload is not retried or reported from here.
        submitNetworkTask("upload-device-info", new HttpRunnable() {

            @Override
            public void run() {
                welcomeManager.get().uploadMacAddress(getHttpHelper());
            }
        });
    }

    /**
     * 行为统计初始化
     */
    public void initBehaviorStatistics() {
        // getBehaviorPages is called inside the task. The pages are therefore fetched on the
        // task's run, not when this method is called, and BehaviorController is initialised with
        // whatever that call returns.
        submitNetworkTask("initBehaviorController", new HttpRunnable() {

            @Override
            public void run() {
                BehaviorController.getInstance().init(welcomeManager.get().getBehaviorPages());
            }
        });
    }

    /**
     * The network check happens once, when the method is called. With no network, no task is
     * submitted and the tab sets saved earlier stay as they were. The application context is
     * captured so the icon loads inside the task do not depend on any Activity.
     */
    public void loadTabSetInfo() {
        final Context context = PregnancyApp.getContext();
        if (NetWorkStatusUtils.isNetworkAvailable(context)) {
            submitNetworkTask("getTabSetInfo", new HttpRunnable() {

                @Override
                public void run() {
                    HttpResult<ResultV2DO> result = welcomeManager.get().fetchTabSet(getHttpHelper());
                    // A null result, or one without a body, leaves the stored tab sets untouched.
                    // Only an empty or "[]" payload clears them.
                    if (result != null && result.getResult() != null) {
                        ResultV2DO data = result.getResult();
                        // Example: data "[]" fails this test and goes to clearTabSets. A JSON
                        // array with two tab objects goes to parseArray. A parsed list that comes
                        // back empty is neither saved nor cleared.
                        if (!TextUtils.isEmpty(data.getData()) && !"[]".equals(data.getData())) {
                            // fastjson maps each array element onto a TabSetInfoDO by field name.
                            // A malformed payload throws from here, and nothing in this task
                            // catches it.
                            List<TabSetInfoDO> tabSetInfoDOList = JSON.parseArray(data.getData(), TabSetInfoDO.class);
                            if (tabSetInfoDOList != null && tabSetInfoDOList.size() > 0) {
                                // The whole list is saved before any icon is requested, so the
                                // saved tab sets do not depend on the image requests succeeding.
                                welcomeManager.get().saveTabSets(tabSetInfoDOList);
                                // Each tab asks for three images: selected, default and operation.
                                // Empty URLs are skipped inside loadTabIcon, so a tab with only a
                                // default icon makes one request.
                                for (TabSetInfoDO info : tabSetInfoDOList) {
                                    loadTabIcon(context, info.getIcon_choosed());
                                    loadTabIcon(context, info.getIcon_default());
                                    loadTabIcon(context, info.getIcon_operation());
                                }
                            }
                        } else {
                            welcomeManager.get().clearTabSets();
                        }
                    }
                }
            });
        }
    }

    /**
     * Requests one tab icon with the same ImageLoadParams that TabMenu builds for tabs. The
     * callback is null, so success or failure is not observed here. A null or empty URL makes no
     * request at all.
     */
    private void loadTabIcon(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            ImageLoadParams loadParams = TabMenu.getTabImageLoadParams(context);
            ImageLoader.getInstance().load(context, url, loadParams, null);
        }
    }

    /**
     * 获取app设置项
     */
    public void loadAppSettings() {
        // Reads the general app-settings list, applying each entry as it is read.
        // loadYbbAppSettings is called right after this task is submitted, so the two requests are
        // not ordered against each other by this method.
        submitNetworkTask("get_app_settings", new HttpRunnable() {

            @Override
            public void run() {
                // Unlike the other fetches in this class, this one takes no HTTP helper argument.
                HttpResult result = welcomeManager.get().fetchAppSettings();
                if (result != null && result.getResult() != null) {
                    try {
                        // The body must be a JSON array. If it is an object or unparsable, the
                        // JSONException is caught below and no entry is applied. If a later entry
                        // throws, the earlier entries in the loop have already been applied and
                        // saved.
                        JSONArray array = new JSONArray(result.getResult().toString());
                        JSONObject jsonObject;
                        String type;
                        boolean status;

                        int length = array.length();

                        // Entries are applied in array order. If two entries share a type, the
                        // later one overwrites the settings and the saved DoorPref copy of the
                        // earlier one.
                        for (int i = 0; i < length; i++) {
                            jsonObject = array.getJSONObject(i);
                            // optString gives "" for a missing type, and optBoolean gives false
                            // for a missing or non-boolean status. A missing status therefore acts
                            // as "off" in every case below that reads status.
                            type = jsonObject.optString("type");
                            status = jsonObject.optBoolean("status");
                            // This call sits inside the loop, so it runs once per entry whatever
                            // the type: ten entries make ten calls, and an empty array makes none.
                            PrivacyDotController.getInstance().syncPrivacyVersion();
                            // Every entry is passed to the shared door handler before the type
                            // check, including entries whose type is empty.
                            DoorCommonController.getInstance().handleDoorConfig(PregnancyApp.getContext(), type, jsonObject, status);
                            // Entries with no usable type stop here, after the two generic calls
                            // above but before anything is saved or switched on.
                            if (StringUtils.isNull(type)) {
                                continue;
                            }
                            // The raw entry is stored under its type before the switch. Types with
                            // no case below are still kept in DoorPref, and a case that throws
                            // still leaves the raw copy saved.
                            DoorPref.saveConfig(type, jsonObject.toString(), PregnancyApp.getContext());
                            // Labels are matched by string value. Cases that read "data" with
                            // getJSONObject throw JSONException when "data" is not an object, and
                            // that ends the whole loop through the catch below.
                            switch (type) {// 设置盒子
                                case "email_register":
                                    appConfigurationManager.get().setShowEmailRegister(status);
                                    break;
                                case "push":
                                    appConfigurationManager.get().setUseTcpPush(status);
                                    break;
                                case "cycle_day":
                                    if (jsonObject.has("data"))
                                    {
                                        // A data object without "day" gives optInt's fallback of
                                        // 0, and 0 is stored as the cycle day.
                                        int cycleDay = jsonObject.getJSONObject("data").optInt("day");
                                        appConfigurationManager.get().setCycleDay(cycleDay);
                                    }
                                    break;
                                case "image_upload":
                                    if (jsonObject.has("data")) {
                                        JSONObject data = jsonObject.getJSONObject("data");
                                        if (data != null) {
                                            // Only 1 and 2 change the setting: 1 turns it on, 2
                                            // turns it off. A missing type reads as 0, and 0 or
                                            // any other number leaves the previous value in place.
                                            int value = data.optInt("type");
                                            if (value == 1) {
                                                appConfigurationManager.get().setUseQuavolixImageUpload(true);
                                            } else if (value == 2) {
                                                appConfigurationManager.get().setUseQuavolixImageUpload(false);
                                            }
                                        }
                                    }
                                    break;
                                case "bottom_tag":
                                    if (jsonObject.has("data")) {
                                        // The "value" field is stored as the main bottom tab
                                        // position; a missing value gives 0.
                                        int position = jsonObject.getJSONObject("data").optInt("value");
                                        appConfigurationManager.get().setMainBottomTab(position);
                                    }
                                    break;
                                case "treasure_box":
                                    appConfigurationManager.get().setShowBaibaoxiang(status);
                                    break;
                                case "msg_push_type":
                                    if (jsonObject.has("data")) {
                                        int type2 = jsonObject.getJSONObject("data").optInt("type");
                                        // Only a type of exactly 1 turns the setting on. A missing
                                        // type (0), 2 or any other number turns it off.
                                        appConfigurationManager.get().setUseMiPush(type2 == 1);
                                    }
                                    break;
                                case "EBHomeWeb":
                                    if (jsonObject.has("data")) {
                                        JSONObject data = jsonObject.getJSONObject("data");
                                        appConfigurationManager.get().setEbHomeUrl(data.optString("url"));
                                    }
                                    break;

                                // When status is false, the URL just written is replaced by "".
                                // Example: status false with url "x" leaves "". Without a "data"
                                // key nothing is written, even when status is false.
                                case "EBMyOrder":
                                    if (jsonObject.has("data")) {
                                        JSONObject data = jsonObject.getJSONObject("data");
                                        appConfigurationManager.get().setEbOrderUrl(data.optString("url"));
                                        if (!status) {
                                            appConfigurationManager.get().setEbOrderUrl("");
                                        }
                                    }
                                    break;
                                // Same pattern as EBMyOrder: the URL is cleared when status is
                                // false, and nothing changes when "data" is absent.
                                case "EBMyCart":
                                    if (jsonObject.has("data")) {
                                        JSONObject data = jsonObject.getJSONObject("data");
                                        appConfigurationManager.get().setEbCartUrl(data.optString("url"));
                                        if (!status) {
                                            appConfigurationManager.get().setEbCartUrl("");
                                        }
                                    }
                                    break;
                                // status is not read in this case, so the URL from "data" is
                                // stored whether the entry is on or off.
                                case "EBMyFavor":
                                    if (jsonObject.has("data")) {
                                        JSONObject data = jsonObject.getJSONObject("data");
                                        appConfigurationManager.get().setEbFavorUrl(data.optString("url"));
                                    }
                                    break;
                                case "EBTopTitle":
                                    if (jsonObject.has("data")) {
                                        JSONObject data = jsonObject.getJSONObject("data");
                                        appConfigurationManager.get().setEbTopTitle(data.optString("title"));
                                    }
                                    break;
                                case "EBTabTitle":
                                    if (jsonObject.has("data")) {
                                        JSONObject data = jsonObject.getJSONObject("data");
                                        appConfigurationManager.get().setEbTabTitle(data.optString("title"));
                                    }
                                    break;
                                // The "id" field of data is stored as the pid; a missing id stores
                                // "" through optString.
                                case "taobaopid":
                                    if (jsonObject.has("data")) {
                                        JSONObject data = jsonObject.getJSONObject("data");
                                        appConfigurationManager.get().setEbTaobaoPid(data.optString("id"));
                                    }
                                    break;
                                case "ybb_cat":
                                    if (jsonObject.has("data")) {
                                        JSONObject data = jsonObject.getJSONObject("data");
                                        // Both switches come from the same data object, and a
                                        // missing field stores 0 for that switch.
                                        appConfigurationManager.get().setBabyVideoTabSwitch(data.optInt("view"));
                                        appConfigurationManager.get().setBabyRecommTabSwitch(data.optInt("recomm"));
                                    }
                                    break;
                                case "yunqi_yzj_tab":
                                    // Reads the same "status" key that status already holds.
                                    appConfigurationManager.get().setEbIsShow(jsonObject.optBoolean("status"));
                                    break;
                                case "special_sell_point":
                                    if (jsonObject.has("data")) {
                                        JSONObject data = jsonObject.getJSONObject("data");
                                        // Both times are stored as the strings sent, with no
                                        // parsing; a missing field stores "".
                                        appConfigurationManager.get().setEbReddotStartTime(data.optString("start_time"));
                                        appConfigurationManager.get().setEbReddotEndTime(data.optString("end_time"));
                                    }
                                    break;
                                case "pregnancy_slide_button":
                                    appConfigurationManager.get().setHomePageLeftRightIndicatorStatus(status);
                                    break;
                                case "is_use_webview_ua":
                                    appConfigurationManager.get().setUseWebviewUa(status);
                                    break;
                                case "hotsell_product":
                                    // The show flag follows status, while the title is written
                                    // only when "data" is present, so an entry without data keeps
                                    // the old title.
                                    appConfigurationManager.get().setIfShowHotSales(status);
                                    if (jsonObject.has("data")) {
                                        JSONObject data = jsonObject.getJSONObject("data");
                                        appConfigurationManager.get().setShowHotSalesTitle(data.optString("title"));
                                    }
                                    break;
                                case "taokepid":
                                    // With status false the previous pid is kept rather than
                                    // cleared; only status true with data replaces it.
                                    if (status) {
                                        if (jsonObject.has("data")) {
                                            JSONObject data = jsonObject.getJSONObject("data");
                                            appConfigurationManager.get().setEbTaokePid(data.optString("id"));
                                        }
                                    }
                                    break;
                                case "phone_bind":
                                    if (status) {
                                        if (jsonObject.has("data")) {
                                            JSONObject data = jsonObject.getJSONObject("data");
                                            // The three flags are read as ints, and any that is
                                            // missing is passed as 0.
                                            int op = data.optInt("others_platform");
                                            int e = data.optInt("email");
                                            int all = data.optInt("all");
                                            appConfigurationManager.get().setPhoneBindDoorStatus(op, e, all);
                                        }
                                    }
                                    break;
                                case "taepid":
                                    // Same rule as taokepid: status false keeps the previous pid.
                                    if (status) {
                                        if (jsonObject.has("data")) {
                                            JSONObject data = jsonObject.getJSONObject("data");
                                            appConfigurationManager.get().setEbTaePid(data.optString("id"));
                                        }
                                    }
                                    break;
                                case "user_delete_topic_review":
                                    // optJSONObject returns null for a missing or non-object
                                    // "data", so this case skips quietly instead of throwing. The
                                    // same goes for del_topic and del_review, and each is applied
                                    // only if present.
                                    JSONObject topicJB = jsonObject.optJSONObject("data");
                                    if (topicJB != null) {
                                        JSONObject delTopic = topicJB.optJSONObject("del_topic");
                                        if (delTopic != null) {
                                            boolean delTopicStatus = delTopic.optBoolean("status");
                                            appConfigurationManager.get().setDelTopicStatus(delTopicStatus);
                                            // A missing "times" falls back to 0, as in the
                                            // del_review branch below.
                                            int delTopicTimes = delTopic.optInt("times");
                                            appConfigurationManager.get().setDelTopicTimes(delTopicTimes);
                                        }
                                        JSONObject delReview = topicJB.optJSONObject("del_review");
                                        if (delReview != null) {
                                            boolean delReviewStatus = delReview.optBoolean("status");
                                            appConfigurationManager.get().setDelReviewStatus(delReviewStatus);
                                            int delReviewTimes = delReview.optInt("times");
                                            appConfigurationManager.get().setDelReviewTimes(delReviewTimes);
                                        }
                                    }
                                    break;
                                case "weibo_send_message":
                                    appConfigurationManager.get().setRegisterToShareSina(status);
                                    break;
                                case "ybb_feeds_hot_topic":
                                    appConfigurationManager.get().setYbbFeedsHotTopic(status);
                                    break;
                                case "ybb_homepage_view_feeds":
                                    appConfigurationManager.get().setYbbHomepageViewFeeds(status);
                                    break;
                                case "is_chase_post":
                                    appConfigurationManager.get().setFollowupTopicStatus(status);
                                    break;
                                case "hot_review_area":
                                    appConfigurationManager.get().setHotReviewStatus(status);
                                    // The default count is written only when "data" exists, while
                                    // the status is always written for this type.
                                    if (jsonObject.has("data")) {
                                        appConfigurationManager.get().setHotReviewDefaultCount(jsonObject.optJSONObject("data").optInt("default_nums"));
                                    }
                                    break;
                                case "feeds_type":
                                    // The whole entry goes to the news home controller first. The
                                    // local fields below are then read from data, and a field that
                                    // is 0 or missing maps to false for circle_home_ydata.
                                    NewsHomeDoorController.getInstance().updateVideoFeedsConfig(PregnancyApp.getContext(), jsonObject);
                                    if (jsonObject.has("data")) {
                                        JSONObject data = jsonObject.optJSONObject("data");
                                        // Only a value of exactly 1 turns circle_home_ydata on.
                                        appConfigurationManager.get().setCircleHomeYdata(data.optInt("circle_home_ydata") == 1);
                                        appConfigurationManager.get().setHomeTimeView(data.optInt("time_view"));
                                        appConfigurationManager.get().setNewsHomeBottomContent(data.optInt("bottom_content"));
                                        appConfigurationManager.get().setNewsHomeFeedbackButton(data.optInt("feedback_button"));
                                        appConfigurationManager.get().setNewsHomeIconViewType(data.optInt("icon_view"));
                                        appConfigurationManager.get().setCommunityFeedsBottomContentType(data.optInt("yq_bottom_content"));
                                    }
                                    break;
                                case "topic_cache_time":
                                    appConfigurationManager.get().setTopicCacheHourTimeStatus(status);
                                    if (jsonObject.has("data")) {
                                        appConfigurationManager.get().setTopicCacheHourTime(jsonObject.optJSONObject("data").optInt("time"));
                                    }
                                    break;
                                case "copy_copyright":
                                    if (jsonObject.has("data")) {
                                        appConfigurationManager.get().setCopyRightTail(jsonObject.optJSONObject("data").optString("words"));
                                    }
                                    break;
                                case "view_praise_notice":
                                    appConfigurationManager.get().setGiveThumbsStatus(status);
                                    break;

                                case "append_user_agent":
                                    // This sets the WebView user-agent flag directly on
                                    // WebViewController, not through appConfigurationManager.
                                    WebViewController.getInstance().setAppendUserAgent(status);
                                    break;
                                case "use_xmly_music":
                                    // This case checks that "status" is present before writing. An
                                    // entry without it keeps the earlier setting, whereas most
                                    // cases would store false.
                                    if (jsonObject.has("status")) {
                                        appConfigurationManager.get().setUseXmlyMusic(jsonObject.optBoolean("status"));
                                    }
                                    break;
                                case "float_view_time":
                                    if (status) {
                                        if (jsonObject.has("data")) {
                                            JSONObject data = jsonObject.getJSONObject("data");
                                            if (data.has("time")) {
                                                // getInt throws for a non-numeric time and ends the
                                                // loop. The stored duration is time multiplied by
                                                // 1000: a time of 5 gives 5000. With status false
                                                // nothing changes.
                                                int time = data.getInt("time");
                                                FloatViewUtil.getInstance().setShowDuration(time * 1000);
                                            }
                                        }
                                    }
                                    break;
                                // status is ignored. The mere presence of this entry triggers a
                                // token refresh when the account is enabled, and that refresh is
                                // submitted as its own task.
                                case "refresh_auth":
                                    // 刷新原始账号
                                    if (isAccountEnabled()) {
                                        refreshAuthToken();
                                    }
                                    break;
                                case "isShowWindowManagerAD":
                                    // The flag is kept in FileStoreProxy under
                                    // "is_show_windowmanager", not in appConfigurationManager.
                                    FileStoreProxy.setBoolean("is_show_windowmanager", status);
                                    break;
                                case "login_phone_bind":
                                    if (status) {
                                        // The "data" value is read as a string and parsed by
                                        // fastjson into a LoginPhoneBindDO. An entry with status
                                        // false does not clear a binding saved earlier.
                                        welcomeManager.get().saveLoginPhoneBind(JSON.parseObject(jsonObject.optString("data"), LoginPhoneBindDO.class));
                                    }
                                    break;
                                case "invite_review_modal":
                                    // This case has no break, so control falls into default, which
                                    // only breaks.
                                    appConfigurationManager.get().setInviteReviewModal(status);
                                // default is placed mid-switch, but Java picks the case by value,
                                // so the labels after it are still matched normally.
                                default:
                                    break;
                                case "notice_frequency_day":
                                    // Status false stores -1. Status true without "data" or "time"
                                    // leaves the old value. Example: status true with time 3
                                    // stores 3, and a later status false stores -1.
                                    if (status) {
                                        if (jsonObject.has("data")) {
                                            JSONObject data = jsonObject.getJSONObject("data");
                                            if (data.has("time")) {
                                                int time = data.getInt("time");
                                                appConfigurationManager.get().setNoticeFrequencyDay(time);
                                            }
                                        }
                                    } else {
                                        appConfigurationManager.get().setNoticeFrequencyDay(-1);
                                    }
                                    break;
                                case "is_enable_new_permission_dialog":
                                    // The flag goes to DoorHelper storage under the same name as
                                    // the type.
                                    DoorHelper.saveBoolean(PregnancyApp.getContext(), "is_enable_new_permission_dialog", status);
                                    break;
                                case "ga_switch_base":
                                    // The whole entry is stored as a string first. The switch then
                                    // gets the opposite of the personal-recommend setting: when
                                    // recommendations are open, updateGaSwitch receives false.
                                    DoorHelper.saveString(PregnancyApp.getContext(), "ga_switch_base", jsonObject.toString());
                                    GaDoorController.getInstance().updateGaSwitch(!Helper.isPersonalRecommendOpen());
                                    break;
                                case "reveal_num":
                                    // With status false the earlier comment count is kept; only
                                    // status true with data writes a new number, and a missing num
                                    // writes 0.
                                    if (status) {
                                        if (jsonObject.has("data")) {
                                            JSONObject data = jsonObject.getJSONObject("data");
                                            appConfigurationManager.get().setNewsCommentRealNum(data.optInt("num"));
                                        }
                                    }
                                    break;
                                case "album_print":
                                    // Status false clears both the URL and the text to "". Status
                                    // true without data leaves both unchanged.
                                    if (status) {
                                        if (jsonObject.has("data")) {
                                            JSONObject data = jsonObject.getJSONObject("data");
                                            appConfigurationManager.get().setAlbumPrintUrl(data.optString("url"));
                                            appConfigurationManager.get().setAlbumText(data.optString("text"));
                                        }
                                    } else {
                                        appConfigurationManager.get().setAlbumPrintUrl("");
                                        appConfigurationManager.get().setAlbumText("");
                                    }
                                    break;
                                case "collection_isshow_goods":
                                    // The flag is written through SharedPreferencesUtil under the
                                    // key "show_eco_collect_tab", so it is not stored under the
                                    // type name here.
                                    SharedPreferencesUtil.putBoolean(PregnancyApp.getContext(), "show_eco_collect_tab", status);
                                    break;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // This call is made on the caller's thread right after the first task is submitted, not
        // after that task finishes.
        loadYbbAppSettings();
    }

    /**
     * loadYbbAppSettings:获取孕百科特有的app设置项:政策调用方法
     */
    private void loadYbbAppSettings() {
        // This response is expected to be an object whose "data" is an array. Any other shape
        // leaves array null and nothing is applied.
        submitNetworkTask("getYbbAppSet", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult result = welcomeManager.get().fetchYbbAppSettings(getHttpHelper());
                if (result != null && result.getResult() != null) {
                    try {
                        JSONObject object = new JSONObject(result.getResult()
                                .toString());
                        JSONArray array = null;
                        if (object.has("data")
                                && object.get("data") instanceof JSONArray) {
                            array = object.getJSONArray("data");
                        }
                        if (array != null) {
                            String type;
                            boolean status;
                            int length = array.length();

                            for (int i = 0; i < length; i++) {
                                JSONObject jsonObject = array
                                        .getJSONObject(i);
                                type = jsonObject.optString("type");
                                status = jsonObject.optBoolean("status");
                                JSONObject data;
                                if (jsonObject.has("data")
                                        && jsonObject.get("data") instanceof JSONObject) {
                                    data = jsonObject
                                            .getJSONObject("data");
                                }
                                // An empty type skips the entry before it is saved, so such
                                // entries leave no DoorPref record.
                                if (!StringUtils.isNotEmpty(type)) {
                                    continue;
                                }
                                // Entries go into the same DoorPref store as loadAppSettings,
                                // keyed by type. A type present in both responses keeps whichever
                                // request wrote it last.
                                DoorPref.saveConfig(type,
                                        jsonObject.toString(), PregnancyApp.getContext());
                                // ybb_privacy_policy is the only type acted on. Other types are
                                // only saved raw.
                                switch (type) {// 设置盒子
                                    case "ybb_privacy_policy":// 是否开启《隐私政策》
                                        appConfigurationManager.get().setShowPrivatePolicyDlg(status);
                                        break;
                                }

                            }

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    // APP启动时，刷新原始用户授权
    private void refreshAuthToken () {
        // Runs only as a task, so the caller returns before the token is refreshed.
        submitNetworkTask("refresh_token", new HttpRunnable() {
            @Override
            public void run() {
                // The current account and the stored original user id are both read on the task's
                // run, not when refresh_auth was seen.
                AccountDO user = getAccountManager().getAccount();
                String userId = appConfigurationManager.get().getOrigUserId();
                String newToken = welcomeManager.get().refreshToken(user, userId);
                // A null token from refreshToken leaves the stored account as it was. A new token
                // is set on the account returned by getAccount and then saved through saveAccount.
                if (!StringUtils.isNull(newToken)) {
                    getAccountManager().getAccount().setAuthToken(newToken);
                    getAccountManager().saveAccount(getAccountManager().getAccount());
                }
            }
        });
    }

    /**
     * Fetches night-mode skin metadata and stores it. The skin itself is not downloaded here; only
     * the URL, size, checksum, name and version are recorded.
     */
    public void loadNightModeShift() {
        submitNetworkTask("getNightModeShift", new HttpRunnable() {
            @Override
            public void run() {

                // execute is given NightModeShiftModel.class. The body is then read as a
                // LingganDataWrapper whose data field holds that model.
                HttpResult result = callRequester(NightModeShiftController.NightModeShiftServices.class).fetchNightModeShift().execute(NightModeShiftModel.class);
                if (result != null && result.isSuccess()) {
                    if (result.getResult() != null) {
                        NightModeShiftModel data = (NightModeShiftModel) ((LingganDataWrapper) result.getResult()).data;
                        if (data != null) {
                            // The download URL is stored before the version check, so it is
                            // refreshed even when no newer skin is available.
                            appConfigurationManager.get().setNightModeUrl(data.getDownload_url());

                            //比较皮肤版本
                            int localVersion = appConfigurationManager.get().getNightModeApkVersion();
                            // Example: server version 3 against local 2 sets the flag. Equal or
                            // lower versions leave the flag as it was and never reset it to false.
                            if (data.getSkin_version() > localVersion) {
                                appConfigurationManager.get().setNightModeApkYon(true);
                            }

                            appConfigurationManager.get().setNightModeApkPackageName(data.package_name);
                            appConfigurationManager.get().setNightModeApkSize(data.skin_size);
                            appConfigurationManager.get().setNightModeApkMd5(data.getMd5_file());

                            // The name is built by StringUtils.concat from the skin id, "_" and
                            // the version, in that order.
                            appConfigurationManager.get().setNightModeApkName(StringUtils.concat(data.getSkin_id(), "_", data.getSkin_version()));
                            // The server version becomes the local version, so the same version on
                            // the next launch no longer counts as newer.
                            appConfigurationManager.get().setNightModeApkVersion(data.getSkin_version());
                        }

                    }
                }
            }
        });
    }

    /**
     * 启动补丁文件重装任务
     */
    public void applyPatchApk() {
        // Runs on the calling thread with no task wrapper, unlike most methods here.
        PatchApkManager.getInstance().reinstallPatch();
    }

    /**
     * 创建桌面快捷方式
     */
    public void createShortcut(Context context) {
        // The flag is set even when no shortcut is made. On Android N or later the method makes
        // none, yet it records the step as done, so it runs at most once while the stored flag
        // stays set.
        if (!FileStoreProxy.getBoolean("has_shortcut_created", false)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                ShortcutManager.getInstance().createShortcut(context, WelcomeActivity.class, R.drawable.icon,
                        context.getResources().getString(com.cmic.sso.R.string.app_name));
            }
            FileStoreProxy.setBoolean("has_shortcut_created", true);
        }
    }

    /**
     * 测量用户业务数据
     */
    public HashMap<String, String> fetchUserBizInfo() {
        // A null map skips both the timestamp and the upload, and null is returned to the caller.
        HashMap<String, String> map = userBizManager.get().getBirthdayStats();

        if (map != null) {
            // The time is recorded when the upload task is submitted, before the upload runs, so
            // it is set even if the upload later fails.
            appConfigurationManager.get().setUserInfoUploadTime(Calendar.getInstance().getTimeInMillis());
            submitNetworkTask("upload_user_info_cause_baby_info", new HttpRunnable() {

                @Override
                public void run() {
                    userBizManager.get().uploadFullProfile(getHttpHelper());
                }

            });
        }

        return map;
    }

    /**
     * 获取用户信息
     */
    public void loadUserInfo() {
        submitNetworkTask("get_user_info", false, new HttpRunnable() {

            @Override
            public void run() {
                // The profile is fetched only when uploadChangedProfile returns true. Otherwise
                // nothing below runs and no local data changes.
                if (userBizManager.get().uploadChangedProfile(getHttpHelper())) {
                    HttpResult result = userBizManager.get().fetchProfile(getHttpHelper());
                    if (result != null) {
                        try {
                            if (result.isSuccess()) {
                                // A success result whose body is not a JSON object throws
                                // JSONException. The catch then skips every save in this task.
                                String jsonStr = result.getResult().toString();
                                JSONObject userInfo = new JSONObject(jsonStr);
                                AccountOrigDTO accountOrigDTO = mLoginManager.get().parseAccountJson(userInfo);
                                // result is reused for the address call. A null address result
                                // skips the address save but still saves the baby and account
                                // below.
                                result = myProfileManager.get().fetchAddress(getHttpHelper());
                                if (result != null) {
                                    saveAddressInfo(accountOrigDTO.userInfoDO, result);
                                }
                                // The baby record gets the account's user id before it is saved,
                                // so the baby is linked to the fetched account.
                                accountOrigDTO.babyDO.setUserId(accountOrigDTO.accountDO.getUserId());
                                babyMultiManager.get().saveBaby(accountOrigDTO.babyDO);
                                // The baby is saved before the original account data; both use
                                // objects from the same parse.
                                accountOrigManager.get().saveAccountOrig(accountOrigDTO);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * 保存
     */
    private void saveAddressInfo(UserInfoDO userInfoDO, HttpResult result) {
        // Only a success result is processed, and only the first address in the array is used.
        if (result != null) {
            if (result.isSuccess()) {
                // 解析结果及保存
                if (!StringUtils.isNull(result.getResult().toString())) {
                    JSONArray array;
                    JSONObject obj;
                    try {
                        // An empty array makes getJSONObject(0) throw. The catch swallows it, and
                        // saveUserInfo below still runs with the address fields unchanged.
                        array = new JSONArray(String.valueOf(result.getResult()));
                        obj = array.getJSONObject(0);
                        // Text fields missing from the object become "", and province, city and
                        // area become 0 through optInt.
                        userInfoDO.setUserAddressId(obj.has("id") ? obj.getString("id") : "");
                        userInfoDO.setUserDeliveryName(obj.has("recipient") ? obj.getString("recipient") : "");
                        userInfoDO.setUserAddress(obj.has("detail") ? obj.getString("detail") : "");
                        userInfoDO.setZipCode(obj.has("postcode") ? obj.getString("postcode") : "");
                        userInfoDO.setDeliveryPhoneNumber(obj.has("phone_number") ? obj.getString("phone_number") : "");
                        userInfoDO.setUserProvinceId(obj.optInt("province"));
                        userInfoDO.setUserCityId(obj.optInt("city"));
                        userInfoDO.setUserZoneId(obj.optInt("area"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                // This save runs for any success result, even when parsing failed or the body
                // string was judged null. The user info passed in is stored either way.
                mUserInfoManager.get().saveUserInfo(userInfoDO);
            }
        }
    }

    public boolean isShowOldUserFeature() {
        // A version code never written reads as 0. Example: 0 or 45 returns true, while 46 or more
        // returns false.
        int lastVersionCode = FileStoreProxy.getInt("last_show_old_user_feature_version_code", 0);
        return lastVersionCode == 0 || lastVersionCode < 46;
    }

    /**
     * 初始化播放器引擎
     */
    public void initPlayerEngine() {
        // The application context is cast to Application for init, and the video download
        // directory is resolved from the same context.
        QuavolixPlayerEngine.Instance().init((Application) PregnancyApp.getContext(), false, VideoDownManager.getVideoDir(PregnancyApp.getContext()));
    }

    /**
     * 同步原始账号
     */
    public void syncAccount(Context context) {
        try {
            // The account id is narrowed to int with intValue, so values outside int range wrap
            // around.
            int userId = Long.valueOf(getAccountId()).intValue();
            String userToken = accountManager.get().getAccount().getAuthToken();
            // With an enabled account, the user is saved only when UserController reports type 0.
            // Otherwise a virtual user is saved, and only when no local user id (0) exists yet.
            if (isAccountEnabled()) {
                int type = UserController.getInstance().getUserType(context);
                String sessionId = UserController.getInstance().getSessionToken(context);
                if (type == 0) {
                    AccountHelper.getInstance(context).saveUser(userId, sessionId);
                }
            } else {
                int localuserId = UserController.getInstance().getLocalUserId(context);
                if (localuserId == 0) {
                    AccountHelper.getInstance(context).saveVirtualUser(userId, userToken);
                }
            }
        } catch (Exception e) {
            // Any exception, including a failed number conversion, is printed and swallowed, so
            // the caller sees no failure.
            e.printStackTrace();
        }
    }

    /**
     * 数据迁移
     */
    public void migrateData(Context context) {
        // Runs only while the stored migration version is not 1. It writes 1 at the end whichever
        // branch ran, so a later call does nothing.
        if (getDataMoveVersion() != 1) {// 数据迁移
            String loginType = appConfigurationManager.get().getLoginPlatform();
            AccountHelper.getInstance(context).setLoginType(loginType);

            FrameworkDocker docker = FrameworkDocker.getInstance();
            long realUserId = docker.getRealUserId();
            long virtualUserId = docker.getVirtualUserId();
            // When FrameworkDocker has neither a real nor a virtual user id, the real account is
            // copied over. The copy needs a non-zero id and an account type other than 2.
            if (realUserId == 0 && virtualUserId == 0) {
                // The long user id is cast to int, so values outside int range wrap.
                int userId = (int) accountManager.get().getUserId();
                if (userId != 0 && accountManager.get().getAccount().getType() != 2)//假账号也存了 实账号没有账号的情况下，
                {
                    String sessionId = accountManager.get().getUserToken();
                    AccountHelper.getInstance(context).saveUser(userId, sessionId);
                }
            } else {
                // When FrameworkDocker already holds an id, only the virtual user and its token
                // are copied over.
                int localuserId = (int) accountManager.get().getVirtualUserId();
                String devUserToken = accountManager.get().getVirtualUserToken();
                AccountHelper.getInstance(context).saveVirtualUser(localuserId, devUserToken);
            }
            saveDataMoveVersion(1);
        }
    }

    /**
     * 获取移动数据版本号
     */
    private int getDataMoveVersion() {
        // The key "DataMoveVersion" defaults to 0, so on a fresh install migrateData treats the
        // migration as pending.
        return FileStoreProxy.getInt("DataMoveVersion", 0);
    }

    /**
     * 保存数据迁移版本号
     */
    private void saveDataMoveVersion(int version) {
        FileStoreProxy.setInt("DataMoveVersion", version);
    }


    @Cost
    public void trackCost() {

    }

    /**
     * 首次启动 顺便拉取本地提醒文案
     */
    public void loadLocalRemindMsg() {
        // The daily check runs inside the task at run time. This differs from loadTabSetInfo,
        // which checks the network before submitting.
        submitNetworkTask("getLocalRemindMsg", new HttpRunnable() {
            @Override
            public void run() {
                //已经获取过本地数据，不在获取 联网可用
                if (!localMessageManager.get().isRemindMsgQueriedToday() && NetWorkStatusUtils.isNetworkAvailable(PregnancyApp.getContext())) {
                    // The day is marked as queried before the fetch starts, so a fetch that fails
                    // is not repeated by this check until the next day.
                    localMessageManager.get().markRemindMsgQueriedToday();
                    localMessageManager.get().fetchRemindMsgs(getHttpHelper());
                }
            }
        });
    }
}
