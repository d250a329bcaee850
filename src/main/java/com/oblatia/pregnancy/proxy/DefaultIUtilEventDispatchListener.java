package com.oblatia.pregnancy.proxy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velmefen.seeyou.ui.activity.community.block.CommunityBlockActivity;
import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailActivity;
import com.velmefen.yunqi.R;
import com.oblatia.app.common.base.BaseActivity;
import com.oblatia.app.common.base.PeriodBaseActivity;
import com.oblatia.app.common.event.EventReceiveController;
import com.oblatia.app.common.eventold.IUtilEventDispatchListener;
import com.oblatia.app.common.skin.OnNotifationListener;
import com.oblatia.app.common.skin.SkinModel;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.model.CommunityBannerModel;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.data.MsgCallBack;
import com.oblatia.pregnancy.push.MessageManager2;
import com.oblatia.pregnancy.tools.ui.tools.recordperiod.RecordMenstrualActivity;
import com.oblatia.pregnancy.ui.my.diary.MooddiaryActivity;
import com.oblatia.ecomain.ui.sale.SaleHomeActivity;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

/**
 * 公共模块（旧的UtilEventDispatcher）交给孕期应用处理的事件：打开页面、消息盒子、前后台切换、分享结果
 */
public class DefaultIUtilEventDispatchListener implements IUtilEventDispatchListener {

    @Inject
    CommunityJumpListener communityJumpListener;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * 最近回到前台的页面，消息盒子显示在它上面
     */
    private WeakReference<Activity> resumedActivity;

    @Inject
    public DefaultIUtilEventDispatchListener() {
    }

    /**
     * 让公共模块的消息盒子、链接点击事件开始被接收处理
     */
    public void initShowBox() {
        EventReceiveController.getInstance().setContext(PregnancyApp.getContext());
    }

    /**
     * 登录后按未读消息数显示当前页面的消息盒子
     */
    public void initWMMessageBox(Context context) {
        refreshMessageBox(currentActivity());
    }

    private Activity currentActivity() {
        return resumedActivity == null ? null : resumedActivity.get();
    }

