/*
 * Implements the `PregnancyHome2Pregnancy` protocol, a facade that other modules call to reach
 * this app's screens, account data, period data, baby data and remote configuration. Most methods
 * call `get()` on one or more injected `Lazy` managers and forward the call, so the fields must be
 * filled by the inject adapter before any method runs. Navigation methods start activities
 * directly. Some use the passed context; others use the application context with
 * `FLAG_ACTIVITY_NEW_TASK` or a helper. The baby methods share one pattern. They read the active
 * baby from `BabyMultiManager` and check that it has an id and is complete. They save it back,
 * then post `EventBus` events so the timeline refreshes. Several methods convert timeline records
 * into `DayPhotoDO` or `BabyPhotoModel` lists and back.
 */
package com.oblatia.pregnancy.proxy;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.velmefen.baby.data.BabyInfoDO;
import com.velmefen.baby.event.ModifyBabyInfoEvent;
import com.velmefen.baby.event.RefreshBabyTimeAxisEvent;
import com.velmefen.baby.event.RefreshTimeAxisEvent;
import com.velmefen.baby.manager.TimeAxisManager;
import com.velmefen.baby.ui.main.relative.ui.InviteRelativeDetailsActivity;
import com.velmefen.baby.ui.main.timeaxis.model.TimeAxisModel;
import com.velmefen.baby.ui.main.timeaxis.model.TimeLineModel;
import com.velmefen.baby.ui.main.timeaxis.moment.detail.TimePhotoFlowActivity;
import com.velmefen.baby.ui.main.timeaxis.publish.TimeAxisPublishActivity;
import com.velmefen.baby.ui.main.timeaxis.publish.YuerPublishModel;
import com.velmefen.baby.ui.utils.BabyTimeUtil;
import com.velmefen.baby.ui.widget.MediaChooseDialog;
import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailActivity;
import com.velmefen.seeyou.ui.activity.my.feedback.FeedBackActivity;
import com.velmefen.seeyou.ui.activity.user.NicknameActivity;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.seeyou.ui.activity.user.login.LoginConfig;
import com.velmefen.yunqi.R;
import com.quavolix.crsdk.model.CRModel;
import com.oblatia.app.common.util.Helper;
import com.oblatia.ecobase.event.EcoEventDispatcher;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.ui.base.VelmefenDialog;
import com.oblatia.framework.ui.listener.OnMsgCountListener;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.data.BabyPhotoModel;
import com.oblatia.pregnancy.data.DayPhotoDO;
import com.oblatia.pregnancy.data.MenstrualTimeDO;
import com.oblatia.pregnancy.data.MsgCallBack;
import com.oblatia.pregnancy.home.base.PregnancyHomeApp;
import com.oblatia.pregnancy.manager.AccountManager;
import com.oblatia.pregnancy.manager.AppConfigurationManager;
import com.oblatia.pregnancy.manager.BabyMultiManager;
import com.oblatia.pregnancy.manager.UserBizManager;
import com.oblatia.pregnancy.manager.UserInfoManager;
import com.oblatia.pregnancy.push.MessageManager2;
import com.oblatia.pregnancy.tools.manager.MenstrualTimeManager;
import com.oblatia.pregnancy.tools.ui.tools.recordperiod.RecordMenstrualActivity;
import com.oblatia.pregnancy.ui.main.MainActivity;
import com.oblatia.pregnancy.ui.my.mode.ModeIamMotherActivity;
import com.oblatia.pregnancy.ui.my.mode.ModeIamPregnantActivity;
import com.oblatia.pregnancy.ui.my.mode.ModePreparePregnantActivity;
import com.oblatia.pregnancy.ui.my.reminder.ReminderActivity;
import com.oblatia.pregnancy.ui.welcome.QuickIdentifyActivity;
import com.oblatia.pregnancy.utils.DOCovertUtil;
import com.oblatia.pregnancy.utils.JumperUtil;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.core.StringUtils;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

