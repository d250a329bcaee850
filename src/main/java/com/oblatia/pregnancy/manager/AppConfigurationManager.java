/*
 * Reads and writes app-wide and per-user settings as key/value pairs, and each getter supplies the
 * default returned when its key has never been written. Most values go through FileStoreProxy's
 * set/get calls and a few through its write/read calls. The privacy-dialog flag goes through
 * SharedPreferencesUtil with the application context, the webview schema list through
 * FastPersistenceDAO, and night mode through BeanManager. A setter and its getter must use the
 * same key string and the same call family, or the getter reads a different entry. Per-user and
 * per-index settings append the id to a fixed prefix, so each user or tab gets its own entry, and
 * the only field declared here is the date format used to parse the stored red-dot times.
 */
package com.oblatia.pregnancy.manager;

import android.content.Context;

import com.oblatia.app.common.support.BeanManager;
import com.oblatia.framework.io.FastPersistenceDAO;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.io.SharedPreferencesUtil;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.sdk.core.StringUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Singleton, so the injector hands out one shared instance; its adapter creates it through the
 * constructor below and then applies PregnancyManager's injected members.
 */
@Singleton
public class AppConfigurationManager extends PregnancyManager
{
    /**
     * The "HH" pattern is a 24-hour clock, so afternoon times keep their hour. SimpleDateFormat
     * is not thread-safe, so concurrent calls must not share this instance.
     */
    private final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    /**
     * Package-private and empty; inherited injected fields are filled in by the injector after
     * construction, not here.
     */
    @Inject
    AppConfigurationManager()
    {
    }

    /**
     * 引导页启动标记
     */
    public boolean isNewVersion()
    {
        // Defaults to false, so this reads false until setNewVersion(true) has run;
        // isNewVersionTabMineClickDone depends on this flag.
        return FileStoreProxy.getBooleanValue("is_new_version", false);
    }

    public void setNewVersion(boolean isNewVersion)
    {
        FileStoreProxy.setBooleanValue("is_new_version", isNewVersion);
    }

    /**
     * 获取上次使用的登录方式
     */
    @Deprecated
    public String getLoginPlatform()
    {
        return FileStoreProxy.getStringValue("login_platform");
    }

    /**
     * 设置上次使用的登录方式
     */
    @Deprecated
    public void setLoginPlatform(String loginPlatform)
    {
        FileStoreProxy.setStringValue("login_platform", loginPlatform);
    }

    /**
     * 最后检查更新的时间
     */
    public long getLastCheckVersionTime()
    {
        // Default 0 means no check time has been stored yet; otherwise it returns whatever
        // millisecond value was passed to setLastCheckVersionTime.
        return FileStoreProxy.getLongValue("last_check_version_time", 0L);
    }

    public void setLastCheckVersionTime(long milliseconds)
    {
        FileStoreProxy.setLongValue("last_check_version_time", milliseconds);
    }

    /**
     * 最后检查更新的时候的版本号
     */
    public long getLastVersionCode()
    {
        // The value is stored as an int by setLastVersionCode and widened to long here; it
        // defaults to 0 when nothing has been recorded.
        return FileStoreProxy.getIntValue("last_version_code", 0);
    }

    public void setLastVersionCode(int versioncode)
    {
        FileStoreProxy.setIntValue("last_version_code", versioncode);
    }

    public boolean isNotifyOpen()
    {
        // The notify and disturb flags both default to true when unset, while most flags in this
        // class default to false.
        return FileStoreProxy.getBooleanValue("notify_open", true);
    }

    public boolean isDisturbOpen()
    {
        return FileStoreProxy.getBooleanValue("disturb_open", true);
    }

    public void setNotifyOpen(boolean open)
    {
        FileStoreProxy.setBooleanValue("notify_open", open);
    }

    public void setDisturbOpen(boolean open)
    {
        FileStoreProxy.setBooleanValue("disturb_open", open);
    }

    public void setMyFollowNew(boolean isMyFollowNew)
    {
        FileStoreProxy.setBooleanValue("myFollowNew", isMyFollowNew);
    }

    public boolean isMyFollowNew()
    {
        return FileStoreProxy.getBooleanValue("myFollowNew", false);
    }

    public boolean isPlayMusicUnderNetMode()
    {
        return FileStoreProxy.getBooleanValue("playMusicUnderNetMode", false);
    }

    public void setPlayMusicUnderNetMode(boolean isPlayMusicUnderNetMode)
    {
        FileStoreProxy.setBooleanValue("playMusicUnderNetMode", isPlayMusicUnderNetMode);
    }

    public void setRegisterToShareSina(boolean isregistertosharesina)
    {
        FileStoreProxy.setBooleanValue("registerToShareSina", isregistertosharesina);
    }

    public boolean isRegisterToShareSina()
    {
        return FileStoreProxy.getBooleanValue("registerToShareSina", false);
    }

    public void setUseTcpPush(boolean useTcpPush)
    {
        // Read back by isUseTcpPush near the end of the class, which defaults to false.
        FileStoreProxy.setBooleanValue("useTcpPush", useTcpPush);
    }