    private void refreshMessageBox(final Activity activity) {
        if (activity == null) {
            return;
        }
        MessageManager2.getInstance().getUnreadMsgCount2(new MsgCallBack() {
            @Override
            public void callBack(boolean isEmptyItems, final int countUnread) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setBoxCount(activity, countUnread);
                    }
                });
            }
        });
    }

    private void setBoxCount(Activity activity, int count) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).setMessageCount(count);
        } else if (activity instanceof PeriodBaseActivity) {
            ((PeriodBaseActivity) activity).setMessageCount(count);
        }
    }

    private Context activityOr(Context context) {
        Activity activity = currentActivity();
        return context instanceof Activity || activity == null ? context : activity;
    }

    @Override
    public void openMessageBox(Context context) {
        MessageManager2.getInstance().showMessageActivity2();
    }

    @Override
    public void showMessageBox(Object data, boolean animate) {
        Activity activity = currentActivity();
        if (data instanceof Number) {
            setBoxCount(activity, ((Number) data).intValue());
        } else {
            refreshMessageBox(activity);
        }
    }

    @Override
    public void hideMessageBox(Object data) {
        Activity activity = currentActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).hideMessageBox();
        } else if (activity instanceof PeriodBaseActivity) {
            ((PeriodBaseActivity) activity).hideMessageBox();
        }
    }

    /**
     * 消息同步完成后刷新该页面的消息盒子
     */
    @Override
    public void dispatch(Activity activity, boolean refresh) {
        if (refresh) {
            refreshMessageBox(activity);
        }
    }

    @Override
    public void openTopic(Context context, String topicId, Object extra) {
        TopicDetailActivity.enterActivity(context, topicId, null);
    }

    @Override
    public void openSkinDetail(Context context, SkinModel skinModel, boolean isWatch, int skinId, int posId, int was, OnNotifationListener callBack) {
        communityJumpListener.jumpToSkinDetailActivity(context, skinModel, isWatch, skinId, posId, was, callBack);
    }

    @Override
    public void openThemeMall(Context context, int type) {
        communityJumpListener.jumpToNewSkinFragmentActivity(context, type);
    }

    @Override
    public void openWebView(Context context, String url, String title, boolean showTitleBar, Object callback) {
        WebViewActivity.enterActivity(context, url, title, false, false, false, showTitleBar);
    }

    /**
     * 特卖专场
     */
    @Override
    public void openClub(Context context, int specialId, int catId) {
        QuavolixDilutions.getInstance().handleUri("oblatia:///sale/session?params="
                + "{\"special_id\":" + specialId + ",\"cat_id\":" + catId + "}");
    }

    /**
     * 风水是经期应用的页面，孕期应用里没有，不跳转
     */
    @Override
    public void openFengShui(Context context) {
    }

    /**
     * 经期助手：孕期应用里是记录经期
     */
    @Override
    public void openPeriodHelper(Context context) {
        RecordMenstrualActivity.enterActivity(context, true);
    }

    @Override
    public void openMoodReport(Context context, int type, String from) {
        MooddiaryActivity.enterActivity(context, type, null);
    }

    /**
     * 身体测量是经期应用的页面，孕期应用里没有，不跳转
     */
    @Override
    public void openBodyMeasure(Context context) {
    }

    /**
     * 孕期应用不带格桑应用入口，不跳转
     */
    @Override
    public void openGesangApp(Context context) {
    }

    @Override
    public void openTargetTeam(Context context, int forumId) {
        CommunityBlockActivity.enterActivity(context, forumId);
    }

    @Override
    public void openTargetActivity(Context context, String forumId) {
        CommunityBlockActivity.enterActivity(context, StringUtils.toInt(forumId));
    }

    @Override
    public void openBanner(Context context, CommunityBannerModel banner, String from, Object callback) {
        Context target = activityOr(context);
        if (target instanceof Activity) {
            communityJumpListener.handleBannerItemClick((Activity) target, banner, from, null);
        }
    }

    @Override
    public void handleBannerClick(Context context, CommunityBannerModel banner, String communityId) {
        openBanner(context, banner, communityId, null);
    }

    @Override
    public void jumpToLogin(Context context, boolean keepPage) {
        communityJumpListener.jumpToLogin(context, keepPage);
    }

    /**
     * 使用柚币
     */
    @Override
    public void jumpToUseUcoin(Context context) {
        QuavolixDilutions.getInstance().handleUri("oblatia:///userinfo/youbi/shiyong");
    }

    /**
     * 不带底部tab的特卖页
     */
    @Override
    public void jumpTodaySaleNoTab(Context context, int type, String extra) {
        context.startActivity(SaleHomeActivity.createIntentWithAttr(context, type, extra));
    }

    @Override
    public void jumpTodaySaleNoTabHasBtn(Context context) {
        context.startActivity(SaleHomeActivity.createIntent(context));
    }

    @Override
    public void notifyActivityResumed(Activity activity, boolean fromMain) {
        resumedActivity = new WeakReference<Activity>(activity);
    }

    @Override
    public void onAppEnterBackground(Activity activity) {
        resumedActivity = null;
    }

    @Override
    public void onAppEnterForeground(Activity activity) {
        resumedActivity = new WeakReference<Activity>(activity);
        refreshMessageBox(activity);
    }

    @Override
    public void onBackToMain(Context context) {
        communityJumpListener.backToMainActivity(context);
    }

    @Override
    public void onOpenAuthFailed(Context context, String desc) {
        ToastUtils.show(context, desc);
    }

    @Override
    public void onThirdAuthFailed(Context context, String desc) {
        ToastUtils.show(context, desc);
    }

    @Override
    public void onShareStart(Activity activity) {
        resumedActivity = new WeakReference<Activity>(activity);
    }

    @Override
    public void onShareSuccess(Activity activity) {
        ToastUtils.show(activity, R.string.share_success);
    }

    @Override
    public void onShareFailed(Activity activity) {
        ToastUtils.show(activity, R.string.share_failed);
    }
}
