/*
 * Holds app-wide preference flags, counters and strings, plus access to one stored table of
 * statistic session pages. Most methods are thin wrappers that read or write one named key through
 * FileStoreProxy, and each boolean or int getter passes its own default value. The two list
 * methods instead query the baseDAO inherited from BabyManager, which must have been injected
 * first. isInQuietHours is the only computed value: it checks the current clock against a fixed
 * overnight window. The class keeps no state of its own, so every read goes straight to the store.
 */
package com.velmefen.baby.common.manager;

import com.velmefen.baby.common.data.StatisticSessionPageDO;
import com.oblatia.sdk.common.filestore.FileStoreProxy;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * 应用一些相关的公共参数或设置
 */
@Singleton
public class AppConfigurationManager extends BabyManager {

    @Inject
    AppConfigurationManager() {
    }

    public List<StatisticSessionPageDO> getStatisticSessionPages() {
        // Returns the DAO's list as is, with no null guard, so callers see whatever queryAll
        // returns.
        List<StatisticSessionPageDO> result = baseDAO.queryAll(StatisticSessionPageDO.class);
        return result;
    }

    public List<StatisticSessionPageDO> getStatisticSessionPageCopy() {
        // Always returns a fresh non-null list: a null or empty query result gives an empty
        // ArrayList, otherwise the rows are copied in, so callers can change it without affecting
        // the DAO's list.
        List<StatisticSessionPageDO> statisticSessionPages = new ArrayList<StatisticSessionPageDO>();
        List<StatisticSessionPageDO> page = baseDAO.queryAll(StatisticSessionPageDO.class);
        if (page != null && page.size() > 0) {
            statisticSessionPages.addAll(page);
        }
        return statisticSessionPages;
    }

    /**
     * 是否第一次启动
     */
    public boolean isFirstStart() {
        // Defaults to true, so a first start is reported until setFirstStart(false) has been
        // written.
        return FileStoreProxy.getBoolean("firstStart", true);
    }

    public void setFirstStart(boolean isFirstStart) {
        FileStoreProxy.setBoolean("firstStart", isFirstStart);
    }

    /**
     * 是否添加快捷方式
     */
    public boolean isHasShortCut() {
        // Defaults to true when nothing has been written under "hasShortCut".
        return FileStoreProxy.getBoolean("hasShortCut", true);

    }

    public void setHasShortCut(boolean isHasShortCut) {
        FileStoreProxy.setBoolean("hasShortCut", isHasShortCut);
    }

    /**
     * 是否显示闪屏图片
     */
    public boolean isShowSplashPic() {
        // Unlike most flags here, this defaults to false, so the splash image stays off until it
        // is enabled.
        return FileStoreProxy.getBoolean("showSplashPic", false);
    }

    public void setShowSplashPic(boolean showSplashPic) {
        FileStoreProxy.setBoolean("showSplashPic", showSplashPic);
    }

    /**
     * 是否使用tcp推送
     */
    public void setUseTcpPush(boolean useTcpPush) {
        // Reader and writer share the key "useTcpPush", and isUseTcpPush defaults to true.
        FileStoreProxy.setBoolean("useTcpPush", useTcpPush);
    }

    public boolean isUseTcpPush() {
        return FileStoreProxy.getBoolean("useTcpPush", true);
    }

    public void setShowEmailRegister(boolean showSplashPic) {
        // Whatever the parameter is called, this writes "showEmailRegister", not the splash key,
        // and pairs with isShowEmailRegister, which defaults to true.
        FileStoreProxy.setBoolean("showEmailRegister", showSplashPic);
    }

    public boolean isShowEmailRegister() {
        return FileStoreProxy.getBoolean("showEmailRegister", true);
    }

    public void setTaskTipsBt(int taskTipsBt) {
        // Stored as an int under "task_tips_bt"; getTaskTipsBt returns 0 when nothing has been
        // written.
        FileStoreProxy.setInt("task_tips_bt", taskTipsBt);
    }

    public int getTaskTipsBt() {
        return FileStoreProxy.getInt("task_tips_bt",0);
    }

    /**
     * 是否使用MeetyouImageUpload类来上传图片
     */
    public boolean isUseQuavolixImageUpload() {
        // The key ends with an underscore. Reader and writer must keep that exact spelling, or
        // values stored earlier are no longer read.
        return FileStoreProxy.getBoolean("is_use_quavolix_image_upload_", true);
    }

    public void setUseQuavolixImageUpload(boolean isUseQuavolixImageUpload) {
        FileStoreProxy.setBoolean("is_use_quavolix_image_upload_", isUseQuavolixImageUpload);
    }


    /**
     * 是否显示百宝箱
     */
    public void setShowBaibaoxiang(boolean showBaibaoxiang) {
        // Pairs with isShowBaibaoxiang, which defaults to true.
        FileStoreProxy.setBoolean("showBaibaoxiang", showBaibaoxiang);
    }

