/*
 * Controller behind the welcome screen that runs startup work as named background tasks and
 * applies their results to the app's shared state. It reports device and client info and fetches
 * the remote settings list, writing each entry into appConfigurationManager, the patch manager,
 * behavior statistics or the traveler switches. It also fetches the user profile and address and
 * saves them. Local helpers create the launcher shortcut once, check for data left by an older
 * version and publish the result on EventBus, and look up the splash ad. Besides the injected
 * managers, it relies on the managers and task methods it inherits from PregnancyController.
 */
package com.oblatia.pregnancy.controller.welcome;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.velmefen.yunqi.R;
import com.quavolix.adsdk.model.ADModel;
import com.quavolix.adsdk.model.AD_ID;
import com.oblatia.app.common.behaviorstatistics.BehaviorController;
import com.oblatia.app.common.behaviorstatistics.BehaviorPageModel;
import com.oblatia.framework.biz.common.BizResult;
import com.oblatia.framework.biz.patch.PatchApkManager;
import com.oblatia.framework.biz.patch.PatchInfo;
import com.oblatia.framework.biz.ui.traveler.AppTraveler;
import com.oblatia.framework.biz.util.PackageUtil;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.data.AccountOrigDTO;
import com.oblatia.pregnancy.data.OblaTiaProductDO;
import com.oblatia.pregnancy.data.UserInfoDO;
import com.oblatia.pregnancy.manager.UserBizManager;
import com.oblatia.pregnancy.manager.login.LoginManager;
import com.oblatia.pregnancy.manager.my.CalendarRecordManager;
import com.oblatia.pregnancy.manager.my.MyProfileManager;
import com.oblatia.pregnancy.manager.welcome.WelcomeManager;
import com.oblatia.pregnancy.plugin.manager.ADModelManager;
import com.oblatia.pregnancy.ui.welcome.WelcomeActivity;
import com.oblatia.pregnancy.utils.StringToolUtils;
import com.oblatia.sdk.common.filestore.FileStoreProxy;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.task.HttpRunnable;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeController extends PregnancyController {

    /**
     * Injected fields are package-private so that the generated adapter can assign them directly;
     * they are null until injection has run.
     */
    @Inject
    WelcomeManager welcomeManager;
    @Inject
    ADModelManager splashADManager;
    @Inject
    LoginManager mLoginManager;
    @Inject
    UserBizManager userBizManager;
    @Inject
    MyProfileManager myProfileManager;
    @Inject
    CalendarRecordManager calendarRecordManager;

    /**
     * The upload runs inside a named network task, and the runnable uses the HTTP helper that
     * getHttpHelper supplies.
     */
    public void uploadDeviceInfo() {
        submitNetworkTask("upload-device-info", new HttpRunnable() {
            @Override
            public void run() {
                welcomeManager.uploadDeviceInfo(getHttpHelper());
            }
        });
    }

    public void uploadClientInfo() {
        // When the inherited canUploadClientInfo check fails, no task is submitted at all.
        if (canUploadClientInfo()) {
            submitNetworkTask("upload-client-info", new HttpRunnable() {
                @Override
                public void run() {
                    oblatiaStatisticalManager.uploadClientInfo(getHttpHelper()
                            , getAppContext()
                            , accountManager.getUserId()
                            , appConfigurationManager.getChannelId()
                            , appConfigurationManager.getAppVersion()
                            , true
                            , appConfigurationManager.getDeviceId());
                }
            });
        }
    }

    public void updateBehaviorPages() {
        // Restores the behavior pages saved locally through welcomeManager. getAppSettings later
        // replaces them when the server sends a statistic_session_page entry.
        BehaviorController.getInstance().setBehaviorPages(welcomeManager.getBehaviorPages());
    }

    public void getAppSettings() {
        submitNetworkTask("get_app_settings", new HttpRunnable() {
            @Override
            public void run() {
                // The response data is parsed as a JSON array of objects, each carrying a "type"
                // string, a "status" boolean and an optional "data" payload.
                BizResult bizResult = welcomeManager.getAppSettings(getHttpHelper());
                // With a null result or null data, nothing is parsed and every stored setting
                // keeps its previous value.
                if (bizResult != null && bizResult.getData() != null) {
                    try {
                        // A JSONException anywhere in the loop jumps to the catch and skips all
                        // remaining entries, while earlier entries stay applied. For example, if
                        // the third entry's "data" is not an object, entries one and two are
                        // applied and the rest are ignored.
                        JSONArray jsonArray = new JSONArray(bizResult.getData().toString());
                        int length = jsonArray.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject jData = jsonArray.getJSONObject(i);
                            String type = jData.optString("type");
                            // optBoolean yields false when "status" is missing, so types that use
                            // status treat a missing flag as off.
                            boolean status = jData.optBoolean("status");
                            // Entries with no type are skipped. Types that match no branch,
                            // including "download", change nothing.
                            if (StringToolUtils.isNull(type)) continue;
                            if(type.equals("download")) {
                            } else if (type.equals("push")) {
                                appConfigurationManager.setUseTcpPush(status);
                            } else if (type.equals("email_register")) {
                                appConfigurationManager.setShowEmailRegister(status);
                            } else if (type.equals("cycle_day")) {
                                // has only checks that the key exists; getJSONObject still throws
                                // if the value is not an object, which ends the whole loop.
                                if (jData.has("data")) {
                                    JSONObject object = jData.getJSONObject("data");
                                    // optInt gives 0 when "day" is absent, and that 0 is stored as
                                    // the cycle day.
                                    int num = object.optInt("day");
                                    appConfigurationManager.setCycleDay(num);
                                }
                            } else if (type.equals("image_upload")) {
                                if (jData.has("data")) {
                                    JSONObject object = jData.getJSONObject("data");
                                    if (object != null) {
                                        // Value 1 turns the upload setting on and 2 turns it off;
                                        // any other value, including a missing one (0), leaves the
                                        // current setting as it is.
                                        int s = object.optInt("type");
                                        if (s == 1)
                                            appConfigurationManager.setUseQuavolixImageUpload(true);
                                        else if (s == 2) {
                                            appConfigurationManager.setUseQuavolixImageUpload(false);
                                        }
                                    }
                                }
                            } else if (type.equals("treasure_box")) {
                                appConfigurationManager.setShowBaibaoxiang(status);
                            } else if (type.equals("msg_push_type")) {
                                if (jData.has("data")) {
                                    JSONObject object = jData.getJSONObject("data");
                                    int flag = object.optInt("type");
                                    // Only flag 1 enables the setting; any other value, including
                                    // a missing one, disables it.
                                    appConfigurationManager.setUseMiPush(flag == 1);
                                }
                            } else if (type.equals("EBHomeWeb")) {
                                if (jData.has("data")) {
                                    JSONObject object = jData.getJSONObject("data");
                                    appConfigurationManager.setEBHomeWebUrl(object.optString("url"));
                                }
                            } else if (type.equals("EBMyOrder")) {
                                if (jData.has("data")) {
                                    JSONObject object = jData.getJSONObject("data");
                                    appConfigurationManager.setEBMyOrderUrl(object.optString("url"));
                                    // The URL is stored first and then cleared to an empty string
                                    // when status is false, so a disabled entry leaves an empty
                                    // URL.
                                    if (!status) {
                                        appConfigurationManager.setEBMyOrderUrl("");
                                    }
                                }
                            } else if (type.equals("EBMyCart")) {
                                if (jData.has("data")) {
                                    JSONObject object = jData.getJSONObject("data");
                                    appConfigurationManager.setEBMyCartUrl(object.optString("url"));
                                    if (!status) {
                                        appConfigurationManager.setEBMyCartUrl("");
                                    }
                                }
                            } else if (type.equals("EBMyFavor")) {
                                if (jData.has("data")) {
                                    JSONObject object = jData.getJSONObject("data");
                                    // Unlike EBMyOrder and EBMyCart, this URL is stored without
                                    // looking at status.
                                    appConfigurationManager.setEBMyFavorUrl(object.optString("url"));
                                }
                            } else if (type.equals("EBTopTitle")) {
                                if (jData.has("data")) {
                                    JSONObject object = jData.getJSONObject("data");
                                    appConfigurationManager.setEBTopTitle(object.optString("title"));
                                }
                            } else if (type.equals("EBTabTitle")) {
                                if (jData.has("data")) {
                                    JSONObject object = jData.getJSONObject("data");
                                    appConfigurationManager.setEBTabTitle(object.optString("title"));
                                }
                            } else if (type.equals("taobaopid")) {
                                if (jData.has("data")) {
                                    JSONObject object = jData.getJSONObject("data");
                                    String taobaoPid = object.optString("id");
                                    appConfigurationManager.setEbTaobaoPid(taobaoPid);
                                }
                            } else if (type.equals("yunqi_yzj_tab")) {
                                // Reads "status" again directly, giving the same value as the
                                // status variable.
                                appConfigurationManager.setYzjTabEnabled(jData.optBoolean("status"));
                            } else if (type.equals("special_sell_point")) {// 特卖时间段
                                if (jData.has("data")) {
                                    JSONObject object = jData.getJSONObject("data");
                                    appConfigurationManager.setSpecialSellStartTime(object.optString("start_time"));
                                    appConfigurationManager.setSpecialSellEndTime(object.optString("end_time"));
                                }
                            } else if (type.equals("jspatch")) {// 下发补丁版本的信息
                                // optJSONObject returns null for a missing or non-object payload,
                                // so this branch is skipped instead of throwing.
                                JSONObject data = jData.optJSONObject("data");
                                if (null != data) {
                                    String md5file = data.optString("md5file");
                                    String url = data.optString("url");
                                    String version = data.optString("version");
                                    //下发空版本、0或关闭时，直接删除补丁
                                    if (StringUtils.isEmpty(version) || StringUtils.isEqual(version, "0") || !status) {
                                        PatchApkManager.getInstance().clearPatch(PregnancyApp.getContext());
                                    } else {
                                        PackageInfo pInfo = PackageUtil.getPackageInfo(PregnancyApp.getContext());
                                        // The installed versionName is stored in the PatchInfo
                                        // next to the patch version from the server.
                                        String appVersion = pInfo.versionName;
                                        PatchInfo info = new PatchInfo(md5file, version, url, appVersion);
                                        processPatch(info);
                                    }
                                }

                            } else if (type.equals("quavolix_family")) {
                                if (jData.has("data")) {
                                    JSONObject object = jData.getJSONObject("data");
                                    String title = object.optString("title");
                                    appConfigurationManager.setQuavolixFamilyTitle(title);
                                    JSONArray arrays = object.optJSONArray("list");
                                    List<OblaTiaProductDO> produces = new ArrayList<OblaTiaProductDO>();
                                    // The null check sits in the loop condition, so a missing
                                    // "list" still saves an empty product list after storing the
                                    // title.
                                    for (int k = 0; arrays != null && k < arrays.length(); k++) {
                                        JSONObject objects = arrays.getJSONObject(k);
                                        OblaTiaProductDO model = new OblaTiaProductDO(objects);
                                        produces.add(model);
                                    }
                                    welcomeManager.saveOblaTiaProducts(produces);
                                }
                            } else if (type.equals("pregnancy_slide_button")) {//  孕期版切换动画配置开关
                                appConfigurationManager.setHomePageLeftRightIndicatorStatus(status);
                            } else if (type.equals("hotsell_product")) {
                                appConfigurationManager.setHotSellEnabled(status);
                                if (jData.has("data")) {
                                    JSONObject object = jData.getJSONObject("data");
                                    appConfigurationManager.setHotSellTitle(object.optString("title"));
                                }
                            } else if (type.equals("taokepid")) {
                                // The ID is written only when status is true; a false status
                                // leaves any earlier stored ID unchanged.
                                if (status) {
                                    if (jData.has("data")) {
                                        JSONObject object = jData.getJSONObject("data");
                                        appConfigurationManager.setEbTaokePid(object.optString("id"));
                                    }
                                }
                            } else if (type.equals("taepid")) {
                                // Same rule as taokepid: the stored ID is updated only when status
                                // is true.
                                if (status) {
                                    if (jData.has("data")) {
                                        JSONObject object = jData.getJSONObject("data");
                                        appConfigurationManager.setEbTaePid(object.optString("id"));
                                    }
                                }
                            } else if (type.equals("statistic_session_page")) {//埋点页面更新
                                if (jData.has("data")) {
                                    JSONArray lists = StringUtils.getJsonArray(
                                            jData.getJSONObject("data"), "list");
                                    List<BehaviorPageModel> models = new ArrayList<BehaviorPageModel>();
                                    // Each list object is turned into a BehaviorPageModel in
                                    // order.
                                    for (int u = 0; u < lists.length(); u++) {
                                        JSONObject object = lists.getJSONObject(u);
                                        BehaviorPageModel model = new BehaviorPageModel(object);
                                        models.add(model);
                                    }
                                    // The pages take effect at once in BehaviorController and are
                                    // also saved, so that updateBehaviorPages can restore them on
                                    // a later start.
                                    BehaviorController.getInstance().setBehaviorPages(models);
                                    welcomeManager.saveBehaviorPages(models);
                                }
                            } else if (type.equals("DisableHttpDNS") || type.equals("swipe_enable")) {//这两项开关在此不处理
                            } else if (type.equals("union_login")) {   //联合登陆开关
                                // These two switches are stored by AppTraveler using the
                                // application context rather than by appConfigurationManager.
                                AppTraveler.getInstance().setUnionLoginEnabled(PregnancyApp.getContext(), status);
                            } else if (type.equals("last_login_popup")) {
                                // 退出登录弹窗开关
                                AppTraveler.getInstance().setLastLoginPopupEnabled(PregnancyApp.getContext(), status);
                            } else if (type.equals("user_delete_topic_review")) {
                                // The topic and reply switches are read on their own, so either
                                // nested object may be absent; a missing "times" is stored as 0.
                                JSONObject data = jData.optJSONObject("data");
                                if (null != data) {
                                    //删帖开关
                                    JSONObject del_topic = data.optJSONObject("del_topic");
                                    if (null != del_topic) {
                                        boolean del_topic_status = del_topic.optBoolean("status");
                                        appConfigurationManager.setDelTopicStatus(PregnancyApp.getContext(), del_topic_status);
                                        int del_topic_times = del_topic.optInt("times");
                                        appConfigurationManager.setDelTopicTimes(PregnancyApp.getContext(), del_topic_times);
                                        LogUtils.log("cs", "删帖开关-->" + del_topic_status + ", times = " + del_topic_times);
                                    }

                                    //删回复开关
                                    JSONObject del_review = data.optJSONObject("del_review");
                                    if (null != del_review) {
                                        boolean del_review_status = del_review.optBoolean("status");
                                        appConfigurationManager.setDelReviewStatus(PregnancyApp.getContext(), del_review_status);
                                        int del_review_times = del_review.optInt("times");
                                        appConfigurationManager.setDelReviewTimes(PregnancyApp.getContext(), del_review_times);
                                        LogUtils.log("cs", "删回复开关-->" + del_review_status + ", times = " + del_review_times);
                                    }
                                }
                            } else if (type.equals("weibo_send_message")) {  //微博私信开关
                                appConfigurationManager.setWeiboMessageEnabled(status);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * The patch update runs as a separate named network task rather than inside the settings loop.
     * The parameter is final so that the anonymous runnable can capture it.
     */
    private void processPatch(final PatchInfo info) {
        submitNetworkTask("process-apatch", new HttpRunnable() {
            @Override
            public void run() {
                PatchApkManager.getInstance().updatePatch(PregnancyApp.getContext(), info);
            }
        });
    }

    /**
     * 禁用补丁监听
     */
    public void disablePatchMonitor() {
        PatchApkManager.getInstance().disableMonitor();
    }

    public void createShortcutIfNeeded(Context context) {
        // The flag is saved as true right after the broadcast is sent, whether or not the launcher
        // acts on it, so the shortcut is attempted only while the flag is unset.
        if (!FileStoreProxy.getBooleanValue("has_shortcut_created", false)) {
            createShortcut(context);
            FileStoreProxy.setValue("has_shortcut_created", true);
        }
    }

    /**
     * 加快捷方式
     */
    private void createShortcut(Context c) {
        // 点击快捷方式的操作
        Intent intentLauncher = new Intent();
        // The launch intent targets WelcomeActivity with MAIN and LAUNCHER, so tapping the
        // shortcut starts the app the same way as its icon.
        intentLauncher.setClass(c, WelcomeActivity.class);
        intentLauncher.setAction(Intent.ACTION_MAIN);
        intentLauncher.addCategory(Intent.CATEGORY_LAUNCHER);
        // The install request goes out as a broadcast with this launcher action, and launchers
        // that handle it read the extras below.
        Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        // 获取快捷键的图标
        Intent.ShortcutIconResource iconRes =
                Intent.ShortcutIconResource.fromContext(c,
                        R.drawable.icon);
        intent.putExtra(Intent.EXTRA_SHORTCUT_DUPLICATE, false); // 不允许重复创建
        // 快捷方式的图标
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
        // 快捷方式的名称
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, c
                .getResources().getString(R.string.app_name));
        // The launch intent built above is embedded as the action the shortcut performs.
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intentLauncher);
        c.sendBroadcast(intent);
    }

    public void postCheckOldVersionEvent(Context context) {
        // The event's flag is true only when old data exists, either as the old preference files
        // or as calendar data, and the data has not been synced yet. For example, if user.xml
        // exists and "data_sync" is unset, the flag is true; once "data_sync" is true, it is
        // false. Subscribers on the default EventBus receive the event.
        EventBus.getDefault().post(new CheckOldVersionEvent((hasOldVersionFiles(context) || calendarRecordManager.hasOldVersionData(context)) && isDataNotSynced()));
    }

    /**
     * 用户资料是否尚未同步
     */
    private boolean isDataNotSynced() {
        // A missing "data_sync" flag defaults to false, so a fresh install counts as not synced.
        return !FileStoreProxy.getBooleanValue("data_sync", false);
    }

    /**
     * 检查是否有老版本数据文件存在
     */
    private boolean hasOldVersionFiles(Context context) {
        // The parent of the files directory is the app's data directory. Its shared_prefs folder
        // holds the preference XML files, checked here as user.xml and data_saver.xml.
        String dataPath = context.getFilesDir().getParentFile().getAbsolutePath();
        dataPath = StringToolUtils.buildString(dataPath, "/shared_prefs");
        File userFile = new File(StringToolUtils.buildString(dataPath, "/user.xml"));
        File saverFile = new File(StringToolUtils.buildString(dataPath, "/data_saver.xml"));
        // The presence of either file counts as old-version data; the contents are not read.
        if (userFile.exists() || saverFile.exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 用户是否选择身份
     */
    public boolean hasRoleMode() {
        // A role mode of 0 means no role has been chosen, and any other value counts as chosen.
        return accountManager.getAccount().getRoleMode() != 0;
    }

    /**
     * 获取启动广告model
     */
    public ADModel getWelcomeAd(Context context) {
        // Asks the ad manager for the model stored under the welcome ad ID's value.
        return splashADManager.getADModel(context, AD_ID.WELCOME.value());
    }

    /**
     * Inner, non-static event class whose only payload is the flag that postCheckOldVersionEvent
     * computes.
     */
    public class CheckOldVersionEvent {
        public boolean hasOldVersion;

        public CheckOldVersionEvent(boolean hasOldVersion) {
            this.hasOldVersion = hasOldVersion;
        }
    }


    /**
     * 获取保存用户信息
     */
    public void getUserInfo() {
        submitTask("get_user_info", false, new HttpRunnable() {
            @Override
            public void run() {
                // On a failed result, nothing is parsed or saved; on a null result, the task ends
                // silently.
                HttpResult result = userBizManager.getUserInfo(getHttpHelper());
                if (result != null) {
                    try {
                        if (result.isSuccess()) {
                            String data = result.getResult().toString();
                            JSONObject json = new JSONObject(data);
                            // The profile JSON is turned into an account holding the account, user
                            // info and baby objects used below.
                            AccountOrigDTO mAccount = mLoginManager.parseLoginAccount(json);

                            // The address request runs in the same task after parsing, so the
                            // address can be written into the parsed userInfoDO before it is
                            // saved.
                            HttpResult addressResult = myProfileManager.getUserAddress(getHttpHelper());
                            if (addressResult != null) {
                                fillUserAddress(mAccount.userInfoDO, addressResult);
                            }
                            // The baby record takes the account's user ID before it is saved,
                            // which ties it to this user.
                            mAccount.babyDO.setUserId(mAccount.accountDO.getUserId());
                            babyManager.saveBaby(mAccount.babyDO);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Copies only the first address in the returned array into the user info. Missing string keys
     * become "" and missing numbers become 0. For example, [{"id":"7","recipient":"A"}] sets the
     * ID to "7" and the name to "A", the other text fields to "", and province, city and area to
     * 0.
     */
    private void fillUserAddress(UserInfoDO mAccount, HttpResult result) {
        if (result != null && result.isSuccess()) {
            // An empty result string skips parsing, but the user info is still saved below.
            if (!StringToolUtils.isNull(result.getResult().toString())) {
                try {
                    JSONArray newArray = new JSONArray(String.valueOf(result.getResult()));
                    // An empty array makes getJSONObject(0) throw. The catch then leaves the
                    // address fields as parsed from the profile, and the save still happens.
                    JSONObject object = newArray.getJSONObject(0);
                    mAccount.setUserAddressId(object.has("id") ? object.getString("id") : "");
                    mAccount.setUserDeliveryName(object.has("recipient") ? object.getString("recipient") : "");
                    mAccount.setUserAddress(object.has("detail") ? object.getString("detail") : "");
                    mAccount.setZipCode(object.has("postcode") ? object.getString("postcode") : "");
                    mAccount.setDeliveryPhoneNumber(object.has("phone_number") ? object.getString("phone_number") : "");
                    mAccount.setUserProvinceId(object.optInt("province"));
                    mAccount.setUserCityId(object.optInt("city"));
                    mAccount.setUserZoneId(object.optInt("area"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The save sits outside the try, so any successful address response persists the user
            // info, even when parsing fails partway.
            mUserInfoManager.saveUserInfo(mAccount);
        }
    }
}
