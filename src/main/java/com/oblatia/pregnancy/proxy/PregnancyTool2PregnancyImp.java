/*
 * Serves the PregnancyTool2Pregnancy protocol, answering other modules' queries about the current
 * account, pregnancy and baby data and menstrual records, and opening screens on their behalf.
 * Data methods call get on one of the injected Lazy managers, so each manager is resolved on first
 * use, and the instance must first have been filled by its inject adapter. Navigation methods
 * start an activity directly, while handleADJump and getBabyAlbums forward to other protocol
 * implementations obtained from the default ProtocolInterpreter.
 */
package com.oblatia.pregnancy.proxy;

import android.content.ContentValues;
import android.content.Context;

import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailActivity;
import com.velmefen.seeyou.ui.activity.my.feedback.FeedBackActivity;
import com.velmefen.seeyou.ui.activity.user.NicknameActivity;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.seeyou.ui.activity.user.login.LoginConfig;
import com.quavolix.crsdk.model.CRModel;
import com.oblatia.app.common.util.Helper;
import com.oblatia.framework.common.App;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.pregnancy.data.MenstrualTimeDO;
import com.oblatia.pregnancy.home.proxy.PregnancyHome2PregnancyStub;
import com.oblatia.pregnancy.manager.AccountManager;
import com.oblatia.pregnancy.manager.AppConfigurationManager;
import com.oblatia.pregnancy.manager.BabyMultiManager;
import com.oblatia.pregnancy.manager.UserBizManager;
import com.oblatia.pregnancy.manager.UserInfoManager;
import com.oblatia.pregnancy.tools.manager.MenstrualTimeManager;
import com.oblatia.pregnancy.tools.ui.tools.recordperiod.RecordMenstrualActivity;
import com.oblatia.pregnancy.ui.my.MineItemIdEnum;
import com.oblatia.pregnancy.ui.my.mode.ModeIamPregnantActivity;
import com.oblatia.pregnancy.ui.my.reminder.ReminderActivity;
import com.oblatia.pregnancy.utils.JumperUtil;
import com.oblatia.sdk.common.http.HttpHelper;

import dagger.Lazy;

import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

/**
 * 工具转孕周
 */
@Protocol("PregnancyTool2Pregnancy")
public class PregnancyTool2PregnancyImp {

    /**
     * These fields are filled by the generated inject adapter; a bare new instance leaves them
     * null.
     */
    @Inject Lazy<AccountManager> accountManager;
    @Inject Lazy<UserInfoManager> userInfoManager;
    @Inject Lazy<BabyMultiManager> babyMultiManager;
    @Inject Lazy<MenstrualTimeManager> menstrualTimeManager;
    @Inject Lazy<AppConfigurationManager> appConfigurationManager;
    @Inject
    Lazy<JumperUtil> promotionJumperUtil;
    @Inject
    Lazy<UserBizManager> userBizManager;

    public PregnancyTool2PregnancyImp() {
    }

    /**
     * 是不是青春版
     */
    public boolean isRelativeVer(){
        return accountManager.get().isRelativeVersion();
    }

    /**
     * 跳转到登录页
     *
     * @param isFinishActivity 登录成功或返回后是否关闭当前界面
     */
    public void jumpToLogin(Context context, boolean isFinishActivity) {
        LoginActivity.enterActivity(context, new LoginConfig(isFinishActivity));
    }

    /**
     * 得到预产期
     */
    public Calendar getYuChanQi() {
        return userInfoManager.get().getYuChanQiCalendar();
    }

    /**
     * 宝宝出生日期
     */
    public Calendar getBabyBirthday() {
        return babyMultiManager.get().getBabyBirthdayCalendar();
    }

    /**
     * Counts whole months from the current baby's birthday to today. It returns 0 when no birthday
     * is stored, when the birthday cannot be turned into a calendar, or when the result would be
     * negative.
     */
    public int getBabyMothAge() {
        int mothAge = 0;
        long babyBirth = babyMultiManager.get().getCurrentBaby().getBabyBirthday();
        // A stored birthday of 0 means none is set, so the age stays 0.
        if (babyBirth != 0) {
            Calendar calendar = DateUtils.getCalendar(babyBirth);
            if (calendar != null) {
                Calendar current = Calendar.getInstance();
                // The year part is added whenever the years differ. A birthday in a future year
                // gives a negative total, which the clamp below turns into 0.
                if (current.get(Calendar.YEAR) - calendar.get(Calendar.YEAR) != 0) {
                    mothAge += (current.get(Calendar.YEAR) - calendar.get(Calendar.YEAR)) * 12;
                }
                // Calendar months run from 0 to 11. Example: a birth in month 10 on day 20, with
                // today in month 1 of the next year on day 10, gives 12 + (1 - 10) = 3, and the
                // day check below lowers this to 2 because the last month is not yet complete.
                mothAge += current.get(Calendar.MONTH) - calendar.get(Calendar.MONTH);
                // Only the day of the month is compared, not the time of day, so the current month
                // counts as soon as today's day number reaches the birth day.
                if (current.get(Calendar.DAY_OF_MONTH) - calendar.get(Calendar.DAY_OF_MONTH) < 0) {
                    mothAge--;
                }
                if (mothAge < 0) {
                    mothAge = 0;
                }
            }
        }
        return mothAge;
    }

