/*
 * Acts as the common controller for the app, exposing account, user, baby, period and
 * configuration data by forwarding to managers that Dagger injects as Lazy wrappers, so each
 * manager is built on first use. Most getters and setters delegate one-to-one; a few combine
 * managers, such as reading the period start with both the account id and the user id. Background
 * work goes through submitNetworkTask or submitLocalTask from PregnancyBaseController. Statistics
 * go to AnalysisClickAgent and AppStatisticsController.
 */
package com.oblatia.pregnancy.controller;

import android.content.Context;

import com.quavolix.crsdk.CRController;
import com.oblatia.app.common.otherstatistics.AppStatisticsController;
import com.oblatia.app.common.otherstatistics.StatisticsModel;
import com.oblatia.app.common.otherstatistics.StatisticsParam;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.pregnancy.app.HttpProtocolHelper;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.data.BabyDO;
import com.oblatia.pregnancy.manager.AccountManager;
import com.oblatia.pregnancy.manager.AppConfigurationManager;
import com.oblatia.pregnancy.manager.AvatarManager;
import com.oblatia.pregnancy.manager.BabyMultiManager;
import com.oblatia.pregnancy.manager.UserInfoManager;
import com.oblatia.pregnancy.middleware.base.PregnancyBaseController;
import com.oblatia.pregnancy.middleware.base.PregnancyBaseHttpProtocol;
import com.oblatia.pregnancy.proxy.Pregnancy2BabyTimeStub;
import com.oblatia.pregnancy.proxy.Pregnancy2HomeStub;
import com.oblatia.pregnancy.proxy.Pregnancy2ToolStub;
import com.oblatia.pregnancy.push.manager.LocalMessageManager;
import com.oblatia.pregnancy.tools.manager.MenstrualTimeManager;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import dagger.Lazy;

import java.util.Calendar;

import javax.inject.Inject;

public class PregnancyController extends PregnancyBaseController {

    /**
     * Every field below is a Lazy filled by PregnancyController$$InjectAdapter, so on an instance
     * made with new outside the graph these fields stay null.
     */
    @Inject
    protected Lazy<AccountManager> accountManager;
    @Inject
    protected Lazy<UserInfoManager> mUserInfoManager;
    @Inject
    protected Lazy<BabyMultiManager> babyMultiManager;
    @Inject
    protected Lazy<MenstrualTimeManager> menstrualTimeManager;
    @Inject
    protected Lazy<AppConfigurationManager> appConfigurationManager;
    @Inject
    protected Lazy<HttpProtocolHelper> httpProtocolHelper;
    @Inject
    protected Lazy<AvatarManager> avatarManager;
    @Inject
    protected Lazy<LocalMessageManager> localMessageManager;

    @Inject
    public PregnancyController() {
    }

    public BabyMultiManager getBabyMultiManager() {
        return babyMultiManager.get();
    }

    public UserInfoManager getUserInfoManager() {
        return mUserInfoManager.get();
    }

    public AccountManager getAccountManager() {
        return accountManager.get();
    }

    @Override
    public PregnancyBaseHttpProtocol getHttpProtocol() {
        return httpProtocolHelper.get();
    }

    public void onReady() {
    }

    public void initCrController(Context context, CRController ctrl) {
        ctrl.init(context);
    }

    protected long getUserId4() {
        return mUserInfoManager.get().getUserId4();
    }

    /**
     * 得到用户数据
     *
     * @return
     */
    public Calendar getUserCalendar() {
        return mUserInfoManager.get().getUserCalendar();
    }

    /**
     * 设置用户数据
     *
     * @param day
     */
    public void setUserCalendar(Calendar day) {
        // Only the millisecond time of the Calendar is passed on; a null day throws a
        // NullPointerException here.
        mUserInfoManager.get().setUserCalendar(day.getTimeInMillis());
    }

    /**
     * 得到宝宝数据
     *
     * @return
     */
    public Calendar getBabyCalendar() {
        return babyMultiManager.get().getBabyCalendar();
    }

    /**
     * 设置宝宝数据
     *
     * @param day
     */
    public void setBabyCalendar(Calendar day) {
        babyMultiManager.get().setBabyCalendar(day);
    }

    public int getAccountMode() {
        return accountManager.get().getAccountMode();
    }

    public long getAccountId() {
        return accountManager.get().getAccountId();
    }

    public String getAccountName() {
        return accountManager.get().getAccountName();
    }

    public boolean isAccountEnabled() {
        return accountManager.get().isAccountEnabled();
    }

    public boolean isAccountValid() {
        return accountManager.get().isAccountValid();
    }

    public int getUserStatus() {
        return mUserInfoManager.get().getUserStatus();
    }

    public void setUserStatus(int status) {
        mUserInfoManager.get().setUserStatus(status);
    }

    public int getUserSetting() {
        return mUserInfoManager.get().getUserSetting();
    }

    public void setUserSetting(int status) {
        mUserInfoManager.get().setUserSetting(status);
    }

    public Calendar getPeriodCalendar() {
        // Both ids are read at call time, so the result follows the current account and user.
        return menstrualTimeManager.get().getStartCalendar(accountManager.get().getAccountId(), mUserInfoManager.get().getUserId4());
    }