/**
 * PregnancyHome2Pregnancy 协议的接口实现
 **/
@Protocol("PregnancyHome2Pregnancy")
public class PregnancyHome2PregnancyImp {

    /**
     * Dagger `Lazy` resolves the manager on the first `get()` and caches it, so a manager used by
     * no called method is never built.
     */
    @Inject
    Lazy<AccountManager> accountManager;
    @Inject
    Lazy<UserInfoManager> userInfoManager;
    @Inject
    Lazy<BabyMultiManager> babyMultiManager;
    @Inject
    Lazy<MenstrualTimeManager> menstrualTimeManager;
    @Inject
    Lazy<AppConfigurationManager> appConfigurationManager;
    @Inject
    Lazy<JumperUtil> promotionJumperUtil;
    @Inject
    Lazy<UserBizManager> userBizManager;
    @Inject
    Lazy<TimeAxisManager> timeAxisManager;

    public void jumpToLogin(Context context, boolean needReg) {
        LoginActivity.enterActivity(context, new LoginConfig(needReg));
    }

    public long getVirtualUserId() {
        return accountManager.get().getVirtualUserId();
    }

    public void jumpToRecordMenstrual(Context context) {
        RecordMenstrualActivity.enterActivity(context, true);
    }

    /**
     * Only a model whose `type` equals 3023 shows the `you_already_on_home` toast. Every other
     * model goes to the shared click handler together with the page name.
     */
    public void handleADJump(final Context context, final CRModel model, String pageName) {
        if (model.type == 3023) {//是首页(并且不可以点击)
            ToastUtils.showToastRes(context, R.string.you_already_on_home);
        } else {
            promotionJumperUtil.get().handleCrModelClick(context, model,pageName);//跳转统一入口
        }
    }

    public void jumpToTab(Context context, String tabName) {
        MainActivity.start(context, tabName);
    }

    public void jumpToQuickActivity(Context context) {
        QuickIdentifyActivity.enterActivity(context, 1);
    }

    /**
     * The topic id is passed through `String.valueOf`, and the finish listener given to the detail
     * screen has an empty `onFinish`.
     */
    public void jumpToTopicWithFinishEvent(Context context, String topicId, int type) {
        TopicDetailActivity.OnActivityFinishListener listener = new TopicDetailActivity.OnActivityFinishListener() {
            @Override
            public void onFinish() {
            }
        };
        TopicDetailActivity.enterActivity(context, String.valueOf(topicId), listener);
    }


    public void jumpToNicknameActivity(Context context) {
        Helper.startActivityNewTask(context, NicknameActivity.class);
    }

    public void jumpToMsgActivity(Context context) {
        MessageManager2.getInstance().showMessageActivity2();
    }

    /**
     * Combines the caller's user id with the last period start held by `UserInfoManager` to query
     * stored period records.
     */
    public List<MenstrualTimeDO> queryMenstrualTime(long userId) {
        return menstrualTimeManager.get().queryMenstrualTimes(userId, userInfoManager.get().getLastPeriodStart2());
    }

    public boolean isInMenstrualTime(long start, long end) {
        return menstrualTimeManager.get().hasMenstrualBefore(start, end);
    }

    public void jumpToRecordMenstrualActivity(Context context, boolean isModifyFlag) {
        RecordMenstrualActivity.enterActivity(context, isModifyFlag);
    }

    public void jumpToReminderActivity(Context context, boolean isModify) {
        ReminderActivity.enterActivity(context, isModify);
    }

    /**
     * Adapts the message callback to the listener, swapping the argument order.
     * `callBack(haveNewMsg, unReadNumber)` becomes `onMsgCount(unReadNumber, haveNewMsg)`. The
     * listener fires whenever `MessageManager2` answers.
     */
    public void getMsgCount(final OnMsgCountListener listener) {
        MessageManager2.getInstance().getUnreadMsgCount2(new MsgCallBack() {

            @Override
            public void callBack(boolean haveNewMsg, int unReadNumber) {
                listener.onMsgCount(unReadNumber, haveNewMsg);
            }

        });
    }