    /**
     * 获取上次生理期开始日
     */
    public Calendar getLastPeriodStartFormatCalendar() {
        // Combines the logged-in user's id with the last-period-start value kept by the user info
        // manager, and lets the menstrual manager turn the two into a calendar.
        return menstrualTimeManager.get().getStartCalendar(accountManager.get().getUserId(), userInfoManager.get().getLastPeriodStart2());
    }

    public String getNickName() {
        return accountManager.get().getNickName();
    }

    /**
     * 获取当前登录用户id
     */
    public long getUserId() {
        return accountManager.get().getUserId();
    }

    /**
     * 获取自定义用户id
     */
    public long getVirtualUserId() {
        return accountManager.get().getVirtualUserId();
    }

    /**
     * 日常工具使用，为模拟登录用户
     */
    public long getMockUserId(Context context) {
        // A fixed id is returned only in the pregnancy app; every other app variant gets 0.
        long mockUserId = 0;
        if (App.isPregnancyApp()) {
            mockUserId = 40648176;
        } else if (App.isBabyApp()) {
            mockUserId = 0;
        } else {
            mockUserId = 0;
        }
        return mockUserId;
    }

    public boolean isLogined() {
        return accountManager.get().isLogined();

    }

    public int getRoleMode() {
        return accountManager.get().getRoleMode();
    }

    public void postCurrentUserInfo(HttpHelper http) {
        userBizManager.get().uploadAccount(http);
    }

    public void setRoleMode(int roleMode) {
        accountManager.get().setRoleMode(roleMode);
    }

    /**
     * 获取生理期周期长度
     */
    public int getPeriodCircle() {
        return userInfoManager.get().getPeriodCircle2();
    }

    /**
     * 获取生理期持续天数
     */
    public int getPeriodDuration() {
        return userInfoManager.get().getPeriodDuration3();
    }

    public void jumpToRecordMenstrualActivity(Context context, boolean isFromMenu) {
        RecordMenstrualActivity.enterActivity(context, isFromMenu);
    }

    public void jumpToNicknameActivity(Context context) {
        Helper.startActivity(context, NicknameActivity.class);
    }

    public void jumpToReminderActivity(Context context, boolean b) {
        ReminderActivity.enterActivity(context,b);
    }

    /**
     * 获取某用户的的所有生理期记录
     */
    public List<MenstrualTimeDO> queryMenstrualTime(long userId){
        // The user id comes from the caller, but the last-period-start value always comes from the
        // current user's info.
        return menstrualTimeManager.get().queryMenstrualTimes(userId,userInfoManager.get().getLastPeriodStart2());
    }

    /**
     * 给定时间段内是否有生理期记录
     */
    public boolean isInMenstrualTime(long startTime, long endTime){

        return menstrualTimeManager.get().hasMenstrualBefore(startTime,endTime);
    }

    public void jumpToTopicWithFinishEvent(final Context context, String topicId, int currentTabIndex) {
        // The listener's onFinish does nothing, so closing the topic screen triggers no follow-up
        // here.
        TopicDetailActivity.OnActivityFinishListener onActivityFinishListener =new TopicDetailActivity.OnActivityFinishListener(){

            @Override
            public void onFinish() {
            }
        };
        // String.valueOf returns a String argument as it is and turns null into the text null.
        TopicDetailActivity.enterActivity(context, String.valueOf(topicId),onActivityFinishListener);
    }
    public void handleADJump(Context context, CRModel model, String jumpUrl) {
        // Asks the default interpreter for a new stub on each call and hands the context, model
        // and URL to it unchanged.
        ProtocolInterpreter.getDefault().create(PregnancyHome2PregnancyStub.class).handleADJump(context, model, jumpUrl);
    }

    public void jumpToFeadBack(Context context,int category, String problemStr) {
        FeedBackActivity.start(context, category,problemStr);
    }

    public String getUserBirthdayTime() {
        return userInfoManager.get().getUserBirthdayTime2();
    }
    /**
     * 跳转到选择我是哪种模式
     */
    public void enterModeIamPregnantActivity(Context context,int finishSelfActivity) {
        ModeIamPregnantActivity.enterActivity(context,finishSelfActivity);
    }

    public List<ContentValues> getBabyAlbums(){
        // The albums come from the implementation behind IMessageinFunction, which is fetched
        // through the default interpreter each time.
        return ProtocolInterpreter.getDefault().create(IMessageinFunction.class).getBabyAlbums();
    }
    public int getAlbumId() {
        // Reads the id from the babyToolAlbum constant, so no user data is involved.
        return MineItemIdEnum.babyToolAlbum.getId();
    }
}
