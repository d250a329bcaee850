/*
 * Implements the UtilSaver interface for this app. Other modules use it to read account,
 * e-commerce, display and pregnancy settings. Getters answer in one of four ways: from the
 * injected managers, from AppSwitcher constants, from FileStoreProxy keys, or with fixed null, 0
 * or false values. Most setters do nothing; only the night-mode, search-time, gestation-state,
 * open-search flag, pregnancy-start, Taobao user id and nickname setters store anything. The
 * managers sit behind Lazy wrappers, so each one is only obtained on the first get call of the
 * method that needs it.
 */
package com.oblatia.pregnancy.proxy;

import android.content.Context;
import android.text.TextUtils;

import com.oblatia.app.common.support.UtilSaver;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.eco.tae.manager.AliTaeManager;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.pregnancy.app.AppSwitcher;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.manager.AccountManager;
import com.oblatia.pregnancy.manager.AppConfigurationManager;
import com.oblatia.pregnancy.manager.BabyMultiManager;
import com.oblatia.pregnancy.manager.UserInfoManager;
import com.oblatia.pregnancy.tools.manager.MenstrualTimeManager;
import com.oblatia.sdk.common.task.TaskManager;

import dagger.Lazy;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.inject.Inject;

public class UtilSaverProxy implements UtilSaver {


    /**
     * The Lazy wrappers let this object be built before the managers exist. Dagger's Lazy returns
     * the same manager on every get call to a given wrapper.
     */
    @Inject
    Lazy<AccountManager> accountManager;
    @Inject
    Lazy<BabyMultiManager> babyMultiManager;
    @Inject
    Lazy<UserInfoManager> userInfoManager;
    @Inject
    Lazy<MenstrualTimeManager> menstrualTimeManager;
    @Inject
    Lazy<AppConfigurationManager> appConfigurationManager;

    @Inject
    public UtilSaverProxy() {
        // Injects itself so that a plain new UtilSaverProxy() also gets its fields set. When the
        // instance comes from the inject adapter, the fields are assigned a second time
        // afterwards.
        PregnancyApp.inject(UtilSaverProxy.this);
    }

    @Override
    public String getNativePosID() {
        return null;
    }

    @Override
    public String getApp_id() {
        // Returns the same value as getPlatFormAppId.
        return AppSwitcher.getAppId();
    }

    @Override
    public void setXiaomiParams(String app_key, String app_id, String app_secret) {

    }

    /**
     * setXiaomiParams stores nothing, so the Xiaomi getters return null whatever was passed in.
     */
    @Override
    public String getXiaomiAppKey() {
        return null;
    }

    @Override
    public String getXiaomi_app_id() {
        return null;
    }

    @Override
    public String getXiaomi_app_secret() {
        return null;
    }

    @Override
    public String getSINA_APPKEY() {
        return null;
    }

    @Override
    public String getSINA_SECRET() {
        return null;
    }

    @Override
    public String getSINA_SCOPE() {
        return null;
    }

    @Override
    public String getSINA_REDIRECT_URI() {
        return null;
    }

    @Override
    public void setSINA_PARAMS(String sINA_APPKEY, String sINA_SECRET, String sINA_SCOPE, String sINA_REDIRECT_URI) {

    }

    @Override
    public String getQZONE_CLIENT_ID() {
        // The QZone client id and secret come from AppSwitcher, while the scope is null and
        // setQZONE_PARAMS stores nothing.
        return AppSwitcher.getQzoneClientId();
    }

    @Override
    public String getQZONE_SECRET() {
        return AppSwitcher.getQzoneSecret();
    }

    @Override
    public String getQZONE_SCOPE() {
        return null;
    }

    @Override
    public void setQZONE_PARAMS(String qZONE_CLIENT_ID, String qZONE_SECRET, String qZONE_SCOPE, String qZONE_REDIRECT_URI) {

    }

    @Override
    public String getWX_APP_ID() {
        // The WeChat app id and secret come from AppSwitcher. The public-account id and the pay
        // values are null.
        return AppSwitcher.getWxAppId();
    }

    @Override
    public String getWX_APP_SECRET() {
        return AppSwitcher.getWxAppSecret();
    }

