/*
 * Answers calls from the news code into the pregnancy app: opening the login, nickname and
 * personal pages, reading the user identity and its status text, login state, ad clicks and home
 * refresh events. Its only state is three Lazy fields, which News2PregnancyMainImp$$InjectAdapter
 * fills. Methods that use them check for null first and fall back to "", 0 or false, so calls made
 * before injection still return a value. getRequestModeInfo chooses its text from the identity
 * value that getIdentifyModelValue reads.
 */
package com.oblatia.pregnancy.proxy;

import android.app.Activity;
import android.content.Context;

import com.velmefen.seeyou.ui.activity.user.NicknameActivity;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.seeyou.ui.activity.user.login.LoginConfig;
import com.quavolix.crsdk.model.CRModel;
import com.oblatia.app.common.callback.CommomCallBack;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.listener.OnCallBackListener;
import com.oblatia.framework.ui.listener.OnFollowListener;
import com.oblatia.period.base.model.ToolsTipModel;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.follow.ui.dynamic.PersonalActivity;
import com.oblatia.pregnancy.home.controller.HomeFragmentController;
import com.oblatia.pregnancy.home.event.HomePagerAdapterEvent;
import com.oblatia.pregnancy.home.proxy.PregnancyHome2PregnancyStub;
import com.oblatia.pregnancy.manager.AccountManager;
import com.oblatia.pregnancy.manager.AppConfigurationManager;
import com.oblatia.pregnancy.tools.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.ui.Helper;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

import javax.inject.Inject;

@Protocol("NewsModuleOperateStub")
public class News2PregnancyMainImp {

    /**
     * Lazy puts off creating each manager until the first get, and the same wrapper is reused on
     * later calls.
     */
    @Inject
    Lazy<AccountManager> accountManager;
    @Inject
    Lazy<AppConfigurationManager> appConfigurationManagerLazy;
    @Inject
    Lazy<HomeFragmentController> homeFragmentController;

    /**
     * 跳到登录
     *
     * @param context
     * @param isAddBabyAfterLogin
     */
    public void jump2LoginActivity(Context context, boolean isAddBabyAfterLogin) {
        // The flag travels inside the LoginConfig, so the login screen receives it.
        LoginActivity.enterActivity(context, new LoginConfig(isAddBabyAfterLogin));
    }

    public void jump2NickNameActivity(Context context) {
        Helper.startNewTaskActivity(context, NicknameActivity.class);

    }

    public void jump2PersonalActivity(Context c, int personId) {
        PersonalActivity.toPersonalIntent(c, personId, "0", null);

    }

    public void jump2BindPhoneActivity(Context c) {
    }

    public void jump2ShareMyTalkActivity(Context context, ToolsTipModel newsModel, int type) {
    }

    public int getIdentifyModelValue() {
        // Reads the identity through the application context, so no caller Context is needed.
        return BeanManager.getInstance().getUserIdentify(PregnancyApp.getContext());
    }

    /**
     * 获取周期
     */
    public int getPeriodCicle() {
        return 28;
    }

    /**
     * 获取模式
     */
    public String getRequestModeInfo() {
        String info = "";
        // The field is null only before injection, and in that case the result stays the empty
        // string.
        if (homeFragmentController != null) {
            // Identity 0 gives the pregnancy info, 1 gives the cycle-day text and 2 gives the baby
            // age text; any other value leaves the empty string. For example, identity 1 measures
            // from the controller's cycle start date to Calendar.getInstance(), the current
            // moment, with both flags false.
            switch (getIdentifyModelValue()) {
                case 0:
                    info = homeFragmentController.get().getPregnancyInfo();
                    break;
                case 1:
                    info = homeFragmentController.get().getCycleDayInfo(homeFragmentController.get().getCycleStartDate(), Calendar.getInstance(), false, false);
                    break;
                case 2:
                    // Only the info field of the baby age model for the current moment is
                    // returned.
                    info = homeFragmentController.get().getBabyAgeModel(Calendar.getInstance(), false).info;
                    break;
                default:
                    break;
            }
        }
        return info;
    }

    public String getBabyoutDateString() {
        return BeanManager.getInstance().getBabyoutDateString(PregnancyApp.getContext());
    }

    public boolean isThumbMode() {
        return BeanManager.getInstance().isThumbMode(PregnancyApp.getContext());
    }

    public void getMsgCount(CommomCallBack listener) {
    }

    public int getRevealNum(Context context) {
        // Returns 0 when the field was not injected; the context argument is not read.
        return appConfigurationManagerLazy == null ? 0 : appConfigurationManagerLazy.get().getNewsCommentRealNum();
    }

    public void handleClickAD(Context context, CRModel model) {
        // Looks up the home protocol stub at call time and hands the ad model to its handleADJump,
        // with an empty string as the third argument.
        ProtocolInterpreter.getDefault().create(PregnancyHome2PregnancyStub.class).handleADJump(context, model, "");
    }

    public boolean isNeedGotoBindPhone(Activity activity) {
        return false;
    }

    /**
     * 首页资讯点击统计
     */
    public void newsListOnItemClick() {
        // The statistic is posted only after this field has been injected; the post goes to the
        // statistics controller singleton.
        if (appConfigurationManagerLazy != null) {
            PregnancyHomeStatisticsController.getInstance().postModuleOnce(PregnancyHomeStatisticsController.HomeModule.HOME_NEWS);
        }
    }

    public void sendPostNewsReviewEvent(boolean isSendSuccess, int newsID, int replyID, int forumId) {
    }

    public void sendDeleteNewsReviewEvent(boolean isSendSuccess, int newsID, int replyID, int forumId, long beReplyUserId) {
    }

    public void sendCollectEvent(boolean fromList, boolean isCollect, int newsID) {
    }


    /**
     * 判断是否弹出分享弹框
     * return true 显示分享
     * return false 不显示分享
     */
    public boolean isShowOneKeyShare(Activity activity) {
        return false;
    }

    /**
     * 下滑刷新
     */
    public void sendTabRefreshEvent() {
        // Posts a new HomePagerAdapterEvent built with null and 0 to the default EventBus, where
        // subscribers registered for that event type receive it.
        HomePagerAdapterEvent event = new HomePagerAdapterEvent(null, 0);
        EventBus.getDefault().post(event);
    }

    public void shareNovelToMyTalk(int novelId, int consId, String titleName, String duration, String labelName, String imageUrl, int status
            , int novelType, String novel_description) {
    }

    public boolean isLogin() {
        // Returns false before injection; otherwise the account manager decides.
        return accountManager == null ? false : accountManager.get().isLogin();
    }

    public boolean isNeedToastVideoNetFlowNoticeThreshold(Context context, float VideoSize) {
        return false;
    }

    public void addFriendFollow(Activity activity, int friendId, OnCallBackListener callBackListener) {
    }

    public void deleteFollowId(Activity activity, int followId, OnCallBackListener callBackListener) {
    }

    public void removeBlackListAndFollow(Activity activity, int friendId, OnCallBackListener callBackListener) {
    }

    public void jump2ShareMyTalkActivity(int babyStatus, int coverId, String cmtimg, String text, String dietitionName, String linkurl, int forumId) {
    }

    public void jumpMyFollowActivity(Context context, int type, OnFollowListener callback) {
    }

}
