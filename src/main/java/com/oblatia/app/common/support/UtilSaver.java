package com.oblatia.app.common.support;

import android.content.Context;

import java.util.Calendar;

/**
 * The app-wide settings and account values that the shared modules read; the app registers its
 * implementation with BeanFactory and BeanManager hands it out.
 */
public interface UtilSaver {
    String getNativePosID();

    String getApp_id();

    void setXiaomiParams(String app_key, String app_id, String app_secret);

    String getXiaomiAppKey();

    String getXiaomi_app_id();

    String getXiaomi_app_secret();

    String getSINA_APPKEY();

    String getSINA_SECRET();

    String getSINA_SCOPE();

    String getSINA_REDIRECT_URI();

    void setSINA_PARAMS(String sINA_APPKEY, String sINA_SECRET, String sINA_SCOPE, String sINA_REDIRECT_URI);

    String getQZONE_CLIENT_ID();

    String getQZONE_SECRET();

    String getQZONE_SCOPE();

    void setQZONE_PARAMS(String qZONE_CLIENT_ID, String qZONE_SECRET, String qZONE_SCOPE, String qZONE_REDIRECT_URI);

    String getWX_APP_ID();

    String getWX_APP_SECRET();

    String getWX_PUBLIC_APP_ID();

    void setWX_PARAMS(String appid, String app_secret, String public_appid);

    String getWX_PAY_APP_ID();

    String getWX_PAY_APP_SECRET();

    void setWX_PAY_PARAMS(String appid, String app_secret);

    void setContext(Context context);

    Context getContext();

    void setTcpDeviceType(int type);

    int getTcpDeviceType();

    boolean isAppUIVisible();

    void setAppUIVisible(boolean appUIVisible);

    void setEnteredMain(boolean hasEntered);

    boolean isEnterMained();

    boolean isBackToMain();

    void setBackToMain(boolean isbacktomain);

    void setQuavolixNotifyOpen(Context context, boolean open);

    boolean isQuavolixNotifyOpen(Context context);

    int getUnreadCount();

    void setUnreadCount(Context context, int unreadcount);

    int getPictureQuality(Context context);

    void setPictureQuality(Context context, int quality);

    boolean isThumbMode(Context context);

    void setThumbMode(Context context, boolean sbmode);

    String getPlatForm();

    void setPlatForm(String platform);

    String getPlatFormAppId();

    void setPlatFormAppId(String platFormAppId);

    boolean isForbidUrl(Context context, String url);

    int getUploadImageWay();

    void setUploadImageWay(int uploadway);

    void saveBabyoutDate(Context context, long date);

    String getBabyoutDateString(Context context);

    void saveUserCircleNickName(Context context, String nickName);

    String getUserCircleNickName(Context context);

    int getUserVirtualId(Context context);

    int getUserId(Context context);

    void saveTbUserId(Context context, String tbUserID);

    String getTbUserId(Context context);

    String getUserVirtualToken(Context context);

    String getUserToken(Context context);

    void saveUserIdentify(Context context, int identify);

    int getUserIdentify(Context context);

    void saveSkinPackageName(Context context, String pkgname);

    String getSkinPackageName(Context context);

    void saveSkinName(Context context, String skinName);

    String getSkinName(Context context);

    void saveSkinNightName(Context context, String skinName);

    String getSkinNightName(Context context);

    void saveSkinApkName(Context context, String skinName);

    String getSkinApkName(Context context);

    void saveNightSkinApkName(Context context, String skinName);

    String getNightSkinApkName(Context context);

    void setIsNightMode(Context context, boolean isNight);

    boolean getIsNightMode(Context context);

    String getPasswords(Context context);

    void setPasswords(Context context, String password);

    void setAppInBackgroud(boolean appIsInBackground);

    boolean isIsAppInBackgroud();

    boolean isPasswordEmpty(Context context);

    boolean isShowPasswordPage(Context context);

    void setShowPswdPage(Context context, boolean isshow);

    String getMyClient();

    void setMyClient(String myclient);

    String getClient();

    void setClient(String client);

    String getTaobaoId();

    void setTaobaoId(String taobaoId);

    String getTaokeId();

    void setTaokeId(String taokeId);

    String getTaeId();

    void setTaeId(String taeId);

    void setSearchPhraseTime(Context context, long time);

    long getSearchPhraseTime(Context context);

    void setCurrentGestationState(Context context, int currentGestationState);

    int getCurrentGestationState(Context context);

    String getEBTabName(Context context);

    void setEBTabName(Context context, String ebTabName);

    void setBrandTabName(Context context, String brandTabName);

    String getBrandtabName(Context context);

    String getEBTitleName(Context context);

    void setEBTitleName(Context context, String ebTitleName);

    String getEBMyCartUrl(Context context);

    void setEBMyCartUrl(Context context, String ebMyCartUrl);

    String getEBOrderUrl(Context context);

    void setEBOrderUrl(Context context, String ebOrderUrl);

    String getEBFavUrl(Context context);

    void setEBFavUrl(Context context, String ebFavUrl);

    void setEBHomeUrl(Context context, String ebHomeUrl);

    String getEBHomeUrl(Context context);

    Calendar getPregnancyStartTime(Context context);

    Calendar getPregnancyYuchanTimeCalendar(Context context);

    void setIsYuchanTimeChangeLastOpenSeachCircleActivity(Context context, boolean isChanged);

    boolean getIsYuchanTimeChangeLastOpenSeachCircleActivity(Context context);

    void setPregnancyStartTime(Context context, Calendar c);

    String getPregnancyYuchanTimeString(Context context);

    void setPregnancyYuchanTimeCalendar(Context context, Calendar yuchanCalendar);
}