    @Override
    public String getWX_PUBLIC_APP_ID() {
        return null;
    }

    @Override
    public void setWX_PARAMS(String appid, String app_secret, String public_appid) {

    }

    @Override
    public String getWX_PAY_APP_ID() {
        return null;
    }

    @Override
    public String getWX_PAY_APP_SECRET() {
        return null;
    }

    @Override
    public void setWX_PAY_PARAMS(String appid, String app_secret) {

    }

    @Override
    public void setContext(Context context) {

    }

    @Override
    public Context getContext() {
        // Always returns the application context, because setContext discards what it is given.
        return PregnancyApp.getContext();
    }

    @Override
    public void setTcpDeviceType(int type) {

    }

    @Override
    public int getTcpDeviceType() {
        return 0;
    }

    @Override
    public boolean isAppUIVisible() {
        return false;
    }

    @Override
    public void setAppUIVisible(boolean appUIVisible) {

    }

    @Override
    public void setEnteredMain(boolean hasEntered) {

    }

    @Override
    public boolean isEnterMained() {
        return false;
    }

    @Override
    public boolean isBackToMain() {
        return false;
    }

    @Override
    public void setBackToMain(boolean isbacktomain) {

    }

    @Override
    public void setQuavolixNotifyOpen(Context context, boolean open) {

    }

    @Override
    public boolean isQuavolixNotifyOpen(Context context) {
        return false;
    }

    @Override
    @Deprecated
    public int getUnreadCount() {
        return 0;
    }

    @Override
    public void setUnreadCount(Context context, int unreadcount) {

    }

    @Override
    public int getPictureQuality(Context context) {
        return 0;
    }

    @Override
    public void setPictureQuality(Context context, int quality) {

    }

    @Override
    public boolean isThumbMode(Context context) {
        return false;
    }

    @Override
    public void setThumbMode(Context context, boolean sbmode) {

    }

    @Override
    public String getPlatForm() {
        // Returns this fixed literal whatever was passed to setPlatForm.
        return "andorid";
    }

    @Override
    public void setPlatForm(String platform) {

    }

    @Override
    public String getPlatFormAppId() {
        return AppSwitcher.getAppId();
    }

    @Override
    public void setPlatFormAppId(String platFormAppId) {

    }

    @Override
    public boolean isForbidUrl(Context context, String url) {
        return false;
    }

    @Override
    public int getUploadImageWay() {
        return 0;
    }

    @Override
    public void setUploadImageWay(int uploadway) {

    }

    @Override
    public void saveBabyoutDate(Context context, long date) {

    }

    @Override
    public String getBabyoutDateString(Context context) {
        // saveBabyoutDate stores nothing, so the value always comes from BabyMultiManager.
        return babyMultiManager.get().getBabyoutDateString();
    }

    @Override
    public void saveUserCircleNickName(Context context, final String nickName) {
        // Updates the in-memory account at once on the calling thread, then queues the write to
        // storage on TaskManager under the name "save-nickname". The task reads getAccount again
        // when it runs, so it saves whatever account is current at that moment.
        accountManager.get().getAccount().setNickName(nickName);
        TaskManager.getInstance().submit("save-nickname", new Runnable() {
            @Override
            public void run() {
                accountManager.get().saveAccount(accountManager.get().getAccount());
            }
        });

    }

    @Override
    public String getUserCircleNickName(Context context) {
        return accountManager.get().getAccount().getNickName();
    }

    @Override
    public int getUserVirtualId(Context context) {
        // Account type 1 yields the virtual id, and any other type yields 0. intValue keeps only
        // the low 32 bits, so an id of 4294967297 becomes 1.
        if (accountManager.get().getAccount().getType() == 1) {
            return Long.valueOf(accountManager.get().getVirtualUserId()).intValue();
        }
        return 0;
    }

    @Override
    public int getUserId(Context context) {
        // This mirrors getUserVirtualId: type 0 yields the real user id, and any other type yields
        // 0.
        if (accountManager.get().getAccount().getType() == 0) {
            return Long.valueOf(accountManager.get().getUserId()).intValue();
        }
        return 0;
    }