    public boolean isShowBaibaoxiang() {
        return FileStoreProxy.getBoolean("showBaibaoxiang", true);
    }


    /**
     * 设置是否使用小米推送通道
     */
    public void setUseMiPush(boolean isUseMiPush) {
        // Pairs with isUseMiPush, which defaults to true.
        FileStoreProxy.setBoolean("useMiPush", isUseMiPush);
    }

    public boolean isUseMiPush() {
        return FileStoreProxy.getBoolean("useMiPush", true);
    }

    public void setSkipQuickSetting(boolean isSkipSetting) {
        // Pairs with isSkipQuickSetting, which defaults to false.
        FileStoreProxy.setBoolean("isSkipQuickSetting", isSkipSetting);
    }

    public boolean isSkipQuickSetting() {
        return FileStoreProxy.getBoolean("isSkipQuickSetting", false);
    }



    public void setDiaryNumber(int logCount) {
        // Stores the count passed in as logCount under "diaryNumber"; getDiaryNumber defaults to
        // 0.
        FileStoreProxy.setInt("diaryNumber", logCount);
    }

    public int getDiaryNumber() {
        return FileStoreProxy.getInt("diaryNumber", 0);
    }



    public boolean isNewReplay() {
        // Defaults to false until setNewReplay writes the same key.
        return FileStoreProxy.getBoolean("isNewReplay", false);
    }

    public void setNewReplay(boolean status) {
        FileStoreProxy.setBoolean("isNewReplay", status);
    }

    /**
     * 判断有新的宝贝币行为
     */
    public boolean isNewUcoinAction() {
        // Defaults to false, so no new action is reported until setNewUcoinAction(true) is called.
        return FileStoreProxy.getBoolean("isNewUcoinAction", false);
    }

    /**
     * 设置新的宝贝币行为
     */
    public void setNewUcoinAction(boolean status) {
        FileStoreProxy.setBoolean("isNewUcoinAction", status);
    }

    /**
     * 是否显示消息免打扰条目状态:开启
     */
    public boolean isMsgDisturbStatusOpen() {
        // The open and close entries use two independent keys, so both can be true or both false
        // at once, and neither setter clears the other. Both default to false.
        return FileStoreProxy.getBoolean("is_show_msg_disturb_status_open", false);
    }


    /**
     * 设置消息免打扰条目状态:开启
     *
     * @param isOpen
     */
    public void setMsgDisturbStatusOpen(boolean isOpen) {
        FileStoreProxy.setBoolean("is_show_msg_disturb_status_open", isOpen);
    }

    /**
     * 是否显示消息免打扰条目状态:关闭
     */
    public boolean isMsgDisturbStatusClose() {
        return FileStoreProxy.getBoolean("is_show_msg_disturb_status_close", false);
    }

    /**
     * 设置消息免打扰条目状态:关闭
     *
     * @param isClose
     */
    public void setMsgDisturbStatusClose(boolean isClose) {
        FileStoreProxy.setBoolean("is_show_msg_disturb_status_close", isClose);
    }

    /**
     * 免打扰设置
     */
    public boolean isNotifyNoDisturb() {
        // Defaults to true. Its writer, setNotifyNoDisturb, appears further down and uses the same
        // key.
        return FileStoreProxy.getBoolean("quavolix_notify_no_disturb", true);
    }

    /**
     * 设置易购入口是否显示
     */
    public void setEbIsShow(boolean isShow) {
        FileStoreProxy.setBoolean("eb_is_show", isShow);
    }

    public boolean isEbIsShow() {
        // Defaults to true.
        return FileStoreProxy.getBoolean("eb_is_show", true);
    }


    public void setEbRedDotStartTime(String eb_reddot_starttime) {
        // The red-dot start and end times are stored as raw strings, with no parsing or validation
        // here.
        FileStoreProxy.setString("eb_reddot_starttime", eb_reddot_starttime);
    }

    public void setEbRedDotEndTime(String eb_reddot_endtime) {
        FileStoreProxy.setString("eb_reddot_endtime", eb_reddot_endtime);
    }

    public void setEbRedDotStatus(boolean eb_reddot_status) {
        FileStoreProxy.setBoolean("eb_reddot_status", eb_reddot_status);
    }


    public void setNotifyNoDisturb(boolean isNoDisturb) {
        FileStoreProxy.setBoolean("quavolix_notify_no_disturb", isNoDisturb);
    }


    public void setEbHomeUrl(String eb_home_url) {
        // The string getters below call getString without a default, so an unset key yields
        // whatever FileStoreProxy returns for a missing entry.
        FileStoreProxy.setString("eb_home_url", eb_home_url);
    }

    public String getEbHomeUrl() {
        return FileStoreProxy.getString("eb_home_url");
    }

    public void setEbFavorUrl(String eb_favor_url) {
        FileStoreProxy.setString("eb_favor_url", eb_favor_url);
    }