    public boolean getShowHotSales() {
        return appConfigurationManager.get().isIfShowHotSales();
    }

    public String getHotSalesTitle() {
        return appConfigurationManager.get().getShowHotSalesTitle();
    }

    public Calendar getYuChanQi() {
        return userInfoManager.get().getYuChanQiCalendar();
    }

    public Calendar getBabyBirthday() {
        return babyMultiManager.get().getBabyBirthdayCalendar();
    }

    /**
     * Uses the current account's user id and the stored last period start to build the calendar.
     */
    public Calendar getLastPeriodStartFormatCalendar() {
        return menstrualTimeManager.get().getStartCalendar(accountManager.get().getUserId(), userInfoManager.get().getLastPeriodStart2());
    }

    public String getNickName() {
        return accountManager.get().getNickName();
    }

    public long getUserId() {
        return accountManager.get().getUserId();
    }

    public boolean isLogined() {
        return accountManager.get().isLogined();
    }

    /**
     * Any exception from the account manager is printed and swallowed, so callers get 0 instead of
     * a crash.
     */
    public int getRoleMode() {
        int roleMode = 0;
        try {
            roleMode = accountManager.get().getRoleMode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return roleMode;
    }

    public int getPeriodCircle() {
        return userInfoManager.get().getPeriodCircle2();
    }

    public int getPeriodDuration() {
        return userInfoManager.get().getPeriodDuration3();
    }

    //获取用户的运气值
    public int getUserLuckyValue() {
        // A configured value of 0 means none is set, so the account's value is used. Config 0 with
        // account 7 returns 7; config 5 returns 5 whatever the account holds.
        int lucky = appConfigurationManager.get().getLucky();

        return lucky == 0 ? accountManager.get().getLuckyValue() : lucky;
    }

    public void setUserLucyValue(int value) {
        appConfigurationManager.get().setLucky(value);
    }

    public void setBabyImageUrl(String avatar) {
        babyMultiManager.get().setBabyAvatar2(avatar);
    }

    public String getBabyImageUrl() {
        return babyMultiManager.get().getBabyAvatar();
    }

    public int getBabyGender() {
        return babyMultiManager.get().getBabyGender4();
    }

    /**
     * Maps `type` to a mode screen: 3 opens the mother screen with the
     * `come_from_home_in_pregnancy` extra, 1 the pregnant screen, and 2 the preparing screen. Any
     * other value leaves `intent` null and returns without starting anything.
     */
    public void toChangeMode(int type) {
        Intent intent = null;
        switch (type) {
            case 3:
                intent = new Intent(PregnancyApp.getContext(), ModeIamMotherActivity.class);
                intent.putExtra("come_from_home_in_pregnancy", true);
                break;
            case 1:
                intent = new Intent(PregnancyApp.getContext(), ModeIamPregnantActivity.class);
                break;
            case 2:
                intent = new Intent(PregnancyApp.getContext(), ModePreparePregnantActivity.class);
                break;
            default:
                break;
        }
        if (intent == null) {
            return;
        }
        // The activity is started from the application context, not an activity, and Android
        // requires `FLAG_ACTIVITY_NEW_TASK` for that.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PregnancyApp.getContext().startActivity(intent);
    }

    public void postCurrentUserInfo(HttpHelper httpHelper) {
        userBizManager.get().uploadAccountProfile(httpHelper);
    }

    public void setRoleMode(int status) {
        accountManager.get().setRoleMode(status);
    }

    public void setYuChanQi(long yuChanQi) {
        userInfoManager.get().setYuChanQi2(yuChanQi);
    }

    /**
     * Returns null when the active baby has no positive id or when the query finds no records.
     * Otherwise it copies thumbnail URL, file path, upload time, status and type from each publish
     * record into a new `BabyPhotoModel`, keeping the query's order.
     */
    public List<BabyPhotoModel> getBabyLocalPhotos(long startTime, long endTime, int preDay, int limitDay, int status) {
        BabyInfoDO babyDO = babyMultiManager.get().getActiveBabyInfo();
        if (babyDO.getId() > 0) {//宝宝已创建
            // The baby id is read again from the active baby rather than from `babyDO`, scoped to
            // the current account's user id.
            List<YuerPublishModel> yuerPublishModels = timeAxisManager.get().queryPublishes(accountManager.get().getUserId(), babyMultiManager.get().getActiveBabyInfo().getId(), startTime, endTime, preDay, limitDay, status);
            if (yuerPublishModels == null || yuerPublishModels.size() == 0) {
                return null;
            }
            List<BabyPhotoModel> photoList = new ArrayList<>();
            for (int i = 0; i < yuerPublishModels.size(); i++) {
                YuerPublishModel model = yuerPublishModels.get(i);
                BabyPhotoModel photoModel = new BabyPhotoModel();
                photoModel.photoUrl = model.getThumbUrl();
                photoModel.photoPath = model.getStrFilePathName();
                photoModel.upTime = model.getUpTime();
                photoModel.status = model.getStatus();
                photoModel.type = model.getType();
                photoList.add(photoModel);
            }
            return photoList;
        }
        return null;
    }

    /**
     * Queries timeline items not yet synced within the time range and converts each to
     * `DayPhotoDO`. It returns null when there is no created baby or no result.
     */
    public List<DayPhotoDO> getBabyLocalDayPhoto(long startTime, long endTime, int preDay) {
        BabyInfoDO babyDO = babyMultiManager.get().getActiveBabyInfo();
        if (babyDO.getId() > 0) {//宝宝已创建
            List<TimeLineModel> timeLineModelList = timeAxisManager.get().queryUnsyncedTimeLines(accountManager.get().getUserId(), babyMultiManager.get().getActiveBabyInfo().getId(), startTime, endTime, preDay);
            if (timeLineModelList == null || timeLineModelList.size() == 0) {
                return null;
            }
            List<DayPhotoDO> dayPhotoList = new ArrayList<>();
            for (int i = 0; i < timeLineModelList.size(); i++) {
                TimeLineModel model = timeLineModelList.get(i);
                DayPhotoDO photoModel = new DayPhotoDO();
                // These items have no server id yet, so each gets a negative id built from the
                // current UTC seconds plus its index. At 1000000 seconds the first three get
                // -1000000, -999999 and -999998, which are distinct within one call.
                photoModel.setId(-1L * BabyTimeUtil.currentUtcSeconds() + i);//因没有上传成功，id=-1*当前时间+index
                photoModel.setEvent_id(model.getEvent_id());
                // The baby id is stored as a string on the timeline model and converted to `int`
                // here.
                photoModel.setBaby_id(StringUtils.stringToInt(model.getBaby_id()));
                photoModel.setType(model.getType());
                photoModel.setPicture_url(model.getPicture_url());
                // The item's local file path, not a remote URL, goes into the video URL field.
                photoModel.setVideo_url(model.getLocal_url());
                photoModel.setTaken_at(model.getTaken_at());
                photoModel.setStartTime(model.getStartTime());
                photoModel.setEndTime(model.getEndTime());
                dayPhotoList.add(photoModel);
            }
            return dayPhotoList;
        }
        return null;
    }

    /**
     * Same conversion as the range variant, but the query has no time range and is limited by
     * `number`. Each item keeps its own stored id instead of the generated negative one.
     */
    public List<DayPhotoDO> getBabyLocalDayPhoto(int number) {
        BabyInfoDO babyDO = babyMultiManager.get().getActiveBabyInfo();
        if (babyDO.getId() > 0) {//宝宝已创建
            List<TimeLineModel> timeLineModelList = timeAxisManager.get().queryUnsyncedTimeLinesNoRange(accountManager.get().getUserId(), babyMultiManager.get().getActiveBabyInfo().getId(), number);
            if (timeLineModelList == null || timeLineModelList.size() == 0) {
                return null;
            }
            List<DayPhotoDO> dayPhotoList = new ArrayList<>();
            for (int i = 0; i < timeLineModelList.size(); i++) {
                TimeLineModel model = timeLineModelList.get(i);
                DayPhotoDO photoModel = new DayPhotoDO();
                photoModel.setId(model.getId());
                photoModel.setEvent_id(model.getEvent_id());
                photoModel.setBaby_id(StringUtils.stringToInt(model.getBaby_id()));
                photoModel.setType(model.getType());
                photoModel.setPicture_url(model.getPicture_url());
                photoModel.setVideo_url(model.getLocal_url());
                photoModel.setTaken_at(model.getTaken_at());
                photoModel.setStartTime(model.getStartTime());
                photoModel.setEndTime(model.getEndTime());
                dayPhotoList.add(photoModel);
            }
            return dayPhotoList;
        }
        return null;
    }

    /**
     * Counts time-axis entries for the current user and the active baby's serial number, returning
     * 0 when the query yields null or an empty list.
     */
    public int getBabyPhotoSize() {
        List<TimeAxisModel> timeAxisModels = timeAxisManager.get().queryTimeAxesBySn(accountManager.get().getUserId(), babyMultiManager.get().getBabySn());
        return timeAxisModels != null && timeAxisModels.size() != 0 ? timeAxisModels.size() : 0;
    }

    //首页话题区域
    public boolean hasHomeTopicModule() {
        return appConfigurationManager.get().isYbbFeedsHotTopic();
    }

    public String getBabySn() {
        return babyMultiManager.get().getBabySn();
    }

    public boolean hasTopicFeeds() {
        return appConfigurationManager.get().isYbbHomepageViewFeeds();
    }

    public boolean topicFeedsBack() {
        return appConfigurationManager.get().isYbbHomepageViewFeedsBack();
    }


    /**
     * Returns the same fixed id for any context; the context argument is not read.
     */
    public long getMockUserId(Context context) {
        return 40648176;
    }

    public boolean isNightMode() {
        return appConfigurationManager.get().isNightMode();
    }

    public boolean showHomeMedia() {
        return appConfigurationManager.get().isShowHomeMedia();
    }

    public void jumpToFeedback(Context context, int fromType, String url) {
        FeedBackActivity.start(context, fromType, url);
    }



    public String getBabyNickName() {
        return babyMultiManager.get().getBabyNickName4();
    }

    public boolean getRecommTab() {
        return appConfigurationManager.get().isBabyRecommTabSwitch();
    }

    public boolean getVideoTab() {
        return appConfigurationManager.get().isBabyVideoTabSwitch();
    }

    /**
     * When there is no active baby with a positive id and complete info, it opens the create-baby
     * flow instead of the upload dialog.
     */
    public void jumpToUploadImage(final Context context, final String source) {
        BabyInfoDO babyInfoDO = babyMultiManager.get().getActiveBabyInfo();
        if (babyInfoDO == null || babyInfoDO.getId() <= 0 || !isBabyInfoComplete(babyInfoDO)) {
            promotionJumperUtil.get().getBabyTimeStub().goToCreateBaby();
            return;
        }
        // `was` is computed before the save, comparing the active baby with the account's own
        // baby. When they match, a birthday-change event for that baby's id is posted after
        // saving.
        boolean was = DOCovertUtil.isSameBaby(babyInfoDO, babyMultiManager.get().getAccountBabyInfo());
        babyMultiManager.get().saveBabyInfo(babyInfoDO);
        if (was) {
            EventBus.getDefault().post(new ModifyBabyInfoEvent.BabyBirthdayChangeEvent(babyInfoDO.getId()));//切换婴儿后，
        }
        EventBus.getDefault().post(new RefreshTimeAxisEvent());//刷新首页时光轴
        // The media dialog is built with the current user id. A chosen `type` of 1 opens the
        // publish screen with `0L`, and any other type opens it with `true`; both pass `source`
        // through. The dialog is dismissed before either screen opens.
        MediaChooseDialog mediaChooseDialog = new MediaChooseDialog(context, getUserId(), "main");
        mediaChooseDialog.setOnMediaChooseClickListener(new MediaChooseDialog.MediaChooseClickListener() {
            @Override
            public void onClick(View v, int type, VelmefenDialog dialog) {
                dialog.dismiss();
                boolean withBaby = type == 1 ? false : true;
                if (withBaby) {
                    TimeAxisPublishActivity.enterActivity(context, true, source);
                } else {
                    TimeAxisPublishActivity.enterActivity(context, 0L, source);
                }
            }
        });
        mediaChooseDialog.show();
    }

    /**
     * An incomplete or missing baby sends the user to the timeline home tab. A baby whose
     * `invite_count` is 100 or more only gets a toast, and nothing is saved or opened.
     */
    public void jumpToInviteRelative(Context context) {
        BabyInfoDO babyInfoDO = babyMultiManager.get().getActiveBabyInfo();
        if (babyInfoDO == null || babyInfoDO.getId() <= 0 || !isBabyInfoComplete(babyInfoDO)) {
            MainActivity.startAndClearTop(PregnancyApp.getContext(), "/timeline/homepage");
            return;
        }
        if (babyInfoDO.getInvite_count() >= 100) {
            ToastUtils.showToast(context, context.getResources().getString(R.string.invite_count_beyond));
            return;
        }
        // Same save and event sequence as the upload flow, so the timeline reflects the active
        // baby before the invite screen opens.
        boolean was = DOCovertUtil.isSameBaby(babyInfoDO, babyMultiManager.get().getAccountBabyInfo());
        babyMultiManager.get().saveBabyInfo(babyInfoDO);
        if (was) {
            EventBus.getDefault().post(new ModifyBabyInfoEvent.BabyBirthdayChangeEvent(babyInfoDO.getId()));//切换婴儿后，
        }
        EventBus.getDefault().post(new RefreshTimeAxisEvent());//刷新首页时光轴
        InviteRelativeDetailsActivity.start(context);
    }

    /**
     * Does nothing for a missing or incomplete baby. Otherwise it saves the active baby and posts
     * only the timeline refresh, with no birthday event and no navigation.
     */
    public void switchToOwnBaby() {
        BabyInfoDO babyInfoDO = babyMultiManager.get().getActiveBabyInfo();
        if (babyInfoDO == null || babyInfoDO.getId() <= 0 || !isBabyInfoComplete(babyInfoDO)) {
            return;
        } else {
            babyMultiManager.get().saveBabyInfo(babyInfoDO);
            EventBus.getDefault().post(new RefreshTimeAxisEvent());//刷新首页时光轴
        }
    }

    /**
     * Converts each `DayPhotoDO` back into a `TimeLineModel` for the photo flow screen. A null or
     * empty list starts nothing. The `long` id is narrowed to `int`, and both the picture URL and
     * the HTTP URL take the picture URL. The local URL is the video URL when `type` is 1 and the
     * picture URL otherwise. The screen is opened with the application context, `event_id` and the
     * start `position`.
     */
    public void jumpToTimePhotoFlowActivity(long event_id, List<DayPhotoDO> dayPhotoDOs, int position) {
        if (dayPhotoDOs != null && dayPhotoDOs.size() > 0) {
            List<TimeLineModel> timeLineModelList = new ArrayList<>();
            for (DayPhotoDO dayPhotoDO : dayPhotoDOs) {
                TimeLineModel timeLineModel = new TimeLineModel();
                timeLineModel.setId((int) dayPhotoDO.getId());
                timeLineModel.setUserId(accountManager.get().getUserId());
                timeLineModel.setBaby_id(String.valueOf(dayPhotoDO.getBaby_id()));
                timeLineModel.setEvent_id(dayPhotoDO.getEvent_id());
                timeLineModel.setPicture_url(dayPhotoDO.getPicture_url());
                timeLineModel.setType(dayPhotoDO.getType());
                timeLineModel.setHttpUrl(dayPhotoDO.getPicture_url());
                timeLineModel.setVideo_url(dayPhotoDO.getVideo_url());
                timeLineModel.setTaken_at(dayPhotoDO.getTaken_at());
                timeLineModel.setStartTime(dayPhotoDO.getStartTime());
                timeLineModel.setEndTime(dayPhotoDO.getEndTime());
                timeLineModel.setTaken_date(String.valueOf(dayPhotoDO.getTaken_date()));
                timeLineModel.setLocal_url(dayPhotoDO.getType() == 1 ? dayPhotoDO.getVideo_url() : dayPhotoDO.getPicture_url());
                timeLineModel.setIdentity_id(dayPhotoDO.getIdentity_id());
                timeLineModelList.add(timeLineModel);
            }
            //进入浏览页面之前保存startTime跟endTime时间
            TimePhotoFlowActivity.enterActivity(PregnancyApp.getContext(), event_id, timeLineModelList, position);
        }
    }


    /**
     * 封装了是否要切换宝宝的方法，并跳转到时光轴tab
     */
    public void toPhotoTabAndSetselfBaby() {
        // A missing or incomplete baby still lands on the timeline home tab, just without saving
        // or posting events.
        BabyInfoDO babyInfoDO = babyMultiManager.get().getActiveBabyInfo();
        if (babyInfoDO == null || babyInfoDO.getId() <= 0 || !isBabyInfoComplete(babyInfoDO)) {
            MainActivity.startAndClearTop(PregnancyApp.getContext(), "/timeline/homepage");
            return;
        }
        boolean was = DOCovertUtil.isSameBaby(babyInfoDO, babyMultiManager.get().getAccountBabyInfo());
        babyMultiManager.get().saveBabyInfo(babyInfoDO);
        if (was) {
            EventBus.getDefault().post(new ModifyBabyInfoEvent.BabyBirthdayChangeEvent(babyInfoDO.getId()));//切换婴儿后，
        }
        // Navigation happens before the refresh event, which carries the baby's id so the timeline
        // can reload for that baby.
        MainActivity.startAndClearTop(PregnancyApp.getContext(), "/timeline/homepage");
        EventBus.getDefault().post(new RefreshBabyTimeAxisEvent(babyInfoDO.getId()));//刷新首页时光轴
    }

    /**
     * Complete means a non-null baby with a birthday greater than 0 and a gender other than 0.
     * Every baby-related flow above uses this as its guard.
     */
    public boolean isBabyInfoComplete(BabyInfoDO babyInfoDO) {
        if (babyInfoDO == null || babyInfoDO.getBabyBirthday() <= 0 || babyInfoDO.getGender() == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Always the constant `/home`, unlike `getCurrentTabKey`, which reads the stored tab name from
     * configuration.
     */
    public String getHomeTabKey() {
        return "/home";
    }

    public long getModeAutoShiftTime() {
        return appConfigurationManager.get().getAutoModeShiftTime();
    }

    public String getCurrentTabKey() {
        return appConfigurationManager.get().getCurrentTabName();
    }

    public boolean isMotherSigned() {
        // The status comes from the e-commerce event dispatcher using the home app's context. Any
        // value other than 0 or 1000 counts as signed.
        int mother_status = EcoEventDispatcher.getInstance().getMotherStatus(PregnancyHomeApp.getContext());
        return mother_status != 0 && mother_status != 1000;
    }
}