    public void setShowEmailRegister(boolean isShow)
    {
        FileStoreProxy.setBooleanValue("showEmailRegister", isShow);
    }

    public void setTaskTipsBt(int taskTipsBt)
    {
        FileStoreProxy.setIntValue("task_tips_bt", taskTipsBt);
    }

    public void setUseQuavolixImageUpload(boolean isuse)
    {
        FileStoreProxy.setBooleanValue("is_use_quavolix_image_upload_", isuse);
    }

    public void setShowBaibaoxiang(boolean isShowBaibaoxiang)
    {
        FileStoreProxy.setBooleanValue("showBaibaoxiang", isShowBaibaoxiang);
    }

    public void setUseMiPush(boolean useMiPush)
    {
        FileStoreProxy.setBooleanValue("useMiPush", useMiPush);
    }

    public boolean isUseMiPush()
    {
        // Defaults to true when unset, unlike the useTcpPush flag.
        return FileStoreProxy.getBooleanValue("useMiPush", true);
    }

    public boolean isLowConsume()
    {
        // Defaults to true, so a missing entry counts as on.
        return FileStoreProxy.getBooleanValue("isLowConsume", true);
    }

    public void setLowConsume(boolean isLowConsume)
    {
        FileStoreProxy.setBooleanValue("isLowConsume", isLowConsume);
    }

    public void setSkipQuickSetting(long userId, boolean isSkipQuickSetting)
    {
        // The key is the prefix plus the decimal user id; for example, user 42 uses
        // isSkipQuickSetting_42, which keeps each user's choice separate.
        FileStoreProxy.setBooleanValue("isSkipQuickSetting_" + userId, isSkipQuickSetting);
    }

    public boolean isSkipQuickSetting(long userId)
    {
        // Returns true for any user without a stored entry.
        return FileStoreProxy.getBooleanValue("isSkipQuickSetting_" + userId, true);
    }

    public void setDiaryNumber(int number)
    {
        FileStoreProxy.setIntValue("diaryNumber", number);
    }

    public boolean isNewReplay()
    {
        return FileStoreProxy.getBooleanValue("isNewReplay", false);
    }

    public void setNewReplay(boolean isNewReplay)
    {
        FileStoreProxy.setBooleanValue("isNewReplay", isNewReplay);
        // The flag is written first and then the counter is updated, so every call with true adds
        // one even when the flag was already true.
        updateNewReplyNum(isNewReplay);
    }

    /**
     * Example: three calls to setNewReplay(true) leave NewReplyNum at 3, and one call to
     * setNewReplay(false) resets it to 0.
     */
    private void updateNewReplyNum(boolean isNewReplay)
    {
        if(isNewReplay)
        {
            int newReplyNum = FileStoreProxy.getIntValue("NewReplyNum", 0);
            newReplyNum += 1;
            FileStoreProxy.setIntValue("NewReplyNum", newReplyNum);
        }
        else
        {
            FileStoreProxy.setIntValue("NewReplyNum", 0);
        }
    }

    public int getNewReplyNum()
    {
        int newReplyNum = FileStoreProxy.getIntValue("NewReplyNum", 0);
        // A set flag with a zero counter reports 1, so while isNewReplay is true the result is at
        // least 1; when the flag is false, the raw counter is returned.
        if(newReplyNum == 0 && isNewReplay())
        {
            return 1;
        }
        return newReplyNum;
    }

    public boolean isShoppingHelpReplay()
    {
        return FileStoreProxy.getBooleanValue("isShoppingHelpReplay", false);
    }


    public void setShoppingHelpReplay(boolean isShoppingHelpReplay)
    {
        FileStoreProxy.setBooleanValue("isShoppingHelpReplay", isShoppingHelpReplay);
    }

    /**
     * 是否有新的发帖
     */
    public boolean isNewTopic()
    {
        return FileStoreProxy.getBooleanValue("isNewTopic", false);
    }

    public void setNewTopic(boolean isNewTopic)
    {
        FileStoreProxy.setBooleanValue("isNewTopic", isNewTopic);
    }

    public int getTabEnterCountForFeedback(int tabIndex)
    {
        // There is one counter per tab index; for example, index 2 uses the key
        // tabEnterCountForFeedback2, and unset tabs read 0.
        return FileStoreProxy.getIntValue("tabEnterCountForFeedback" + tabIndex, 0);
    }

    public void setTabEnterCountForFeedback(int tabIndex, int tabEnterCountForFeedback)
    {
        FileStoreProxy.setIntValue("tabEnterCountForFeedback" + tabIndex, tabEnterCountForFeedback);
    }

    public void setNightModeUrl(String url)
    {
        FileStoreProxy.setStringValue("night_mode_url", url);
    }

    public String getNightModeUrl()
    {
        return FileStoreProxy.getStringValue("night_mode_url");
    }

    public void setNightModeApkName(String url)
    {
        FileStoreProxy.setStringValue("night_mode_apk_name", url);
    }