    public void setBabyName(String name) {
        babyMultiManager.get().setBabyName(name);
    }

    public void setLastPeriodStart(Calendar day) {
        // The local record is written first. The sync task runs afterwards and reads the account
        // id again when it runs, not when it is submitted.
        menstrualTimeManager.get().setStartFromCalendar(accountManager.get().getAccountId(), day, mUserInfoManager.get().getUserId4());
        submitNetworkTask("sysLastPeriodStart", new HttpRunnable() {
            @Override
            public void run() {
                // this.getHttpHelper is the HttpRunnable's own helper, not one belonging to the
                // controller.
                menstrualTimeManager.get().syncMenstrualRecords(this.getHttpHelper(), getAccountId());
            }
        });
    }

    public int getAccountKind() {
        // Returns the same value as getAccountMode.
        return accountManager.get().getAccountMode();
    }

    public boolean isAccountVerified() {
        return accountManager.get().isAccountVerified();
    }

    public boolean isAccountBound() {
        return accountManager.get().isAccountBound();
    }

    public boolean isAccountActive() {
        return accountManager.get().isAccountActive();
    }

    public String getAccountNickname() {
        return accountManager.get().getAccountNickname();
    }

    public boolean isGuestAccount() {
        // A missing account info counts as a guest, as does an account info of type 2.
        return accountManager.get().getAccountInfo() == null || accountManager.get().getAccountInfo().getType() == 2;
    }

    public AppConfigurationManager getAppConfigurationManager() {
        return appConfigurationManager.get();
    }

    public Pregnancy2ToolStub getToolStub(){
        // Each call asks ProtocolInterpreter.getDefault() to create an object for the stub
        // interface.
        return ProtocolInterpreter.getDefault().create(Pregnancy2ToolStub.class);
    }

    public Pregnancy2HomeStub getHomeStub() {
        return ProtocolInterpreter.getDefault().create(Pregnancy2HomeStub.class);
    }

    public Pregnancy2BabyTimeStub getBabyTimeStub(){
        return ProtocolInterpreter.getDefault().create(Pregnancy2BabyTimeStub.class);
    }

    public AnalysisClickAgent.Param buildStatisticsParam(String event_code, boolean includeMode) {
        AnalysisClickAgent.Param param = new AnalysisClickAgent.Param(event_code);
        // With includeMode and a valid account, the param gets mode set to relative and no
        // context. Otherwise it gets the app context and no mode, so includeMode false always
        // takes the context branch.
        return includeMode && isAccountValid() ? param.put("mode", "relative") : param.withContext(PregnancyApp.getContext());
    }

    /**
     * 从通知栏点进来时上报点击：推送类型为路径，版块、话题为完整路径，数据类型为点击位
     */
    public void reportNotifyClick(int pushType, int forumId, int topicId, int dataType) {
        // A StatisticsModel with source 020 is added only when isAheadBySourceId reports false for
        // it, before the click is sent.
        if (!AppStatisticsController.getInstance().isAheadBySourceId("020")) {
            AppStatisticsController.getInstance().addModel(new StatisticsModel("020"));
        }
        // forumId and topicId are joined with a semicolon, so forum 12 and topic 345 give 12;345;
        // the jump page code and index are fixed.
        AppStatisticsController.getInstance().sendStatistics(StatisticsParam.newBuilder()
                .setJumpPageCode("001000")
                .setPathCode(String.valueOf(pushType))
                .setFullPathCode(forumId + ";" + topicId)
                .setIndex(0)
                .setClickId(String.valueOf(dataType))
                .build());
    }

    /**
     *  切换模式后重新发送提醒消息
     */
    public void scheduleRemindMessage() {
        submitLocalTask("sendRemindMessageAfterModeChange", new Runnable() {
            @Override
            public void run() {
                // The mode is checked inside the task, so it reflects the mode at run time; any
                // mode other than 3 or 1 adds no notice.
                if (accountManager.get().getAccountMode() == 3) {
                    BabyDO baby = babyMultiManager.get().getCurrentBaby();
                    Calendar birth_date = DateUtils.toCalendar(baby.getBabyBirthday());
                    // The day count is getDaysBetween from birth plus 1, so a difference of 0 days
                    // gives day 1.
                    int today_date = DateUtils.getDaysBetween(birth_date, null) + 1;
                    localMessageManager.get().addRemindNotice(accountManager.get().getAccountId(), baby.getId(), accountManager.get().getAccountMode(),
                            today_date);
                } else if (accountManager.get().getAccountMode() == 1) {
                    BabyDO baby = babyMultiManager.get().getCurrentBaby();
                    Calendar bron_date = mUserInfoManager.get().getUserCalendar();
                    // Mode 1 counts from the user calendar moved back 279 days; for example, day
                    // 280 of a year moves to day 1, and the count again adds 1.
                    bron_date.add(Calendar.DAY_OF_YEAR, -279);
                    int today_date = DateUtils.getDaysBetween(bron_date, null) + 1;
                    localMessageManager.get().addRemindNotice(accountManager.get().getAccountId(), baby.getId(), accountManager.get().getAccountMode(),
                            today_date);
                }
            }
        });
    }

}
