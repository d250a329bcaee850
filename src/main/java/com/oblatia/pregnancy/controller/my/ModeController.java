/*
 * Handles the account's role mode and menstrual time records, mostly by wrapping manager calls in
 * tasks. A mode change runs on one local task that persists account, user and baby data, announces
 * the result over the default EventBus, and pushes the new mode to the server through a separate
 * network task. Managers are reached through Lazy fields, some injected here and others such as
 * accountManager and babyMultiManager inherited, so each is only obtained on first use. Many
 * public methods return at once and do their work on a submitted task, while getMenstrualTimes and
 * the simple getters and setters run on the calling thread.
 */
package com.oblatia.pregnancy.controller.my;

import android.content.Context;
import android.text.TextUtils;

import com.oblatia.app.common.event.ModeChangeEvent;
import com.oblatia.app.common.event.ModeFragmentCloseEvent;
import com.oblatia.app.common.event.RelativeVerChangeEvent;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.data.BabyDO;
import com.oblatia.pregnancy.data.MenstrualTimeDO;
import com.oblatia.pregnancy.manager.ClientInfoStatisticalManager;
import com.oblatia.pregnancy.manager.UserBizManager;
import com.oblatia.pregnancy.proxy.Pregnancy2HomeStub;
import com.oblatia.pregnancy.tools.manager.MenstrualTimeManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

public class ModeController extends PregnancyController {
    /**
     * Filled by ModeController$$InjectAdapter; each manager is only looked up on the first get
     * call.
     */
    @Inject Lazy<UserBizManager> userBizManager;
    @Inject Lazy<MenstrualTimeManager> menstrualTimeManager;
    @Inject Lazy<ClientInfoStatisticalManager> mClientInfoStatisticalManager;
    /**
     * 保存用户信息
     */
    public void saveUserInfo() {
        // The whole save runs on one local task, so account, user info and baby are written before
        // ModeChangeEvent is posted with the role mode read back from the account.
        submitLocalTask("modeController save user Info", new Runnable() {
            @Override
            public void run() {
                accountManager.get().saveAccount(accountManager.get().getAccount());
                mUserInfoManager.get().saveUserInfo(mUserInfoManager.get().getUserInfo());
                saveBabyInfo();
                postModeChange(accountManager.get().getAccount().getRoleMode());

            }
        });
    }

    private void saveBabyInfo(){
        // Passes the account baby back into mergeAccountBaby; every save path in this class calls
        // it, so the baby is stored together with account and user info.
        babyMultiManager.get().mergeAccountBaby(babyMultiManager.get().getAccountBaby());
    }

    /**
     * @Description 切换模式
     * @param context
     * @param oldMode
     * @param newMode
     */
    public void changeMode(final Context context,final int oldMode,final int newMode){
        submitLocalTask("modeController save user Info", new Runnable() {
            @Override
            public void run() {
                // sendModeMessage runs before anything is saved, using the caller's oldMode and
                // newMode.
                sendModeMessage(oldMode,newMode);
                accountManager.get().saveAccount(accountManager.get().getAccount());
                mUserInfoManager.get().saveUserInfo(mUserInfoManager.get().getUserInfo());
                saveBabyInfo();
                postModeChange(accountManager.get().getAccount().getRoleMode());
                EventBus.getDefault().post(new ModeFragmentCloseEvent());
                // postInfo and sendLucyBagReminder each submit their own task from inside this
                // one, so they are queued here rather than run inline; ModeFragmentCloseEvent is
                // posted before the server upload is queued.
                postInfo(newMode);
                sendLucyBagReminder(oldMode,newMode);
                scheduleRemindMessage();
            }
        });

    }

    private void sendModeMessage(final int oldMode,final int newMode) {
            // Only two transitions add a remind notice: from 2 to 1 it passes 1, and from 1 to 3
            // it passes 3, both with -1 as the last argument. Any other pair, including oldMode
            // equal to newMode, adds nothing. The account baby must exist, because its id is read
            // without a check.
            if(oldMode ==2&& (newMode == 1)){
                BabyDO bdo = babyMultiManager.get().getAccountBaby();
                localMessageManager.get().addRemindNotice(accountManager.get().getUserId(),bdo.getId(), 1, -1);
            } else if(oldMode ==1&& (newMode == 3)){
                BabyDO bdo = babyMultiManager.get().getAccountBaby();
                localMessageManager.get().addRemindNotice(accountManager.get().getUserId(),bdo.getId(), 3, -1);
            }
    }

