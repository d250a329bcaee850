/*
 * Coordinates the app's main tabbed screen: it defines five tabs and their fragments in the same
 * home-to-mine order, and it keeps tab badges current by posting MsgCountEvent messages on the
 * default EventBus. Unread counts, the version check and pregnancy-day sharing are wrapped in
 * HttpRunnable or Runnable objects and passed under string names to the inherited methods a and b.
 * It also logs tab switches, routes notification intents and deep links, and chooses an onboarding
 * screen. A memory dialog is queued on a Handler three seconds after it is requested; memoryDay
 * and pendingDialogTask track whether one is waiting.
 */
package com.oblatia.pregnancy.controller.main;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.velmefen.seeyou.ui.activity.community.main.CommunityMainFragment;
import com.velmefen.yunqi.R;
import com.quavolix.adsdk.model.ADModel;
import com.oblatia.ecomain.ui.sale.SaleHomeFragment;
import com.oblatia.framework.biz.event.FragmentVisibleEvent;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.framework.ui.webview.WebViewParser;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.biz.util.ChannelUtil;
import com.oblatia.framework.share.data.ShareInfoDO;
import com.oblatia.framework.ui.widgets.tabhost.TabType;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.data.UserPregantDayDO;
import com.oblatia.pregnancy.data.VersionUpdate;
import com.oblatia.pregnancy.event.MsgCountEvent;
import com.oblatia.pregnancy.manager.AccountManager;
import com.oblatia.pregnancy.manager.MessageManager;
import com.oblatia.pregnancy.manager.VersionManager;
import com.oblatia.pregnancy.manager.main.ToolManager;
import com.oblatia.pregnancy.manager.my.ModeManager;
import com.oblatia.pregnancy.plugin.manager.ShareManager;
import com.oblatia.pregnancy.plugin.ui.home.HomeFragment;
import com.oblatia.pregnancy.ui.Helper;
import com.oblatia.pregnancy.ui.main.MainActivity;
import com.oblatia.pregnancy.ui.main.ToolsFragment;
import com.oblatia.pregnancy.ui.my.MineFragment;
import com.oblatia.pregnancy.ui.my.mode.PregancyMemoryDialog;
import com.oblatia.pregnancy.ui.welcome.NewUserGuideActivity;
import com.oblatia.pregnancy.ui.welcome.QuickIdentifyActivity;
import com.oblatia.pregnancy.utils.JumperUtil;
import com.oblatia.pregnancy.utils.StringToolUtils;
import com.oblatia.sdk.common.filestore.FileStoreProxy;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.task.HttpRunnable;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

import javax.inject.Inject;

public class MainController extends PregnancyController {


    /**
     * Created with no Looper argument, so posted tasks run on the looper of the thread that
     * constructed the controller.
     */
    private Handler handler = new Handler();
    /**
     * -1 means no memory dialog is waiting; any other value is the day passed to
     * PregancyMemoryDialog.
     */
    private int memoryDay = -1;
    private WebViewParser webViewParser;

    private class PendingDialogTask implements Runnable {

        private PregancyMemoryDialog dialog;

        public PendingDialogTask(PregancyMemoryDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void run() {
            // Resetting memoryDay after showing the dialog stops later switches to the home tab
            // from queuing the same dialog again.
            this.dialog.show();
            memoryDay = -1;
        }

    }

    /**
     * The most recently queued dialog task, kept so that cancelPendingDialog can remove it from
     * the handler.
     */
    private PendingDialogTask pendingDialogTask;

    @Inject
    AccountManager accountManager;

    @Inject
    ToolManager manager;

    @Inject
    MessageManager messageManager;

    @Inject
    ModeManager modeManager;

    @Inject
    VersionManager versionManager;

    @Inject
    JumperUtil promotionJumperUtil;

    @Inject
    ShareManager shareManager;

    @Inject
    MainController() {
    }

    public TabType[] getTabs() {
        // The paths here ("/home", "/circles", "/sale", "/tools", "/mine") are the same strings
        // used as badge keys, by trackTabSwitch and by postFragmentVisible, so renaming one means
        // changing all of them.
        return new TabType[]{
                new TabType("/home", 0, R.string.tab_home, R.drawable.tab_item_home),
                new TabType("/circles", 1, R.string.tab_circles, R.drawable.tab_item_circles),
                new TabType("/sale", 2, R.string.tab_b2c, R.drawable.tab_item_b2c),
                new TabType("/tools", 3, R.string.tab_tools, R.drawable.tab_item_tools),
                new TabType("/mine", 4, R.string.tab_mine, R.drawable.tab_item_mine)
        };
    }