    @Override
    public void saveTbUserId(Context context, String tbUserID) {
        appConfigurationManager.get().setEbTaobaoUsrId(tbUserID);
    }

    @Override
    public String getTbUserId(Context context) {
        String app = appConfigurationManager.get().getEbTaobaoUsrId();
        // TextUtils.isEmpty is true for both null and "". In either case the id falls back to the
        // current user id from AliTaeManager; that fallback is not stored back.
        if (TextUtils.isEmpty(app)) {
            app = AliTaeManager.get().getCurrentUserID();
        }
        return app;
    }

    @Override
    public String getUserVirtualToken(Context context) {
        // Virtual and real tokens come from the same getAuthToken. The account type alone decides
        // which of the two getters returns it; the other returns null.
        if (accountManager.get().getAccount().getType() == 1) {
            return accountManager.get().getAccount().getAuthToken();
        }
        return null;
    }

    @Override
    public String getUserToken(Context context) {
        if (accountManager.get().getAccount().getType() == 0) {
            return accountManager.get().getAccount().getAuthToken();
        }
        return null;
    }

    @Override
    public void saveUserIdentify(Context context, int identify) {

    }

    @Override
    public int getUserIdentify(Context context) {
        // Reads the role mode from the account; saveUserIdentify does not change it.
        return accountManager.get().getAccount().getRoleMode();
    }

    @Override
    public void saveSkinPackageName(Context context, String pkgname) {

    }

    @Override
    public String getSkinPackageName(Context context) {
        return null;
    }

    @Override
    public void saveSkinName(Context context, String skinName) {

    }

    @Override
    public String getSkinName(Context context) {
        return null;
    }

    @Override
    public void saveSkinNightName(Context context, String skinName) {

    }

    @Override
    public String getSkinNightName(Context context) {
        return null;
    }

    @Override
    public void saveSkinApkName(Context context, String skinName) {

    }

    @Override
    public String getSkinApkName(Context context) {
        return null;
    }

    @Override
    public void saveNightSkinApkName(Context context, String skinName) {

    }

    @Override
    public String getNightSkinApkName(Context context) {
        return null;
    }

    @Override
    public void setIsNightMode(Context context, boolean isNight) {
        // Night mode uses FileStoreProxy.putBoolean and getBoolean under "is_night_mode". Other
        // flags in this class use saveBoolean and loadBoolean instead.
        FileStoreProxy.putBoolean("is_night_mode", isNight);
    }

    @Override
    public boolean getIsNightMode(Context context) {
        return FileStoreProxy.getBoolean("is_night_mode", false);
    }

    @Override
    public String getPasswords(Context context) {
        return null;
    }

    @Override
    public void setPasswords(Context context, String password) {

    }

    @Override
    public void setAppInBackgroud(boolean appIsInBackground) {

    }

    @Override
    public boolean isIsAppInBackgroud() {
        return false;
    }

    @Override
    public boolean isPasswordEmpty(Context context) {
        return false;
    }

    @Override
    public boolean isShowPasswordPage(Context context) {
        return false;
    }

    @Override
    public void setShowPswdPage(Context context, boolean isshow) {

    }

    @Override
    public String getMyClient() {
        // getMyClient returns the build channel, whereas getClient returns an AppSwitcher value.
        return ChannelUtil.getChannel(PregnancyApp.getContext());
    }

    @Override
    public void setMyClient(String myclient) {

    }

    @Override
    public String getClient() {
        return AppSwitcher.getClient();
    }

    @Override
    public void setClient(String client) {

    }

    @Override
    public String getTaobaoId() {
        // The e-commerce ids, titles and URLs are read from AppConfigurationManager, and their
        // setters store nothing.
        return appConfigurationManager.get().getEbTaobaoPid();
    }

    @Override
    public void setTaobaoId(String taobaoId) {

    }

    @Override
    public String getTaokeId() {
        return appConfigurationManager.get().getEbTaokePid();
    }

    @Override
    public void setTaokeId(String taokeId) {

    }

    @Override
    public String getTaeId() {
        return appConfigurationManager.get().getEbTaePid();
    }

    @Override
    public void setTaeId(String taeId) {

    }