    private void  sendLucyBagReminder(final int oldMode, final int newMode){
        submitLocalTask("sendLucyBagNotice", new Runnable() {
            @Override
            public void run() {
                // Logged-out accounts and transitions other than 1 to 3 skip the notice entirely.
                if(accountManager.get().isLogin()) {
                        if(oldMode ==1&& (newMode == 3)){
                            Calendar nowCal = Calendar.getInstance();
                            nowCal.setTimeInMillis(userBizManager.get().getProfileId());
                            // weekDay is the day count from the baby birthday calendar to nowCal,
                            // whose time comes from getProfileId; for example, -14, -3 or 21 pass
                            // the range check below, while -15 or 22 do not.
                            int  weekDay = DateUtils.getDaysBetween(babyMultiManager.get().getBabyBirthdayCalendar(),nowCal);

                            if(-14<= weekDay  && weekDay<=21){
                                // 宝宝资料不完整时提醒
                                if(TextUtils.isEmpty(babyMultiManager.get().getBabyNickName4())||
                                        babyMultiManager.get().getBabyGender4()==0||
                                        babyMultiManager.get().getBabyWeight()==0||
                                        babyMultiManager.get().getBabyNatureBirth2()==-1){
                                    // Sent only when at least one of the four baby fields still
                                    // holds its empty value: a blank nickname, gender 0, weight 0,
                                    // or getBabyNatureBirth2 of -1.
                                    localMessageManager.get().sendLuckyBagNotice(accountManager.get().getUserId());
                                }
                            }
                        }
                }
            }
        });
    }
        /**
         * 获取所有的月经时间定点
         */
        public List<MenstrualTimeDO> getMenstrualTimes(){
            // Runs on the calling thread and queries the times for the current user, passing
            // getLastPeriodStart2 from the user info as the second argument.
            List<MenstrualTimeDO>  menstrualTimeDOList = menstrualTimeManager.get().queryMenstrualTimes(accountManager.get().getUserId(),mUserInfoManager.get().getLastPeriodStart2());
            return menstrualTimeDOList;
        }

        /**
         * 添加月经
         * @param calendar
         */
        public void addLastMenstrualTime(final Calendar calendar) {
            submitNetworkTask("addLastMenstrualTime", new HttpRunnable() {
                @Override
                public void run() {
                    // Adds one record on top of any existing ones before syncing, whereas
                    // setFirstMenstrualTime clears the user's times first.
                    MenstrualTimeDO menstrualTimeDO = new MenstrualTimeDO();
                    menstrualTimeDO.setStartTime(calendar.getTimeInMillis());
                    menstrualTimeDO.setUserId(accountManager.get().getUserId());
                    menstrualTimeManager.get().insertMenstrualTime(menstrualTimeDO);
                    menstrualTimeManager.get().syncMenstrualRecords(getHttpHelper(), getAccountId());
                }
            });
        }

    public void setFirstMenstrualTime(final Calendar calendar){
        submitNetworkTask("setLastMenstrualForFirst", new HttpRunnable() {
            @Override
            public void run() {
                // Clearing before adding makes this a replace rather than an append, and the sync
                // runs last so it sees both changes.
                menstrualTimeManager.get().deleteAllMenstrualTimes(accountManager.get().getUserId());
                menstrualTimeManager.get().addMenstrualTime(accountManager.get().getUserId(), calendar.getTimeInMillis());
                menstrualTimeManager.get().syncMenstrualRecords(getHttpHelper(), getAccountId());
            }
        });

    }

    public void skipQuickSetting(){
        submitLocalTask("setSkipQuickSetting",new Runnable() {
            @Override
            public void run() {
                // Stores the skip flag per account id on a local task; nothing here posts an event
                // or contacts the server.
                appConfigurationManager.get().setSkipQuickSetting(getAccountId(),true);
            }
        });

    }