    public String getNightModeApkName()
    {
        return FileStoreProxy.getStringValue("night_mode_apk_name");
    }

    public void setNightModeUser(long userid, int type)
    {
        // The key is built from the prefix and the user id, so each user has a separate value; the
        // getter must build the key the same way to read it back.
        FileStoreProxy.setIntValue(StringUtils.buildString("night_mode_user_", userid), type);
    }

    /**
     * 0：无标记 1  手动开启 -1手动关闭 2 自动开气 -2 自动关闭
     */
    public int getNightModeUser(long userid)
    {
        // Returns 0 for users with no entry, which is the no-mark code in the list above.
        return FileStoreProxy.getIntValue(StringUtils.buildString("night_mode_user_", userid), 0);
    }

    public void setNightModeApkVersion(int night_mode_apk_version)
    {
        FileStoreProxy.setIntValue("night_mode_apk_version", night_mode_apk_version);
    }

    public int getNightModeApkVersion()
    {
        // Defaults to -1 rather than 0, so an unset version compares below a stored version of 0.
        return FileStoreProxy.getIntValue("night_mode_apk_version", -1);
    }

    public void setNightModeApkYon(boolean isyes)
    {
        FileStoreProxy.setBooleanValue("night_mode_apk_yon", isyes);
    }

    public boolean isNightModeApkYon()
    {
        // Defaults to true when unset.
        return FileStoreProxy.getBooleanValue("night_mode_apk_yon", true);
    }

    public void setNightModeApkSize(long size)
    {
        FileStoreProxy.setLongValue("night_mode_apk_size", size);
    }

    public long getNightModeApkSize()
    {
        // Defaults to 0 when no size has been stored.
        return FileStoreProxy.getLongValue("night_mode_apk_size", 0L);
    }

    public void setNightModeApkPackageName(String packagename)
    {
        FileStoreProxy.setStringValue("night_mode_apk_packagename", packagename);
    }

    public String getNightModeApkPackageName()
    {
        return FileStoreProxy.getStringValue("night_mode_apk_packagename");
    }

    public void setNightModeApkMd5(String md5)
    {
        FileStoreProxy.setStringValue("night_mode_apk_md5", md5);
    }

    public String getNightModeApkMd5()
    {
        return FileStoreProxy.getStringValue("night_mode_apk_md5");
    }

    public void setShowPrivatePolicyDlg(boolean show)
    {
        // This flag is kept through SharedPreferencesUtil with the application context rather than
        // FileStoreProxy, so it lives in a separate store from the other settings here.
        SharedPreferencesUtil.saveBoolean(PregnancyApp.getContext(), "show_private_policy_dlg", show);
    }

    public boolean isShowPrivatePolicyDlg()
    {
        // The contains check makes a missing key return true; when the key exists, the stored
        // value is returned.
        if (SharedPreferencesUtil.contains(PregnancyApp.getContext(), "show_private_policy_dlg"))
        {
            return SharedPreferencesUtil.getBoolean(PregnancyApp.getContext(), "show_private_policy_dlg", true);
        } else
        {
            return true;
        }
    }

    public void setEbIsShow(boolean isShow)
    {
        FileStoreProxy.setBooleanValue("eb_is_show", isShow);
    }

    public boolean isEbIsShow()
    {
        // Defaults to true when unset.
        return FileStoreProxy.getBooleanValue("eb_is_show", true);
    }

    public void setEbReddotStartTime(String startTime)
    {
        FileStoreProxy.setStringValue("eb_reddot_starttime", startTime);
    }

    public void setEbReddotEndTime(String endTime)
    {
        FileStoreProxy.setStringValue("eb_reddot_endtime", endTime);
    }