    @Override
    public void setSearchPhraseTime(Context context, long time) {
        // Stored under "isSearchPhraseFirstTime" and read back with 0 as the default when nothing
        // has been saved.
        FileStoreProxy.saveLong("isSearchPhraseFirstTime", time);
    }

    @Override
    public long getSearchPhraseTime(Context context) {
        return FileStoreProxy.loadLong("isSearchPhraseFirstTime", 0);
    }

    @Override
    public void setCurrentGestationState(Context context, int currentGestationState) {
        // Returns 0 when no state has been saved yet.
        FileStoreProxy.saveInt("CurrentGestationState", currentGestationState);
    }

    @Override
    public int getCurrentGestationState(Context context) {
        return FileStoreProxy.loadInt("CurrentGestationState", 0);
    }

    @Override
    public String getEBTabName(Context context) {
        return appConfigurationManager.get().getEbTabTitle();
    }

    @Override
    public void setEBTabName(Context context, String ebTabName) {

    }

    @Override
    public void setBrandTabName(Context context, String brandTabName) {

    }

    @Override
    public String getBrandtabName(Context context) {
        return null;
    }

    @Override
    public String getEBTitleName(Context context) {
        return appConfigurationManager.get().getEbTopTitle();
    }

    @Override
    public void setEBTitleName(Context context, String ebTitleName) {

    }

    @Override
    public String getEBMyCartUrl(Context context) {
        return appConfigurationManager.get().getEbCartUrl();
    }

    @Override
    public void setEBMyCartUrl(Context context, String ebMyCartUrl) {

    }

    @Override
    public String getEBOrderUrl(Context context) {
        return appConfigurationManager.get().getEbOrderUrl();
    }

    @Override
    public void setEBOrderUrl(Context context, String ebOrderUrl) {

    }

    @Override
    public String getEBFavUrl(Context context) {
        return appConfigurationManager.get().getEbFavorUrl();
    }

    @Override
    public void setEBFavUrl(Context context, String ebFavUrl) {

    }

    @Override
    public void setEBHomeUrl(Context context, String ebHomeUrl) {

    }

    @Override
    public String getEBHomeUrl(Context context) {
        return appConfigurationManager.get().getEbHomeUrl();
    }

    @Override
    public Calendar getPregnancyStartTime(Context context) {

        // Computed fresh on each call by MenstrualTimeManager from the user id and the last period
        // start. It does not read the "pregnancy_start_time" key that setPregnancyStartTime
        // writes.
        return menstrualTimeManager.get().getStartCalendar(accountManager.get().getUserId(), userInfoManager.get().getUserInfo().getLastPeriodStart());
    }

    @Override
    public Calendar getPregnancyYuchanTimeCalendar(Context context) {
        // This is the same calendar that getPregnancyYuchanTimeString formats.
        // setPregnancyYuchanTimeCalendar does not change it.
        Calendar calendar = userInfoManager.get().getYuchanCalendar();
        return calendar;
    }

    @Override
    public void setIsYuchanTimeChangeLastOpenSeachCircleActivity(Context context, boolean isChanged) {
        // The flag is saved under "is_change_last_open_seach" and reads back false until it is
        // set.
        FileStoreProxy.saveBoolean("is_change_last_open_seach", isChanged);
    }

    @Override
    public boolean getIsYuchanTimeChangeLastOpenSeachCircleActivity(Context context) {
        return FileStoreProxy.loadBoolean("is_change_last_open_seach", false);
    }

    @Override
    public void setPregnancyStartTime(Context context, Calendar c) {
        // Saves the calendar in the text form produced by CalendarUtil.formatCalendar.
        FileStoreProxy.saveString("pregnancy_start_time", CalendarUtil.formatCalendar(c));
    }

    @Override
    public String getPregnancyYuchanTimeString(Context context) {
        Calendar calendar = userInfoManager.get().getYuchanCalendar();
        // A new formatter is made on each call, using the default locale and time zone. Month and
        // day are zero-padded, so month 3 and day 5 print as "03" and "05".
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd");
        return dateFormat.format(calendar.getTime());
    }

    @Override
    public void setPregnancyYuchanTimeCalendar(Context context, Calendar yuchanCalendar) {

    }

}