    public String getEbFavorUrl() {
        return FileStoreProxy.getString("eb_favor_url");
    }

    public void setEbCartUrl(String eb_cart_url) {
        FileStoreProxy.setString("eb_cart_url", eb_cart_url);
    }

    public String getEbCartUrl() {
        return FileStoreProxy.getString("eb_cart_url");
    }

    public void setEbOrderUrl(String eb_order_url) {
        FileStoreProxy.setString("eb_order_url", eb_order_url);
    }

    public String getEbOrderUrl() {
        return FileStoreProxy.getString("eb_order_url");
    }

    public void setEbTopTitle(String eb_top_title) {
        FileStoreProxy.setString("eb_top_title", eb_top_title);
    }

    public String getEbTopTitle() {
        return FileStoreProxy.getString("eb_top_title");
    }

    public void setEbTabTitle(String eb_tab_title) {
        FileStoreProxy.setString("eb_tab_title", eb_tab_title);
    }

    public String getEbTabTitle() {
        return FileStoreProxy.getString("eb_tab_title");
    }

    public void setEbTaobaoPid(String eb_taobao_pid) {
        FileStoreProxy.setString("eb_taobao_pid", eb_taobao_pid);
    }

    public String getEbTaobaoPid() {
        return FileStoreProxy.getString("eb_taobao_pid");
    }

    public void setEbTaobaoUsrid(String eb_taobao_usrid) {
        FileStoreProxy.setString("eb_taobao_usrid", eb_taobao_usrid);
    }

    public String getEbTaobaoUsrid() {
        return FileStoreProxy.getString("eb_taobao_usrid");
    }


    /**
     * 是否在免打扰时间内
     */
    public boolean isInQuietHours() {
        // Starts as false, so any exception while building the calendars makes the method report
        // that the time is outside quiet hours.
        boolean isInQuietHours = false;
        try {
            // Captures the current time. The boundaries below come from separate instances for the
            // same day, and only hour, minute and second are overwritten, so milliseconds keep
            // their current value.
            Calendar noDisturbTime = (Calendar) Calendar.getInstance()
                    .clone();
            // 23:00
            Calendar startTime = (Calendar) Calendar.getInstance().clone();
            startTime.set(Calendar.HOUR_OF_DAY, 23);
            startTime.set(Calendar.MINUTE, 00);
            startTime.set(Calendar.SECOND, 00);
            // 8:00
            Calendar endTime = (Calendar) Calendar.getInstance().clone();
            endTime.set(Calendar.HOUR_OF_DAY, 8);
            endTime.set(Calendar.MINUTE, 00);
            endTime.set(Calendar.SECOND, 00);
            // The window wraps past midnight, so it is an OR of two tests against today's date.
            // For example, 23:30 is after today's 23:00 and 07:59 is before today's 08:00, so both
            // are true, while 12:00 fails both tests and returns false. The hours are fixed, and
            // no stored flag is consulted.
            if (noDisturbTime.getTimeInMillis() > startTime.getTimeInMillis()
                    || noDisturbTime.getTimeInMillis() < endTime
                    .getTimeInMillis()) {
                isInQuietHours = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isInQuietHours;
    }
    public boolean isNotifyOpen(){
        // Both notify_open and disturb_open default to true.
        return FileStoreProxy.getBoolean("notify_open", true);
    }
    public boolean isDisturbOpen() {
        return FileStoreProxy.getBoolean("disturb_open", true);
    }
    public void setNotifyOpen(boolean open){
        FileStoreProxy.setBoolean("notify_open", open);
    }

    public void setDisturbOpen(boolean open) {
        FileStoreProxy.setBoolean("disturb_open", open);
    }


    public boolean isLowConsume(){
        // Both is_low_consume and is_update_image_without_wifi default to true.
        return FileStoreProxy.getBoolean("is_low_consume", true);
    }
    public void setLowConsume(boolean low){
        FileStoreProxy.setBoolean("is_low_consume", low);
    }
    public boolean isUpdateImageWithoutWifi(){
        return FileStoreProxy.getBoolean("is_update_image_without_wifi", true);
    }
    public void setUpdateImageWithoutWifi(boolean update){
        FileStoreProxy.setBoolean("is_update_image_without_wifi", update);
    }

    /*版本更新提示
    *
    * */
    public boolean isNewVersion() {
        // Defaults to false until setNewVersion(true) is written.
        return FileStoreProxy.getBoolean("is_new_version", false);
    }
    public void setNewVersion(boolean isNew){
        FileStoreProxy.setBoolean("is_new_version", isNew);
    }

    public String getVersionName(){
        // No default is passed for "versionName", so the result for an unset key is whatever
        // getString returns.
        return FileStoreProxy.getString("versionName");
    }
    public void setVersionName(String version){
        FileStoreProxy.setString("versionName", version);
    }

}