    /**
     * The stored string is normalised by DateUtils and then parsed with the 24-hour pattern. If
     * anything throws, the exception is swallowed and the current time is returned, so callers
     * cannot tell a failed parse from "now".
     */
    public Calendar getEbReddotStartTime()
    {
        Calendar calendar = Calendar.getInstance();
        try
        {
            calendar.setTime(dateFormat.parse(DateUtils.formatDateTime(FileStoreProxy.getStringValue("eb_reddot_starttime"))));
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return calendar;
    }

    public Calendar getEbReddotEndTime()
    {
        // Does the same as getEbReddotStartTime but for the end key: a missing or unparsable value
        // leaves the calendar at the current time.
        Calendar calendar = Calendar.getInstance();
        try
        {
            calendar.setTime(dateFormat.parse(DateUtils.formatDateTime(FileStoreProxy.getStringValue("eb_reddot_endtime"))));
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return calendar;
    }

    public void setEbReddotLastShowTime(Calendar time)
    {
        // Uses writeLong rather than setLongValue; getEbReddotLastShowTime reads it with readLong,
        // so both sides must stay on the write/read family for the value to be found.
        FileStoreProxy.writeLong("eb_reddot_last_show_time", time.getTimeInMillis());
    }

    public Calendar getEbReddotLastShowTime()
    {
        Calendar calendar = Calendar.getInstance();
        // With nothing stored, the default 0 puts the calendar at the epoch, so any real time
        // compares after it.
        calendar.setTimeInMillis(FileStoreProxy.readLong("eb_reddot_last_show_time", 0L));
        return calendar;
    }

    public void setEbHomeUrl(String url)
    {
        FileStoreProxy.setStringValue("eb_home_url", url);
    }

    public String getEbHomeUrl()
    {
        return FileStoreProxy.getStringValue("eb_home_url");
    }

    public void setEbFavorUrl(String url)
    {
        FileStoreProxy.setStringValue("eb_favor_url", url);
    }

    public String getEbFavorUrl()
    {
        return FileStoreProxy.getStringValue("eb_favor_url");
    }

    public void setEbCartUrl(String url)
    {
        FileStoreProxy.setStringValue("eb_cart_url", url);
    }

    public String getEbCartUrl()
    {
        return FileStoreProxy.getStringValue("eb_cart_url");
    }

    public void setEbOrderUrl(String url)
    {
        FileStoreProxy.setStringValue("eb_order_url", url);
    }

    public String getEbOrderUrl()
    {
        return FileStoreProxy.getStringValue("eb_order_url");
    }

    public void setEbTopTitle(String url)
    {
        FileStoreProxy.setStringValue("eb_top_title", url);
    }

    public String getEbTopTitle()
    {
        return FileStoreProxy.getStringValue("eb_top_title");
    }

    public void setEbTabTitle(String title)
    {
        FileStoreProxy.setStringValue("eb_tab_title", title);
    }

    public String getEbTabTitle()
    {
        return FileStoreProxy.getStringValue("eb_tab_title");
    }

    public void setEbTaobaoPid(String pid)
    {
        FileStoreProxy.setStringValue("eb_taobao_pid", pid);
    }

    public String getEbTaobaoPid()
    {
        return FileStoreProxy.getStringValue("eb_taobao_pid");
    }

    public void setEbTaobaoBind(boolean ishas)
    {
        // The two bind flags and the user id use the write/read calls, not set/get; keep each
        // setter and its getter on the same family.
        FileStoreProxy.writeBoolean("eb_taobao_bind", ishas);
    }

    public boolean isEbTaobaoBind()
    {
        return FileStoreProxy.readBoolean("eb_taobao_bind", false);
    }

    public void setEbTaobaoUsrId(String UsrId)
    {
        FileStoreProxy.writeString("eb_taobao_usrid", UsrId);
    }

    public String getEbTaobaoUsrId()
    {
        return FileStoreProxy.readString("eb_taobao_usrid");
    }

    public void setEbJingdongBind(boolean ishas)
    {
        FileStoreProxy.writeBoolean("eb_jingdong_bind", ishas);
    }

    public boolean isEbJingdongBind()
    {
        return FileStoreProxy.readBoolean("eb_jingdong_bind", false);
    }

    public void setHomePageLeftRightIndicatorStatus(boolean indicatorStatus)
    {
        FileStoreProxy.setBooleanValue("home_page_left_right_indicator_status", indicatorStatus);
    }

    public void setUseWebviewUa(boolean use)
    {
        FileStoreProxy.setBooleanValue("is_use_webview_ua", use);
    }

    public boolean isUseWebviewUa()
    {
        return FileStoreProxy.getBooleanValue("is_use_webview_ua", false);
    }

    public void saveWebviewSchemas(Context context, ArrayList<String> shcemas)
    {
        try
        {
            // A null list is skipped, which leaves any previously saved list in place; a failed
            // save is printed and swallowed, so the caller gets no signal.
            if (shcemas != null)
            {
                FastPersistenceDAO.saveList(context, shcemas, "webview_scheam");
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public List<String> loadWebviewSchemas(Context context)
    {
        List<String> l;
        try
        {
            // On success, whatever loadList returns is passed through unchanged; on any exception,
            // an empty list is returned instead of the exception propagating.
            l = FastPersistenceDAO.loadList(context, "webview_scheam", String.class);
        } catch (Exception e)
        {
            e.printStackTrace();
            l = new ArrayList<String>();
        }
        return l;
    }

    public void setIfShowHotSales(boolean ishowhot)
    {
        FileStoreProxy.setBooleanValue("if_show_hot_sales", ishowhot);
    }

    public boolean isIfShowHotSales()
    {
        return FileStoreProxy.getBooleanValue("if_show_hot_sales", false);
    }

    public void setShowHotSalesTitle(String title)
    {
        FileStoreProxy.setStringValue("show_hot_sales_title", title);
    }

    public String getShowHotSalesTitle()
    {
        return FileStoreProxy.getStringValue("show_hot_sales_title");
    }

    public void setEbTaokePid(String pid)
    {
        FileStoreProxy.setStringValue("eb_taokepid", pid);
    }

    public void setPhoneBindDoorStatus(int doortype, int emaildoortype, int alldoortype)
    {
        // Writes three separate int keys, one per argument, so each status is stored and read on
        // its own.
        FileStoreProxy.setIntValue("is_phone_bind_door_others_platform", doortype);
        FileStoreProxy.setIntValue("is_phone_bind_door_others_email", emaildoortype);
        FileStoreProxy.setIntValue("is_phone_bind_door_others_all", alldoortype);
    }

    public String getEbTaokePid()
    {
        return FileStoreProxy.getStringValue("eb_taokepid");
    }

    public void setEbTaePid(String pid)
    {
        FileStoreProxy.setStringValue("eb_taepid", pid);
    }

    public String getEbTaePid()
    {
        return FileStoreProxy.getStringValue("eb_taepid");
    }

    public void setLucky(int lucky)
    {
        FileStoreProxy.setIntValue("lucky", lucky);
    }

    public int getLucky()
    {
        // Defaults to 0; getSaleGoodType reads this same key.
        return FileStoreProxy.getIntValue("lucky", 0);
    }

    public void setDelTopicStatus(boolean delTopicStatus)
    {
        FileStoreProxy.setBooleanValue("del_topic_status", delTopicStatus);
    }

    public boolean isDelTopicStatus()
    {
        return FileStoreProxy.getBooleanValue("del_topic_status", false);
    }

    public void setDelTopicTimes(int delTopicTimes)
    {
        FileStoreProxy.setIntValue("del_topic_times", delTopicTimes);
    }

    public int getDelTopicTimes()
    {
        return FileStoreProxy.getIntValue("del_topic_times", 0);
    }

    public void setDelReviewStatus(boolean delReviewStatus)
    {
        FileStoreProxy.setBooleanValue("del_review_status", delReviewStatus);
    }

    public boolean isDelReviewStatus()
    {
        return FileStoreProxy.getBooleanValue("del_review_status", false);
    }

    public void setDelReviewTimes(int delReviewTimes)
    {
        FileStoreProxy.setIntValue("del_review_times", delReviewTimes);
    }

    public int getDelReviewTimes()
    {
        return FileStoreProxy.getIntValue("del_review_times", 0);
    }

    public String getThirdPlatformNickName()
    {
        return FileStoreProxy.getStringValue("thirdPlatfromNickName");
    }

    /**
     * 返回时间戳
     */
    public long getLastOpenDate()
    {
        // Defaults to 0 when no open time has been stored.
        return FileStoreProxy.getLongValue("last_open_date", 0l);
    }

    public void setLastOpenDate(long last_open_date)
    {
        FileStoreProxy.setLongValue("last_open_date", last_open_date);
    }

    public int getContinuousOpenTime()
    {
        // Defaults to 1, not 0, so a first launch with nothing stored reads as one consecutive
        // open.
        return FileStoreProxy.getIntValue("continuous_open_time", 1);
    }

    public void setContinuousOpenTime(int continuous_open_time)
    {
        FileStoreProxy.setIntValue("continuous_open_time", continuous_open_time);
    }

    /**
     * 暂存新版本的升级连接
     */
    public void setNewVersionUrl(String NewVersionUrl)
    {
        FileStoreProxy.setStringValue("NewVersionUrl", NewVersionUrl);
    }

    public String getNewVersionUrl()
    {
        return FileStoreProxy.getStringValue("NewVersionUrl");
    }

    /**
     * 暂存新版本的升级apk文件的 md5
     */
    public void setNewVersionApkMd5(String md5)
    {
        FileStoreProxy.setStringValue("new_version_apk_md5", md5);
    }

    public String getNewVersionApkMd5()
    {
        return FileStoreProxy.getStringValue("new_version_apk_md5");
    }

    public void setYbbFeedsHotTopic(boolean status)
    {
        FileStoreProxy.setBooleanValue("ybb_feeds_hot_topic", status);
    }

    public boolean isYbbFeedsHotTopic()
    {
        // Defaults to true when unset.
        return FileStoreProxy.getBooleanValue("ybb_feeds_hot_topic", true);
    }

    public void setYbbHomepageViewFeeds(boolean status)    //ybb_homepage_view_feeds
    {
        FileStoreProxy.setBooleanValue("ybb_homepage_view_feeds", status);
    }

    public boolean isYbbHomepageViewFeeds()
    {
        return FileStoreProxy.getBooleanValue("ybb_homepage_view_feeds", true);
    }

    public boolean isYbbHomepageViewFeedsBack()
    {
        // Reads its own key, separate from ybb_homepage_view_feeds, and defaults to false.
        return FileStoreProxy.getBooleanValue("ybb_homepage_view_feeds_back", false);
    }

    /**
     * 是否夜间模式
     */
    public boolean isNightMode()
    {
        // Night mode is kept in BeanManager rather than FileStoreProxy; reading uses the
        // application context, while setNightMode uses whatever context the caller passes.
        return BeanManager.getInstance().getIsNightMode(PregnancyApp.getContext());
    }

    public void setNightMode(Context context, boolean isnight)
    {
        BeanManager.getInstance().setIsNightMode(context, isnight);
    }

    public void setFollowupTopicStatus(boolean status)
    {
        FileStoreProxy.setBooleanValue("followup_topic_status", status);
    }

    public boolean isFollowupTopicStatus()
    {
        // Defaults to true when unset.
        return FileStoreProxy.getBooleanValue("followup_topic_status", true);
    }

    public void setGiveThumbsStatus(boolean status)
    {
        FileStoreProxy.setBooleanValue("give_thumbs_status", status);
    }

    /**
     * 是否开户回复热度
     */
    public void setHotReviewStatus(boolean status)
    {
        FileStoreProxy.setBooleanValue("hot_review_status", status);
    }

    public boolean isHotReviewStatus()
    {
        return FileStoreProxy.getBooleanValue("hot_review_status", true);  // 默认是开启的
    }

    /**
     * 开关关闭时，显示给用户的默认热度值
     */
    public void setHotReviewDefaultCount(int count)
    {
        FileStoreProxy.setIntValue("hot_review_default_count", count);
    }

    public int getHotReviewDefaultCount()
    {
        // Defaults to 0 when no count has been stored.
        return FileStoreProxy.getIntValue("hot_review_default_count", 0);
    }

    public void setNotYqSwitchModeCommunity(boolean status)
    {
        FileStoreProxy.setBooleanValue("not_yq_switch_mode_community", status);
    }

    public boolean isNotYqSwitchModeCommunity()
    {
        return FileStoreProxy.getBooleanValue("not_yq_switch_mode_community", false);
    }

    /**
     * 社区显示更新时间
     */
    public void setHomeTimeView(int status)
    {
        FileStoreProxy.setIntValue("home_time_view", status);
    }

    public boolean isHomeTimeView()
    {
        // Only a stored value of exactly 1 gives true; 0 (the default), 2 or any other value gives
        // false.
        return FileStoreProxy.getIntValue("home_time_view", 0) == 1;
    }

    /**
     * 0:不显示,1:仅楼主,2:所有人
     */
    public void setCommunityFeedsBottomContentType(int type)
    {
        FileStoreProxy.setIntValue("community_feeds_bottom_content_type", type);
    }

    public int getCommunityFeedsBottomContentType()
    {
        // Defaults to 1 when unset, which is the second of the codes listed above.
        return FileStoreProxy.getIntValue("community_feeds_bottom_content_type", 1);
    }

    /**
     * 是否开启缓存小时时间
     */
    public void setTopicCacheHourTimeStatus(boolean status)
    {
        FileStoreProxy.setBooleanValue("topic_cache_hour_time_status", status);
    }

    public boolean isTopicCacheHourTimeStatus()
    {
        return FileStoreProxy.getBooleanValue("topic_cache_hour_time_status", false);
    }

    public void setTopicCacheHourTime(int status)  // 时间为小时
    {
        FileStoreProxy.setIntValue("topic_cache_hour_time", status);
    }

    public int getTopicCacheHourTime()
    {
        // Defaults to 24 when no value has been stored; this entry is separate from the on/off
        // flag read by isTopicCacheHourTimeStatus.
        return FileStoreProxy.getIntValue("topic_cache_hour_time", 24);
    }

    public void setCopyRightTail(String copyRightTail)
    {
        FileStoreProxy.setStringValue("copy_right_tail", copyRightTail);
    }

    public String getCopyRightTail()
    {
        return FileStoreProxy.getStringValue("copy_right_tail");
    }

    //---------------------板块编辑start ------------------------
    public void recordNewVersionTabMineClick(int count)
    {//记录我的板块新版本第一次进入次数，当进入次数满足后，不用再记录
        // The key joins the prefix with the stored LastNewVersion string, so each version string
        // counts separately; the argument is stored as is, not added to the stored count.
        if (!isNewVersionTabMineClickDone(count))//如果用户还有进入次数
        {
            FileStoreProxy.setIntValue(StringUtils.buildString("new_version_tab_mine_click", FileStoreProxy.getStringValue("LastNewVersion")), count);
        }
    }

    public boolean isNewVersionTabMineClickDone(int num)
    {
        // When isNewVersion is false, the check counts as done, so recordNewVersionTabMineClick
        // writes nothing.
        if (!isNewVersion())//如果不是新版本，跳过
        {
            return true;
        }
        int nums = FileStoreProxy.getIntValue(StringUtils.buildString("new_version_tab_mine_click", FileStoreProxy.getStringValue("LastNewVersion")), 0);
        // Example: with 2 stored, num 3 gives false and recordNewVersionTabMineClick(3) stores 3;
        // a later check with 3 gives true, and no further write happens.
        return num <= nums;

    }
    //---------------------板块编辑end ------------------------

    public void setShowHomeMedia(boolean isShow)
    {
        FileStoreProxy.setBooleanValue("show_home_media", isShow);
    }

    public boolean isShowHomeMedia()
    {
        return FileStoreProxy.getBooleanValue("show_home_media", false);
    }

    /**
     * 宝宝相册《 是否开启通知
     */
    public boolean isBabyAlbumNotifySwitch()
    {
        // Read with readBoolean to match writeBoolean in the setter; defaults to true.
        return FileStoreProxy.readBoolean("baby_album_notify_switch", true);
    }

    public void setBabyAlbumNotifySwitch(boolean isOpen)
    {
        FileStoreProxy.writeBoolean("baby_album_notify_switch", isOpen);
    }

    /**
     * 底部TAB，0:默认不显示，1:妈妈社区，2:资讯
     */
    public void setMainBottomTab(int tab)
    {
        // Only tab 2 stores true; 0, 1 and any other value store false, so the int cannot be
        // recovered from the stored flag.
        FileStoreProxy.setBooleanValue("main_bottom_tab", tab == 2);
    }

    //上次与服务器通信的数据是不是最新版本号
    public void setLastTimeIsRelativeVer(boolean isRelativeVer)
    {
        FileStoreProxy.setBooleanValue("last_time_is_relative_ver", isRelativeVer);
    }

    public boolean isLastTimeIsRelativeVer()
    {
        return FileStoreProxy.getBooleanValue("last_time_is_relative_ver", false);
    }

    //视频频道开关
    public void setBabyVideoTabSwitch(int b)
    {
        // Only 1 stores true; 0 or any other int stores false.
        FileStoreProxy.setBooleanValue("baby_video_tab_switch", b == 1);
    }

    public boolean isBabyVideoTabSwitch()
    {
        return FileStoreProxy.getBooleanValue("baby_video_tab_switch", false);
    }

    //推荐频道开关
    public void setBabyRecommTabSwitch(int b)
    {
        // Same rule as the video switch: only 1 stores true.
        FileStoreProxy.setBooleanValue("baby_recomm_tab_switch", b == 1);
    }

    public boolean isBabyRecommTabSwitch()
    {
        return FileStoreProxy.getBooleanValue("baby_recomm_tab_switch", false);
    }

    //发表按钮，文字按钮&＋按钮 ：取值：0:not_set,1:one,2:tow
    public void setNewsHomeBottomContent(int position)
    {
        // The raw int is stored and returned unchanged, and the getter defaults to 0 when unset.
        FileStoreProxy.setIntValue("news_home_bottom_content", position);
    }

    public int getNewsHomeBottomContent()
    {
        return FileStoreProxy.getIntValue("news_home_bottom_content", 0);
    }

    //反馈按钮，0:无，1：反馈，2： 按钮旁边文字
    public void setNewsHomeFeedbackButton(int position)
    {
        // The raw int is stored and returned unchanged, and the getter defaults to 0 when unset.
        FileStoreProxy.setIntValue("news_home_feedbadk_button", position);
    }

    public int getNewsHomeFeedbackButton()
    {
        return FileStoreProxy.getIntValue("news_home_feedbadk_button", 0);
    }

    //icon元素是否存在，不存在时，取值：none
    public void setNewsHomeIconViewType(int value)
    {
        // The raw int is stored and returned unchanged, and the getter defaults to 0 when unset.
        FileStoreProxy.setIntValue("news_home_icon_view_type", value);
    }

    public int getNewsHomeIconViewType()
    {
        return FileStoreProxy.getIntValue("news_home_icon_view_type", 0);
    }

    //资讯首页 第一次上传 弹出通知栏 提醒
    public void setHomeNotificationCheckTimes(int value)
    {
        FileStoreProxy.setIntValue("home_notification_check_times", value);
    }

    public int getHomeNotificationCheckTimes()
    {
        // Defaults to 0 when no count has been stored.
        return FileStoreProxy.getIntValue("home_notification_check_times", 0);
    }

    /**
     * 是否曾经弹窗过，邀请Ta看
     */
    public void setInviteReviewModal(boolean isModal)
    {
        FileStoreProxy.setBooleanValue("invite_review_modal", isModal);
    }

    public boolean isInviteReviewModal()
    {
        // Defaults to false when unset.
        return FileStoreProxy.getBooleanValue("invite_review_modal", false);
    }

    /**
     * 下次弹窗的间隔
     */
    public void setNoticeFrequencyDay(int day)
    {
        FileStoreProxy.setIntValue("notice_frequency_day", day);
    }

    /**
     * 上次自动去夜间模式的时间点
     */
    public void setAutoModeShiftTime(long time)
    {
        // Uses writeLong, and getAutoModeShiftTime reads the value back with readLong on the same
        // key.
        FileStoreProxy.writeLong("auto_mode_shift_time", time);
    }

    public long getAutoModeShiftTime()
    {
        // Defaults to -1 rather than 0 when no time has been stored.
        return FileStoreProxy.readLong("auto_mode_shift_time", -1L);
    }

    public void setNewsCommentRealNum(int value)
    {
        FileStoreProxy.setIntValue("news_comment_real_num", value);
    }

    public int getNewsCommentRealNum()
    {
        // Defaults to 0 when unset.
        return FileStoreProxy.getIntValue("news_comment_real_num", 0);
    }

    public void setShowDynamicLayout(boolean isShow)
    {
        FileStoreProxy.setBooleanValue("showDynamicLayout", isShow);
    }

    /**
     * MessageRegesterId
     */
    public void setMessageRegesterId(String id)
    {
        FileStoreProxy.setStringValue("MessageRegesterId", id);
    }

    public String getMessageRegesterId()
    {
        return FileStoreProxy.getStringValue("MessageRegesterId");
    }

    /**
     * 添加文字 text
     */
    public void setAlbumText(String data)
    {
        FileStoreProxy.setStringValue("album_text", data);
    }

    public String getAlbumText()
    {
        return FileStoreProxy.getStringValue("album_text");
    }

    /**
     * 专业打印，导购链接
     */
    public void setAlbumPrintUrl(String data)
    {
        FileStoreProxy.setStringValue("album_print_url", data);
    }

    public String getAlbumPrintUrl()
    {
        return FileStoreProxy.getStringValue("album_print_url");
    }

    /**
     * 是不是新版首页，全局变量
     */
    public void setNewHomeVersion(boolean isNewhome)
    {
        FileStoreProxy.setBooleanValue("IsNewHomeVersion", isNewhome);
    }

    public boolean isNewHomeVersion()
    {
        // Defaults to false; this is a single app-wide key, not a per-user one.
        return FileStoreProxy.getBooleanValue("IsNewHomeVersion", false);
    }

    /**
     * 首页记录当前tab的name（全局变量）
     */
    public void setCurrentTabName(String tabName)
    {
        // Stored under one app-wide key, so the last tab name written replaces the previous one.
        FileStoreProxy.setStringValue("currentTabName", tabName);
    }

    public String getCurrentTabName()
    {
        return FileStoreProxy.getStringValue("currentTabName");
    }

    public boolean isUseTcpPush()
    {
        return FileStoreProxy.getBooleanValue("useTcpPush", false);
    }

    /**
     * 各类消息（意见反馈回复、柚子街回复、关注话题）的已读状态，0为未读
     */
    public int getMsgReadState(int msgType)
    {
        // There is one entry per message type; for example, type 3 uses msg_read_state_3, and
        // unset types read 0.
        return FileStoreProxy.getIntValue("msg_read_state_" + msgType, 0);
    }

    public void setMsgReadState(int msgType, int state)
    {
        FileStoreProxy.setIntValue("msg_read_state_" + msgType, state);
    }

    /**
     * 数据迁移前的用户id（刷新token用）
     */
    public String getOrigUserId()
    {
        return FileStoreProxy.getStringValue("orig_user_id");
    }

    /**
     * 特卖页头部显示的好孕值（领福袋后存下的），0表示还没有
     */
    public int getSaleGoodType()
    {
        // Delegates to getLucky, so it reads the lucky key and has no storage of its own.
        return getLucky();
    }

    /**
     * 该用户是否已开通亲友版
     */
    public boolean isRelativeVerEnabled(long userId)
    {
        // Per-user key made of relative_ver_enabled_ plus the id; returns false for users with no
        // entry.
        return FileStoreProxy.getBooleanValue("relative_ver_enabled_" + userId, false);
    }

    public void setRelativeVerEnabled(long userId, boolean enabled)
    {
        FileStoreProxy.setBooleanValue("relative_ver_enabled_" + userId, enabled);
    }

    /**
     * 服务器配置的默认周期天数
     */
    public void setCycleDay(int day)
    {
        FileStoreProxy.setIntValue("cycle_day", day);
    }

    public int getCycleDay()
    {
        // Defaults to 0 when no value has been stored.
        return FileStoreProxy.getIntValue("cycle_day", 0);
    }

    public void setCircleHomeYdata(boolean status)
    {
        FileStoreProxy.setBooleanValue("circle_home_ydata", status);
    }

    public boolean isCircleHomeYdata()
    {
        // Defaults to false when unset.
        return FileStoreProxy.getBooleanValue("circle_home_ydata", false);
    }

    public void setUseXmlyMusic(boolean use)
    {
        FileStoreProxy.setBooleanValue("use_xmly_music", use);
    }

    public boolean isUseXmlyMusic()
    {
        return FileStoreProxy.getBooleanValue("use_xmly_music", false);
    }

    /**
     * 上次因宝宝信息变化上传用户信息的时间
     */
    public void setUserInfoUploadTime(long time)
    {
        FileStoreProxy.setLongValue("user_info_upload_time", time);
    }

    public long getUserInfoUploadTime()
    {
        // Defaults to 0 when no upload time has been stored.
        return FileStoreProxy.getLongValue("user_info_upload_time", 0L);
    }

    /**
     * 上次运行的版本名
     */
    public void setVersionName(String versionName)
    {
        FileStoreProxy.setStringValue("version_name", versionName);
    }

    public String getVersionName()
    {
        // Reads the version_name key that setVersionName writes; the LastNewVersion key used by
        // the tab-click counter is a different entry.
        return FileStoreProxy.getStringValue("version_name");
    }
}