    public void postInfo(final int type){
        submitNetworkTask("post_info",false,new HttpRunnable() {
            @Override
            public void run() {
                // Types 1, 2 and 3 each pick a different upload on userBizManager, so changeMode
                // with newMode 3 ends in uploadBabyRoleMode. Any other value submits a task that
                // does nothing.
                switch (type){
                    case 1:
                        postTypeOne(type,getHttpHelper());
                        break;
                    case 2:
                        postTypeTwo(type,getHttpHelper());
                        break;
                    case 3:
                        postTypeThree(type,getHttpHelper());
                        break;
                }
            }
        });
    }

        private void postTypeThree(int type,HttpHelper httpHelper) {
            userBizManager.get().uploadBabyRoleMode(type,httpHelper);
    }

    private void postTypeOne(int type, HttpHelper httpHelper) {
        userBizManager.get().uploadRoleModeWithBaby(type,httpHelper);
    }

    private void postTypeTwo(int type, HttpHelper httpHelper) {
        userBizManager.get().uploadRoleMode(type,httpHelper);
    }

    @Inject
    public ModeController() {
    }

    /** 设置模式类型
     * @param roleMode
     */
    public void setRoleMode(int roleMode){
        // Does not call saveAccount or post ModeChangeEvent; saveUserInfo does both.
        accountManager.get().setRoleMode(roleMode);
    }
    /**
     * 获取当前模式
     * @return
     */
    @Override
    public int getAccountMode(){
        return accountManager.get().getRoleMode();
    }
    /**
     * 返回模式名字
     */
    public String getModeName(Context context, int roleMode){
        // getModeName and getModeDescription go through getAccountManager rather than the field
        // and use the roleMode passed in, not the current one; the description comes from
        // getIdentityName.
        return getAccountManager().getModeName(context, roleMode);
    }


    /**
     * 返回模式描述字段
     */
    public String getModeDescription(Context context, int roleMode){
        return getAccountManager().getIdentityName(context, roleMode);
    }

    private void postModeChange(int roleMode){
        // Callers pass the mode read back from the account after saveAccount, so subscribers
        // receive the stored value.
        EventBus.getDefault().post(new ModeChangeEvent(roleMode));
    }

    /**
     * 用户绑定孩子那个
     */
    public void bindBabyToUser(){
        submitLocalTask("modeController save user Info", new Runnable() {
            @Override
            public void run() {
                // Sets the user id on the account baby twice, once as a long and once cast to int
                // for setUser_id, marks the baby as owned with 1, then stores it.
                babyMultiManager.get().getAccountBaby().setUserId(accountManager.get().getUserId());
                babyMultiManager.get().getAccountBaby().setUser_id((int) accountManager.get().getUserId());
                babyMultiManager.get().getAccountBaby().setIs_own(1);
                saveBabyInfo();
            }
        });
    }

    public void syncRelativeVer(final Context context){
        // The flags are cleared and RelativeVerChangeEvent is posted on the calling thread, so
        // subscribers see the change before any network work. The same event is posted again once
        // the upload and report calls return.
        accountManager.get().setRelativeVer(false);
        appConfigurationManager.get().setLastTimeIsRelativeVer(false);
        EventBus.getDefault().post(new RelativeVerChangeEvent(false));
        submitNetworkTask("sync_relative_ver", new HttpRunnable() {
            @Override
            public void run() {
               accountManager.get().saveAccount(accountManager.get().getAccount());
                userBizManager.get().uploadAccount(getHttpHelper());
                // Reports client settings with the account id and auth token; the seventh argument
                // is fixed to true.
                mClientInfoStatisticalManager.get().reportClientInfo(context,getHttpHelper(),getAccountId(),
                        accountManager.get().getAuthToken(), appConfigurationManager.get().isNotifyOpen(), appConfigurationManager.get().isDisturbOpen(), true,
                        appConfigurationManager.get().isUseMiPush() , accountManager.get().isRelativeMode()
                        , appConfigurationManager.get().getMessageRegesterId());
                EventBus.getDefault().post(new RelativeVerChangeEvent(false));
            }
        });
    }

    /**
     * 设置是否弹出回忆过
     */
    public void showMemoryDialog(int status){
        // Calls setShowMemoryDialog with status on the Pregnancy2HomeStub that ProtocolInterpreter
        // creates, on the calling thread.
        ProtocolInterpreter.getDefault().create(Pregnancy2HomeStub.class).setShowMemoryDialog(status);
    }


}