    public Class[] getTabFragments() {
        // Entries follow the same order as the tabs in getTabs, from home to mine.
        return new Class[]{
                HomeFragment.class,
                CommunityMainFragment.class,
                SaleHomeFragment.class,
                ToolsFragment.class,
                MineFragment.class
        };
    }

    public void updateSaleBadge(boolean isActive) {

        // While the sale tab is active, its badge is cleared with count 0 and the current time is
        // stored through appConfigurationManager.a.
        if (isActive) {
            EventBus.getDefault().post(new MsgCountEvent("/sale", 0L));
            appConfigurationManager.a(Calendar.getInstance());
        } else {
            // lastClickedTime is dereferenced directly, so C() must not return null.
            Calendar lastClickedTime = appConfigurationManager.C();
            // Calendar.after and before are both strict: a time equal to either bound fails the
            // test and shows the badge with count 1 instead of scheduling a reminder.
            if (lastClickedTime.after(appConfigurationManager.z()) && lastClickedTime.before(appConfigurationManager.A())) {
                scheduleSaleReminder();
            } else {
                EventBus.getDefault().post(new MsgCountEvent("/sale", 1L));
            }
        }
    }

    /**
     * 如果当前时间是凌晨则设定上午十点提醒大促
     *
     */
    public void scheduleSaleReminder() {
        int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Only hours 0 to 9 schedule an alarm; at hour 10 or later the method does nothing.
        if (currentHour >= 0 && currentHour < 10) {
            Calendar calendar = Calendar.getInstance();
            // Only the hour is changed, so minutes and seconds carry over: a call at 03:25:40 sets
            // the alarm for 10:25:40 on the same day.
            calendar.set(Calendar.HOUR_OF_DAY, 10);
            AlarmManager alarmManger = (AlarmManager) PregnancyApp.getContext().getSystemService(Context.ALARM_SERVICE);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so a second call
            // replaces the earlier alarm instead of adding another.
            PendingIntent pendingIntent =
                    PendingIntent.getActivity(PregnancyApp.getContext(), 0, new Intent(PregnancyApp.getContext(), MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
            // RTC does not wake the device; the alarm opens MainActivity at the first point the
            // device is awake after the set time.
            alarmManger.set(AlarmManager.RTC, calendar.getTimeInMillis(), pendingIntent);
        }
    }

    public void refreshCircleUnread() {
        a("circles-unread", new Runnable() {

            @Override
            public void run() {
                // The count from messageManager is posted unchanged as the circles badge value.
                int unreadCount = messageManager.b(d());
                EventBus.getDefault().post(new MsgCountEvent("/circles", unreadCount));
            }

        });
    }

    /**
     * 拉取工具模块中未读状态
     *
     *
     */
    void refreshToolUnread() {
        b("tool-unread", new HttpRunnable() {

            @Override
            public void run() {
                int unreadCount = manager.b(getHttpHelper(), accountManager.f());
                // The badge is posted first, then the tools page is told to reload its own data.
                EventBus.getDefault().post(new MsgCountEvent("/tools", unreadCount));
                // 通知工具页面刷新数据
                EventBus.getDefault().post(new ToolsFragment.RefreshToolsFragmentData());
            }

        });
    }

    void refreshToolAndMineUnread() {
        // Uses the same condition as isMineBadgeVisible, so the two must be changed together to
        // stay consistent.
        if (appConfigurationManager.s() && appConfigurationManager.t() == 0) {
            EventBus.getDefault().post(new MsgCountEvent("/tools", 1L));
            EventBus.getDefault().post(new MsgCountEvent("/mine", 1L));
        }
    }

    public boolean isMineBadgeVisible() {
        return appConfigurationManager.s() && appConfigurationManager.t() == 0;
    }

    /**
     * 意见反馈
     * 小红点显示规则：按反馈开关的配置设定显示状态。
     *
     * @param tab 当前标签
     */
    public void updateFeedbackBadge(String tab) {

        // Checked in priority order: FeedbackIsOpen gives 3, otherwise HelpAndFeedbackIsOpen gives
        // 2. A missing key reads as false. Only when both are false and the tab is "/mine" is 1
        // stored; on any other tab nothing is written and the earlier state remains.
        if (FileStoreProxy.getBoolean("FeedbackIsOpen", false)) {
            setBadgeState(3);
        } else if (FileStoreProxy.getBoolean("HelpAndFeedbackIsOpen", false)) {
            setBadgeState(2);
        } else if ("/mine".equals(tab)) {
            setBadgeState(1);
        }
    }

    private void setBadgeState(int badgeFlag) {
        appConfigurationManager.c(badgeFlag);
    }

    public void refreshAllUnread() {
        refreshCircleUnread();
        refreshToolUnread();
        refreshToolAndMineUnread();
    }

    public void checkVersionUpdate(Context context) {
        String channelId = ChannelUtil.a(context);
        // Channels "17" and "27" never check for updates. The && short-circuits, so
        // versionManager.c() is not called at all for those channels.
        if (!"17".equals(channelId) && !"27".equals(channelId) && versionManager.c()) {
            b("checkVersionUpdata", new HttpRunnable() {
                @Override
                public void run() {
                    versionManager.a(getHttpHelper(), VersionManager.VersionUpdataEvent.b);
                }

            });
        }
    }

    public void applyVersionUpdate(MainActivity activity, VersionUpdate versionUpdate) {
        versionManager.a(activity, versionUpdate);
    }

    /**
     * 统计底部标签切换
     */
    public void trackTabSwitch(Context context, String fromTab, String toTab) {
        // Each check is independent, so one switch can log two events. For example, "/home" to
        // "/circles" logs "home-ymq" and then "ttq". Switching to the same tab logs nothing, and a
        // null fromTab counts as coming from another tab, so null to "/home" logs only "home".
        if ("/home".equals(fromTab) && "/circles".equals(toTab)) {
            AnalysisClickAgent.trackEvent(context, "home-ymq");
        }
        if ("/home".equals(fromTab) && "/tools".equals(toTab)) {
            AnalysisClickAgent.trackEvent(context, "home-fx");
        }
        if ("/home".equals(fromTab) && "/mine".equals(toTab)) {
            AnalysisClickAgent.trackEvent(context, "home-mine");
        }
        if ("/home".equals(fromTab) && "/sale".equals(toTab)) {
            AnalysisClickAgent.trackEvent(context, "home-tm");
        }
        if ("/sale".equals(fromTab) && "/home".equals(toTab)) {
            AnalysisClickAgent.trackEvent(context, "tm-home");
        }
        if ("/circles".equals(fromTab) && "/sale".equals(toTab)) {
            AnalysisClickAgent.trackEvent(context, "ttq-tm");
        }
        if ("/sale".equals(fromTab) && "/circles".equals(toTab)) {
            AnalysisClickAgent.trackEvent(context, "tm-ttq");
        }
        if ("/tools".equals(fromTab) && "/sale".equals(toTab)) {
            AnalysisClickAgent.trackEvent(context, "fx-tm");
        }
        if ("/sale".equals(fromTab) && "/tools".equals(toTab)) {
            AnalysisClickAgent.trackEvent(context, "tm-fx");
        }
        if ("/mine".equals(fromTab) && "/sale".equals(toTab)) {
            AnalysisClickAgent.trackEvent(context, "mine-tm");
        }
        if ("/sale".equals(fromTab) && "/mine".equals(toTab)) {
            AnalysisClickAgent.trackEvent(context, "tm-mine");
        }
        if ("/circles".equals(fromTab) && "/home".equals(toTab)) {
            AnalysisClickAgent.trackEvent(context, "ttq-home");
        }
        if ("/circles".equals(fromTab) && "/tools".equals(toTab)) {
            AnalysisClickAgent.trackEvent(context, "ttq-gj");
        }
        if ("/circles".equals(fromTab) && "/mine".equals(toTab)) {
            AnalysisClickAgent.trackEvent(context, "ttq-mine");
        }
        if ("/tools".equals(fromTab) && "/home".equals(toTab)) {
            AnalysisClickAgent.trackEvent(context, "gj-home");
        }
        if ("/tools".equals(fromTab) && "/circles".equals(toTab)) {
            AnalysisClickAgent.trackEvent(context, "gj-ttq");
        }
        if ("/tools".equals(fromTab) && "/mine".equals(toTab)) {
            AnalysisClickAgent.trackEvent(context, "gj-mine");
        }
        if ("/mine".equals(fromTab) && "/home".equals(toTab)) {
            AnalysisClickAgent.trackEvent(context, "mine-home");
        }
        if ("/mine".equals(fromTab) && "/circles".equals(toTab)) {
            AnalysisClickAgent.trackEvent(context, "mine-ttq");
        }
        if ("/mine".equals(fromTab) && "/tools".equals(toTab)) {
            AnalysisClickAgent.trackEvent(context, "mine-gj");
        }
        // The arrival events below fire for any switch into a tab from a different one, in
        // addition to any pair event logged above.
        if (!"/circles".equals(fromTab) && "/circles".equals(toTab)) {
            AnalysisClickAgent.trackEvent(context, "ttq");
        }
        if (!"/home".equals(fromTab) && "/home".equals(toTab)) {
            AnalysisClickAgent.trackEvent(context, "home");
        }
        if (!"/mine".equals(fromTab) && "/mine".equals(toTab)) {
            AnalysisClickAgent.trackEvent(context, "mine");
        }
        if ("/mine".equals(fromTab) && "/tools".equals(toTab)) {
        }
        if (!"/sale".equals(fromTab) && "/sale".equals(toTab)) {
            AnalysisClickAgent.trackEvent(context, "tm");
        }
        if (!"/tools".equals(fromTab) && "/tools".equals(toTab)) {
            AnalysisClickAgent.trackEvent(context, "gj");
        }
    }

    /**
     * 分享活动页面
     */
    public void openShareWebPage(Activity activity, String pageType) {
        try {
            // Any exception here, including a null ShareInfoDO, is caught and printed, and in that
            // case no page opens.
            String frequency = mUserInfoManager.f();
            ShareInfoDO shareInfoDO = shareManager.a(activity, pageType, frequency);
            // The same share URL is both loaded in the web view and used as the link to share.
            WebViewActivity.enterActivity(activity,
                    WebViewParams.newBuilder()
                            .withUrl(shareInfoDO.getUrl())
                            .withTitle("").withShareUrl(shareInfoDO.getUrl())
                            .withShareImageUrl(shareInfoDO.getImageUrl())
                            .withShareTitle(shareInfoDO.getTitle())
                            .withShareContent(shareInfoDO.getContent())
                            .withShowTitleBar(true)
                            .withUseWebTitle(true).build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享怀孕天数
     *
     */
    public void openPregnancyDaysShare(final Activity activity, final String pageType) {
        b("ModeGetUserPregnancyDays", new HttpRunnable() {

            @Override
            public void run() {
                // A null or failed result leaves userPregantDayDO null; the share still opens,
                // with 0 days.
                HttpResult result = modeManager.a(getHttpHelper(), pageType);

                UserPregantDayDO userPregantDayDO = null;
                if (result != null && result.isSuccess()) {// 请求成功
                    userPregantDayDO = (UserPregantDayDO) result.getResult();
                }
                try {
                    // Qualified with MainController.this so the call reaches the controller's b()
                    // and not a member of the anonymous HttpRunnable.
                    Calendar pregnantyTime = MainController.this.b();
                    int pregantDays = userPregantDayDO != null ? userPregantDayDO.getMy_gravidity_use_days() : 0;
                    ShareInfoDO shareInfoDO = shareManager.a(activity, pageType, pregnantyTime, pregantDays);
                    // 跳转到分享链接
                    WebViewActivity.enterActivity(activity,
                            WebViewParams.newBuilder()
                                    .withUrl(shareInfoDO.getUrl())
                                    .withTitle("").withShareUrl(shareInfoDO.getUrl())
                                    .withShareImageUrl(shareInfoDO.getImageUrl())
                                    .withShareTitle(shareInfoDO.getTitle())
                                    .withShareContent(shareInfoDO.getContent())
                                    .withShowTitleBar(true)
                                    .withUseWebTitle(true).build());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    public void openAdPromotion(Context context, ADModel adModel) {
        // Passes the fixed tag "kpgg" with the ad model to promotionJumperUtil.
        promotionJumperUtil.a(context, adModel, "kpgg");
    }

    /**
     * 打开快速识别页面，或者新用户向导
     *
     * @return 是否打开了页面
     */
    public boolean launchOnboarding() {

        // Outcomes: if l() is true or q() is false, QuickIdentifyActivity opens. Otherwise
        // NewUserGuideActivity opens when should_show_guide is true, which is the default when the
        // key is unset. Otherwise nothing opens and false is returned. For example, l()=false,
        // q()=true and the key unset opens the guide.
        boolean showIdentifyPage = l();
        boolean showCampaignFullscreen = appConfigurationManager.q();

        boolean launchApp = false;
        if (showIdentifyPage || !showCampaignFullscreen) {
            Helper.startNewTaskActivity(PregnancyApp.getContext(), QuickIdentifyActivity.class);
            launchApp = true;
        } else if (FileStoreProxy.getBoolean("should_show_guide", true)) {
            Helper.startNewTaskActivity(PregnancyApp.getContext(), NewUserGuideActivity.class);
            launchApp = true;
        }
        return launchApp;
    }

    public void setMemoryDay(int memoryDay) {
        // Only stores the day; nothing is queued until showMemoryDialogForTab or showMemoryDialog
        // runs.
        this.memoryDay = memoryDay;
    }

    public void cancelPendingDialog() {
        // Removes the queued task only while memoryDay is not -1.
        if (memoryDay != -1 && pendingDialogTask != null) {
            this.handler.removeCallbacks(pendingDialogTask);
        }
    }

    public void showMemoryDialogForTab(Activity activity, String tabName) {
        // tabName is dereferenced, so it must not be null. Leaving "/home" within three seconds
        // cancels the dialog, but memoryDay stays set, so coming back to home queues it again.
        if (memoryDay != -1 && tabName.equals("/home")) {
            // Cancelling first means at most one dialog task from this path is waiting on the
            // handler.
            cancelPendingDialog();
            PregancyMemoryDialog pregancyMemoryDialog = new PregancyMemoryDialog(activity, this, memoryDay);
            pendingDialogTask = new PendingDialogTask(pregancyMemoryDialog);
            this.handler.postDelayed(pendingDialogTask, 3*1000);
        } else {
            cancelPendingDialog();
        }
    }

    public void showMemoryDialog(Activity activity, int memoryDay) {
        // The argument replaces any stored day before the dialog is queued.
        this.memoryDay = memoryDay;
        if (this.memoryDay != -1) {
            PregancyMemoryDialog pregancyMemoryDialog = new PregancyMemoryDialog(activity, this, this.memoryDay);
            pendingDialogTask = new PendingDialogTask(pregancyMemoryDialog);
            this.handler.postDelayed(pendingDialogTask, 3*1000);
        } else {
            cancelPendingDialog();
        }
    }

    public void postFragmentVisible(String tabName) {

        String fragmentName = "";
        // An unknown tab leaves the name empty, and the event is still posted with that empty
        // name.
        if ("/home".equals(tabName)) {
            fragmentName = "HomeFragment";
        } else if ("/circles".equals(tabName)) {
            fragmentName = "CommunityHomeFragment";
        } else if ("/sale".equals(tabName)) {
            fragmentName = "TodaySaleFragment";
        } else if ("/tools".equals(tabName)) {
            fragmentName = "ToolsFragment";
        } else if ("/mine".equals(tabName)) {
            fragmentName = "MineFragment";
        }

        EventBus.getDefault().post(new FragmentVisibleEvent(fragmentName));

    }

    public void handleNotificationIntent(Intent intent) {
        String classNameForNotify = intent.getStringExtra("class_name_for_notify");
        // An empty class name sends the intent unchanged through the application context.
        if (StringToolUtils.isEmpty(classNameForNotify)) {
            // 没有指定classname的是推送消息
            PregnancyApp.getContext().startActivity(intent);
        } else {
            if (classNameForNotify.equals(MainActivity.class.getName())) {
                // The main activity is not started from the intent; instead MainActivity.a is
                // called with "/home".
                MainActivity.a(PregnancyApp.getContext(), "/home");
            } else {
                try {
                    // The intent is retargeted to the named class and keeps its extras. An unknown
                    // class name throws ClassNotFoundException, which is printed, and nothing
                    // starts.
                    intent.setClass(PregnancyApp.getContext(), Class.forName(classNameForNotify));
                    PregnancyApp.getContext().startActivity(intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean handleDeepLink(Activity activity, Uri uri) {
        try {
            if (uri != null) {
                // The parser is created once, with the first activity passed in, and is reused for
                // later calls even if a different activity is given.
                if (webViewParser == null) {
                    webViewParser = new WebViewParser(activity, null, null, null);
                }
                webViewParser.parseUri(uri.toString());
                // Returns true when the URI is non-null and parsing does not throw; a null URI or
                // an exception returns false.
                return true;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return false;
    }
}
