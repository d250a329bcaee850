/*
 * Hosts the app's bottom-tab shell. It builds tabs through TabHostWrapper from the tab sets and
 * account kind that MainController supplies, picks the starting tab from launch-intent extras, and
 * keeps currentTab (the tab shown) and requestedTab (the tab last asked for) in step as tabs are
 * clicked or switched by events. Most work is delegated to MainController, while EventBus events
 * handled on the main thread update badges, bubbles, status-bar colours and tab contents. It also
 * owns a comment input bar for the timeline tab that appears with the soft keyboard, keeps a reply
 * draft between openings and caps text at 2000 GB2312 bytes. Startup order matters: views first,
 * then intent parsing, then tab building, then pending jumps, with dialogs and checks deferred by
 * 500 ms on a fresh start.
 */
package com.oblatia.pregnancy.ui.main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.velmefen.baby.data.TabBubbleDO;
import com.velmefen.baby.event.ClickPhotoTabEvent;
import com.velmefen.baby.event.GetFocusEvent;
import com.velmefen.baby.event.RefreshBabyTimeAxisEvent;
import com.velmefen.baby.event.SendCommentEvent;
import com.velmefen.baby.event.SwitchMainActivityTabEvent;
import com.velmefen.baby.ui.main.timeaxis.TimeAxisFragment;
import com.velmefen.baby.ui.main.timeaxis.model.CommentModel;
import com.velmefen.baby.ui.utils.BabyUIUtil;
import com.velmefen.seeyou.account.util_seeyou.MigrateAccountController;
import com.velmefen.seeyou.ui.activity.community.event.RefreshCommunityMainEvent;
import com.velmefen.yunqi.R;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.event.TabChangedEvent;
import com.quavolix.crsdk.manager.DownloadStatisticsManager;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.EventsUtils;
import com.quavolix.ecoucoin.event.EcoUcoinSignEvent;
import com.oblatia.app.common.callback.CommomCallBack;
import com.oblatia.app.common.event.HomeContainerEvent;
import com.oblatia.app.common.event.NightModeChangeEvent;
import com.oblatia.app.common.event.RelativeVerChangeEvent;
import com.oblatia.app.common.event.TodaySaleRefreshMessage;
import com.oblatia.app.common.otherstatistics.AppStatisticsController;
import com.oblatia.app.common.util.Contants;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.ecobase.event.PaoPaoDismissEventMessage;
import com.oblatia.framework.download.DownloadConfig;
import com.oblatia.framework.download.DownloadReceiver;
import com.oblatia.framework.download.DownloadStatus;
import com.oblatia.framework.event.AppForgroundEvent;
import com.oblatia.framework.event.FragmentGoneEvent;
import com.oblatia.framework.event.FragmentVisibleEvent;
import com.oblatia.framework.io.SharedPreferencesUtil;
import com.oblatia.framework.meetyouwatcher.QuavolixWatcher;
import com.oblatia.framework.permission.PermissionsResultAction;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.skin.SkinUpdateEvent;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.event.WebViewStatisticsEvent;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.FloatViewUtil;
import com.oblatia.framework.ui.webview.WebViewController;
import com.oblatia.framework.ui.webview.WebViewDownloadManager;
import com.oblatia.framework.ui.webview.WebViewEvent;
import com.oblatia.framework.ui.webview.WebViewParamsExtra;
import com.oblatia.framework.ui.widgets.TipBubble;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.framework.ui.widgets.tabhost.TabClickListener;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.base.PregnancyActivity;
import com.oblatia.pregnancy.controller.MainController;
import com.oblatia.pregnancy.event.EvaluationEvent;
import com.oblatia.pregnancy.event.FeedBackPromotionEvent;
import com.oblatia.pregnancy.event.GetBabySetEvent;
import com.oblatia.pregnancy.event.HandlerBrowserJumpEvent;
import com.oblatia.pregnancy.event.MsgCountEvent;
import com.oblatia.pregnancy.event.PushMsgEvent;
import com.oblatia.pregnancy.event.UpdateMsgCountEvent;
import com.oblatia.pregnancy.event.VersionUpdataEvent;
import com.oblatia.pregnancy.home.controller.MusicUtils;
import com.oblatia.pregnancy.home.event.HomeFragmentEvent;
import com.oblatia.pregnancy.home.event.HomeNewsEvent;
import com.oblatia.pregnancy.home.event.HomePagerAdapterEvent;
import com.oblatia.pregnancy.home.event.HomeTipsClickEvent;
import com.oblatia.pregnancy.home.event.MainTabChangedEvent;
import com.oblatia.pregnancy.home.event.ViewScrollEvent;
import com.oblatia.pregnancy.home.ui.home.HomeFragmentContainer;
import com.oblatia.pregnancy.home.utils.PregnancyHomeUtil;
import com.oblatia.pregnancy.event.ClearUIEvent;
import com.oblatia.pregnancy.middleware.event.PushBabyAlbumMsgEvent;
import com.oblatia.pregnancy.middleware.event.SyncTimeLineEvent;
import com.oblatia.pregnancy.proxy.Pregnancy2BabyTimeStub;
import com.oblatia.message.util.PushJumpUtil;
import com.oblatia.pregnancy.push.MessageManager2;
import com.oblatia.pregnancy.tools.event.HomeToolsEvent;
import com.oblatia.pregnancy.ui.develop.DeveloperController;
import com.oblatia.pregnancy.ui.tab.TabHostWrapper;
import com.oblatia.pregnancy.ui.tab.TabMenu;
import com.oblatia.pregnancy.ui.tab.TabView;
import com.oblatia.pregnancy.ui.widget.PhotoTabBubblePop;
import com.oblatia.pregnancy.ui.widget.PrivatePolicyDialog;
import com.oblatia.pregnancy.utils.RemindOpenNotifyUtil;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;

import javax.inject.Inject;

import org.json.JSONObject;

public class MainActivity extends PregnancyActivity {
    /**
     * Intent extra holding the tab path to open. handleIntent reads it, and onStop writes the last
     * requested tab back under it.
     */
    public static final String TAB_KEY = "tab_key";
    /**
     * Tag for comment events that belong to this screen. SendCommentEvent is handled only when its
     * timelineId equals it, and comments sent from the input bar are posted with it.
     */
    public static final String FROM = "MainActivity";
    /**
     * Value of the intentFrom extra that makes handleIntent call mainController.shareSinaIfNeeded.
     * Callers pass it through startAndClearTop.
     */
    public static final int INTENT_FROM_LOGIN = 0x3e9;
    /**
     * Extra key of a bundle that is handed to TabHostWrapper with the tabs. Its event_detail
     * sub-bundle can trigger a jump to a detail page in handleIntent.
     */
    private static final String childBundleKey = "child_bundle";
    private static final String intentFromKey = "intentFrom";
    /**
     * Stored when a caller gives no intentFrom; it never equals INTENT_FROM_LOGIN.
     */
    private static final int defaultIntentFrom = -1;

    /**
     * Set by every back press and cleared by a task 1200 ms after a first press. A back press
     * while it is still set exits the app.
     */
    private boolean exitArmed;
    /**
     * Tab most recently asked for, through intent extras, tab clicks or
     * SwitchMainActivityTabEvent. It can differ from currentTab until a selection succeeds. When
     * it is null, selectRequestedTab falls back to the first tab.
     */
    private String requestedTab;
    /**
     * Tab actually shown. It drives the status bar, the float view, the FragmentVisible and
     * FragmentGone events and the home statistics, and it is saved across recreation under
     * "currentTab".
     */
    private String currentTab = "/home";
    private TabHostWrapper tabHostWrapper;
    private TabHost tabHost;
    private TabWidget tabWidget;
    private TabClickListener tabClickListener;
    /**
     * Account kind seen by the last refreshData. Tabs are rebuilt only when MainController reports
     * a different value. It starts at 0.
     */
    private int lastDataVersion;
    /**
     * Placeholder view sized to the status-bar height that gives the transparent status bar its
     * background colour.
     */
    private View statusBarView;

    @Inject
    MainController mainController;
    /**
     * Holds the result of checkAppVersion from the delayed init. The next onResume skips its
     * evaluation step and clears the flag.
     */
    private boolean skipNextResume;
    /**
     * Red-dot state from the last HomeContainerEvent. refreshHomeTabBubble uses it when the home
     * tab shows no count.
     */
    private boolean homeTabFlag;
    private Bundle childBundle;
    private EditText commentEdit;
    private LinearLayout inputLayout;
    private TextView sendButton;
    /**
     * Comment being written, taken from the last SendCommentEvent. The send button fills it in and
     * posts it, so it has to be set before the input bar is shown.
     */
    private CommentModel pendingComment;
    private final String eventDetailKey = "event_detail";
    private final String eventIdKey = "event_id";
    private static final String babyIdKey = "babyId";
    private static final String eventTypeKey = "event_type";
    /**
     * Draft of an unsent comment. Index 0 holds the reply-to comment id, 1 the text and 2 the
     * event id; the other two slots are only cleared. Elements start null and become empty strings
     * after a send.
     */
    private final String[] replyDraft = new String[5];
    /**
     * Keyboard state as last acted on. The layout listener reacts only when the measured state
     * differs from it, so each show or hide is handled once.
     */
    private boolean keyboardShown = false;
    private PhotoTabBubblePop photoTabBubble;
    /**
     * True between onResume and onPause. Comment events, the photo bubble and evaluation checks
     * read it so they act only while the screen is visible.
     */
    private boolean resumed;
    private boolean nightMode;

    /**
     * Static flag set true on every resume and false in onDestroy.
     */
    public static boolean mAppIsStart = false;

    /**
     * Opens the given tab in a new task without clearing activities above an existing instance. It
     * also tells the insert-ad manager to skip its ad for this launch.
     */
    public static void start(Context context, String tag) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(TAB_KEY, tag);
        CRController.getInstance().getInsertCRManager().setSkipInsertAD(true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startAndClearTop(Context context, String tag) {
        startAndClearTop(context, tag, defaultIntentFrom);
    }

    /**
     * Like start, but FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing instance.
     * intentFrom is stored so handleIntent can react to a login.
     */
    public static void startAndClearTop(Context context, String tag, int intentFrom) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(TAB_KEY, tag);
        intent.putExtra(intentFromKey, intentFrom);
        CRController.getInstance().getInsertCRManager().setSkipInsertAD(true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Builds an intent without starting it. The intent always targets the timeline tab, and the
     * bundle is added under childBundleKey only when non-null, for TabHostWrapper and the detail
     * jump in handleIntent.
     */
    public static Intent getMainActivityIntent(Context context, String tag, Bundle childBundle) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(TAB_KEY, "/timeline/homepage");
        if (childBundle != null) intent.putExtra(childBundleKey, childBundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * 从推送跳转过来，先打开首页，再跳转到推送的目标页面
     */
    public static void startWithNotifyIntent(Context context, Intent intent) {
        // The push target travels as a parcelable extra and is started by startPendingIntent once
        // this screen has set itself up. Unlike the other starters, this one does not skip insert
        // ads.
        Intent mainIntent = new Intent();
        mainIntent.setClass(context, MainActivity.class);
        mainIntent.putExtra("intent_for_jump", intent);
        mainIntent.putExtra("need_to_jump", true);
        CRController.getInstance().getInsertCRManager().setSkipInsertAD(false);
        mainIntent.putExtra(TAB_KEY, "/home");
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mainIntent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // finish() only schedules closing, so the new intent is still parsed and its tab selected
        // below.
        if (mainController.handleFirstLaunch()) {
            finish();
        }
        super.onNewIntent(intent);
        // handleIntent updates requestedTab from the new extras, and selectRequestedTab then
        // applies it to the existing tabs.
        handleIntent(intent);
        selectRequestedTab();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QuavolixWatcher.getInstance().getActivityWatcher().registerMainActivity(MainActivity.class.getSimpleName());
        overridePendingTransition(R.anim.activity_animation_none, R.anim.activity_animation_none);
        // When the controller handles a first launch, the screen closes without building views or
        // subscribing to events.
        if (mainController.handleFirstLaunch()) {
            finish();
        } else {
            // Unregistering first drops any earlier subscription of this instance. registerSticky
            // then also delivers the latest sticky events to the onEventMainThread handlers.
            EventBus.getDefault().unregister(this);
            EventBus.getDefault().registerSticky(this);

            // Order matters here. Views must exist before tabs are built, and handleIntent must
            // set requestedTab and childBundle before refreshData passes them to initTabs.
            initViews();
            handleIntent(getIntent());
            refreshData();
            startPendingIntent(getIntent());
            mainController.reportPushAndIdentity();

            scheduleDelayedInit(savedInstanceState);
        }
        // Runs on both branches, and onDestroy removes the listener again.
        registerWebDownloadListener();
    }

    /**
     * Returns 1 when it set the decor flags (API 23 and up) and 0 otherwise; callers choose the
     * dark bar colour on 0. In day mode the light-status-bar flag is added to the
     * fullscreen-layout flag. In night mode only the fullscreen-layout flag is set.
     */
    private int applyStatusBarTint(boolean nightMode) {
        int result = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            int flags = nightMode ? View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN : View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            result = 1;
            decorView.setSystemUiVisibility(flags);
        }
        return result;
    }

    /**
     * Does nothing below API 19 or for an empty tab. Otherwise it makes the system bar transparent
     * (API 21 and up) or translucent, and shows the placeholder bar on every tab except the
     * timeline. It then colours the placeholder black_status_bar when the tint was not applied and
     * white_an when it was.
     */
    private void updateStatusBarForTab(String tab) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !TextUtils.isEmpty(tab)) {

            // SDK版本在21或以上的，修改状态栏背景透明
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                final int FLAG_TRANSLUCENT_STATUS = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                attributes.flags |= FLAG_TRANSLUCENT_STATUS;
                window.setAttributes(attributes);
            }
            // The placeholder bar is hidden only on the timeline tab.
            if (!"/timeline/homepage".equals(tab)) {
                if (statusBarView != null) {
                    statusBarView.setVisibility(View.VISIBLE);
                }
            } else {
                if (statusBarView != null) {
                    statusBarView.setVisibility(View.GONE);
                }
            }
            // Reads the mode fresh on each call, so NightModeChangeEvent only has to call this
            // method again for the shown tab.
            nightMode = mainController.getAppConfigurationManager().isNightMode();
            int lightBar = applyStatusBarTint(nightMode);
            if (statusBarView != null) {
                statusBarView.setBackgroundColor(lightBar == 0 ? getResources().getColor(R.color.black_status_bar) : getResources().getColor(R.color.white_an));
            }

        }
    }

    public void onEventMainThread(NightModeChangeEvent event) {
        updateStatusBarForTab(currentTab);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        restoreCurrentTab(savedInstanceState);
    }

    /**
     * Both checks are needed: a missing bundle or key leaves the tab chosen from the intent. This
     * runs after onCreate has built the tabs, so the saved tab can be selected directly.
     */
    private void restoreCurrentTab(Bundle savedInstanceState) {
        if (savedInstanceState != null && null != savedInstanceState.getString("currentTab")) {
            currentTab = savedInstanceState.getString("currentTab");
            if (tabHostWrapper != null) {
                tabHostWrapper.selectTab(currentTab, null);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putString("currentTab", currentTab);
        }
    }

    /**
     * Runs only on a fresh start with no saved state; recreated screens skip the version check,
     * the dialogs and the location prompt. The 500 ms post lets the first layout finish before any
     * dialog opens.
     */
    private void scheduleDelayedInit(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            getParentView().postDelayed(new Runnable() {

                @Override
                @Cost
                public void run() {
                    skipNextResume = mainController.checkAppVersion(PregnancyApp.getContext());

                    mainController.updateDailyCounter();
                    mainController.refreshAllMessageCounts();
                    MigrateAccountController.getInstance().scheduleBindingMigration();
                    mainController.handleEvaluation();

                    if (Contants.isDebug) {
                        DeveloperController.applyQaTestState(PregnancyApp.getContext());
                        DeveloperController.openDeveloperPanel(MainActivity.this);
                    }

                    PrivatePolicyDialog.CallBack dialogCallBack = new PrivatePolicyDialog.CallBack() {
                        @Override
                        public void onAgree() {
                        }

                        @Override
                        public void onDisagree() {
                        }

                        @Override
                        public void onDismissed() {
                            mainController.maybeStartEvaluation(MainActivity.this, requestedTab);
                        }
                    };
                    // Dialogs are chained so that only one of privacy policy, baby gender or
                    // reminder opens from here. The evaluation starts after the privacy dialog is
                    // dismissed, or directly when no dialog, version flow or reminder took its
                    // turn.
                    boolean b = mainController.showPrivacyPolicy(MainActivity.this, dialogCallBack);
                    if (!b && !mainController.showBabyGenderDialog(MainActivity.this, currentTab) && !skipNextResume) {
                        boolean showUpdate = mainController.showRemindIfNeeded(MainActivity.this, tabHostWrapper.getCurrentTabType());
                        if (!showUpdate) {
                            mainController.maybeStartEvaluation(MainActivity.this, requestedTab);
                        }
                    }

                    // Runs whichever dialog was shown.
                    refreshMineTabBadge();
                }
            }, 500);

            checkLocationPermission();
        }
    }

    /**
     * If either location permission is already held, the request is made at once. Otherwise an
     * explanatory dialog comes first, and the request follows only from its OK button.
     */
    private void checkLocationPermission() {
        if (hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                || hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            requestLocationPermission();
        } else {
            showLocationDialog();
        }
    }

    private void showLocationDialog() {
        XiuAlertDialog xiuAlertDialog = new XiuAlertDialog(this, "暖芽助手请求使用定位信息权限",
                "为了更好地提供本地资讯和她她圈内容");
        xiuAlertDialog.setButtonOkText("去设置");
        xiuAlertDialog.setButtonCancleText("取消");
        xiuAlertDialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
            @Override
            public void onOk() {
                requestLocationPermission();
            }

            @Override
            public void onCancle() {
            }
        });
        xiuAlertDialog.show();
    }

    /**
     * Asks for both coarse and fine location. A grant starts a location lookup; a denial is
     * ignored.
     */
    private void requestLocationPermission() {
        requestPermissions(this,
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, false, new PermissionsResultAction() {
            @Override
            public void onGranted() {
                mainController.requestLocation();
            }

            @Override
            public void onDenied(String permission) {
            }
        });
    }

    /**
     * The callback may arrive off the main thread, so the badge change is posted to the UI thread.
     * A Boolean true sets the mine badge to 1, false sets it to 0, and null changes nothing.
     */
    private void refreshMineTabBadge() {
        MainController.handleRedAboutPrivacy(new CommomCallBack() {

            @Override
            public void onResult(Object object) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (object != null) {
                            boolean shouldShow = (Boolean) object;
                            tabHostWrapper.setUnreadBadge("/mine", shouldShow ? 1 : 0);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateFloatView();
        AppStatisticsController.getInstance().popModelBySourceId("020");
        // Suppresses one evaluation check after the delayed version check set the flag, then
        // resets it.
        if (!skipNextResume) {
                mainController.handleEvaluationContent(null, true, requestedTab);
        } else {
            skipNextResume = false;
        }

        // Tells the shown tab's fragment it is visible, named by its class simple name.
        // FragmentGoneEvent in onPause is its counterpart.
        TabMenu tabMenu = tabHostWrapper.findTabMenu(currentTab);
        if (tabMenu != null) {
            FragmentVisibleEvent event = new FragmentVisibleEvent(tabMenu.getFragmentClass().getSimpleName());
            EventBus.getDefault().post(event);
        }

        mainController.checkEvaluationOnResume();
        mainController.checkHiddenEntrance();
        // Home statistics and MainTabChangedEvent are sent again on resume, because tab clicks
        // send them only on a switch.
        if(currentTab.equalsIgnoreCase("/home")) {
            mainController.updateHomeStatistics(true);
            EventBus.getDefault().post(new MainTabChangedEvent("/home"));
        }
        resumed = true;
        mAppIsStart = true;
    }

    /**
     * uri-call-path, when non-empty, overrides TAB_KEY because it is read second. For example,
     * TAB_KEY /home with uri-call-path /sale leaves requestedTab at /sale. An intent without
     * extras leaves requestedTab unchanged.
     */
    private void handleIntent(Intent intent) {
        if (intent.getExtras() != null) {
            if (intent.hasExtra(intentFromKey) && intent.getIntExtra(intentFromKey, defaultIntentFrom) == INTENT_FROM_LOGIN) {
                mainController.shareSinaIfNeeded(this);
            }

            if (intent.hasExtra(TAB_KEY)) {
                requestedTab = intent.getExtras().getString(TAB_KEY);
            }
            if (intent.hasExtra("uri-call-path")) {
                String jumpea = intent.getExtras().getString("uri-call-path");
                if (!TextUtils.isEmpty(jumpea)) {
                    requestedTab = jumpea;
                }
            }

            // Logs the push event only when a notification-launched intent targets the sale tab.
            if (intent.getBooleanExtra("is_from_notify", false) || intent.getBooleanExtra("is_from_local_notify", false)) {
                if ("/sale".equals(requestedTab)) {
                    AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "push-tm");
                }

            }


            if (intent != null) {
                // The detail jump fires only when the requested tab is the timeline and the child
                // bundle carries an event_detail sub-bundle. That sub-bundle supplies the event
                // id, baby id and event type ints.
                if (intent.hasExtra(childBundleKey)) {
                    childBundle = intent.getBundleExtra(childBundleKey);

                    Bundle bundleDetail = childBundle.getBundle(eventDetailKey);
                    if (requestedTab != null && requestedTab.equals("/timeline/homepage") && bundleDetail != null) {
                        ProtocolInterpreter.getDefault().create(Pregnancy2BabyTimeStub.class).
                                jumpToBabyMatterDetailActivity(bundleDetail.getInt(eventIdKey),
                                        bundleDetail.getInt(babyIdKey),
                                        bundleDetail.getInt(eventTypeKey));
                    }

                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Writes the last requested tab back into the launch intent, so later reads of getIntent()
        // carry that tab instead of the one it was launched with.
        if (getIntent() != null) {
            getIntent().putExtra(TAB_KEY, requestedTab);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases what setup attached: the web download listener, the insert-ad page refresh, the
        // music service, the keyboard layout listener, the download receiver and any open popups.
        super.onDestroy();
        unregisterWebDownloadListener();
        CRController.getInstance().removePageRefresh(CR_ID.SCREEN_INSERT.value(), 2100, null);

        try {
            if (MusicUtils.service != null)
                MusicUtils.service.stop();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        if (commentEdit != null && keyboardLayoutListener != null) {
            commentEdit.getViewTreeObserver().removeGlobalOnLayoutListener(keyboardLayoutListener);
        }
        downloadReceiver.destory();
        mAppIsStart = false;
        if (null != photoTabBubble) {
            photoTabBubble.dismiss();
        }
        if (tabHostWrapper != null) {
            tabHostWrapper.dismissPopupWindows();
        }
    }

    /**
     * The floating view shows only on the mine tab. It is hidden on every other tab and again in
     * onPause.
     */
    private void updateFloatView() {
        if (StringUtils.isEqual(currentTab, "/mine")) {
            FloatViewUtil.getInstance().show(context);
        } else {
            FloatViewUtil.getInstance().hide(context);
        }
    }

    @Override
    protected void initTitleBar() {
        titleBarCommon.setVisibility(View.GONE);
    }

    private void initViews() {
        setContentView(R.layout.activity_main);
        statusBarView = findViewById(R.id.status_bar);
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        tabWidget = (TabWidget) findViewById(android.R.id.tabs);
        initCommentInput();
        // A 0 result means the tint was not applied (below API 23), so the placeholder gets the
        // dark colour. Its height is then set to match the real status bar.
        boolean setStatusBarSuccess = applyStatusBarTint(nightMode) == 0;
        if (setStatusBarSuccess) {
            statusBarView.setBackgroundColor(getResources().getColor(R.color.black_status_bar));
        }
        statusBarView.getLayoutParams().height = PregnancyHomeUtil.getStatusBarHeight(this);
    }

    @Override
    public void refreshData() {
        // The account kind acts as a data version. The first call creates the wrapper and builds
        // tabs around requestedTab. Later calls rebuild them around currentTab only when the kind
        // changed, for example from 1 to 3.
        int dataVersion = mainController.getAccountKind();
        if (tabHostWrapper == null) {
            tabHostWrapper = new TabHostWrapper(this, tabHost, R.id.flContainer, getSupportFragmentManager());
            tabHostWrapper.setMainController(mainController);
            // initTabs returns the tab it actually selected, which can differ from requestedTab.
            currentTab = tabHostWrapper.initTabs(requestedTab, mainController.getTabSets(), getTabClickListener(), childBundle);
            updateStatusBarForTab(currentTab);
        } else if (lastDataVersion != dataVersion) {
            tabHostWrapper.initTabs(currentTab, mainController.getTabSets(), getTabClickListener(), childBundle);
        }
        updateHomeTabTitle(dataVersion);
        lastDataVersion = dataVersion;
        mainController.showMineNewDotIfNeeded();
        mainController.updateSaleCount(false);

        if (tabHost != null) {
            // The baby info update runs 1 s after each refresh.
            tabHost.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mainController.getBabyTimeStub().requestUpdateBabyInfo();
                }
            }, 1000L);
        }

    }

    /**
     * Created once and reused for every initTabs call, so all rebuilds share one listener that
     * reads and writes currentTab and requestedTab.
     */
    private TabClickListener getTabClickListener() {
        if (tabClickListener == null) {
            tabClickListener = new TabClickListener() {
                @Override
                public void onTabClick(String beforeTabType, final String currentTabType) {
                    mainController.handleTabMsgClick(currentTabType);
                    // Set before the branches below, so later reads of currentTab already see the
                    // clicked tab.
                    currentTab = currentTabType;
                    mainController.getAppConfigurationManager().setCurrentTabName(currentTabType);
                    updateFloatView();
                    if (currentTabType.equalsIgnoreCase("/circles")) {
                        mainController.onTabOpened(MainActivity.this, requestedTab);
                    } else if (currentTabType.equalsIgnoreCase("/home")) {
                        if (!mainController.handleEvaluationContent(null, resumed, "/home")) {
                            mainController.maybeStartEvaluation(MainActivity.this, currentTabType);
                        }
                    } else {
                        // 其他其他tab时，不允许插屏广告弹出
                        CRController.getInstance().getCRCacheManager().setCanShowHomeInsertAD(false);
                    }
                    mainController.reportTabSwitch(MainActivity.this, beforeTabType, currentTabType);
                    requestedTab = currentTabType;

                    // Clicking the tab already shown refreshes that tab's content. Clicking
                    // another tab runs that tab's switch logic instead.
                    if (StringUtils.isEqual(beforeTabType, currentTabType)) {
                        mainController.handleSaleTabStats(currentTabType);
                        switch (currentTabType) {
                            case "/circles":
                                EventBus.getDefault().post(new RefreshCommunityMainEvent(false));
                                break;
                            case "/sale":
                                EventBus.getDefault().post(new TodaySaleRefreshMessage(true));
                                break;
                            case "/tools":
                                break;
                            case "/mine":
                                break;
                            case "/home":
                                if (tabHostWrapper != null) {
                                    tabHostWrapper.refreshHomeTab();
                                }
                                break;
                            case "/timeline/homepage":
                                //数据刷新
                                EventBus.getDefault().post(new ClickPhotoTabEvent());
                                EventBus.getDefault().post(new RefreshBabyTimeAxisEvent(mainController.getBabyMultiManager().getCurrentBaby().getId()));
                                hideBubbleForTab("/timeline/homepage");
                                break;
                            default:
                                break;
                        }
                    } else {
                        switch (currentTabType) {
                            case "/circles":
                                break;
                            case "/sale":
                                // 点击交易tab触发的事件
                                EventBus.getDefault().post("seeyou_home_tab_click_eco");
                                boolean isShowTime = true;
                                mainController.updateSaleCount(isShowTime);
                                break;
                            case "/tools":
                                break;
                            case "/mine":
                                boolean isShow = false;
                                mainController.setMyFollowNewDot(isShow);

                                mainController.refreshMineCount();
                                break;
                            case "/relative_mine":
                                break;
                            case "/home":
                                mainController.postHomeFragmentEvent();
                                mainController.showBabyGenderDialog(MainActivity.this, currentTabType);
                                break;
                            case "/timeline/homepage":
                                EventBus.getDefault().post(new ClickPhotoTabEvent());
                                hideBubbleForTab("/timeline/homepage");
                                // A born baby gets reminder type 2. Otherwise a multi-baby account
                                // gets type 3, and any other account gets no reminder.
                                boolean isNeedTips = mainController.hasBabyBirth();
                                if (isNeedTips) {
                                    RemindOpenNotifyUtil.getInstance().tryShowRemind(MainActivity.this, 2);
                                } else {
                                    if (mainController.hasBabyMulti()) {
                                        RemindOpenNotifyUtil.getInstance().tryShowRemind(MainActivity.this, 3);
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                        if (currentTabType.equalsIgnoreCase("/mine") || currentTabType.equalsIgnoreCase("/relative_mine")) {
                                mainController.postIdentityAnimEvent();
                                mainController.postTabToMineEvent();
                        }

                        mainController.updateFragmentVisibility(beforeTabType, currentTabType);
                        if (!StringUtils.isNull(beforeTabType)) {
                            // Home statistics change only when home is entered or left, and never
                            // on the first selection with no previous tab. The value passed is
                            // true when the new tab is home; for example, /home to /sale passes
                            // false.
                            if (beforeTabType.equalsIgnoreCase("/home") || currentTabType.equalsIgnoreCase("/home")) {
                                mainController.updateHomeStatistics(currentTab.equalsIgnoreCase("/home"));
                            }
                        }
                        EventBus.getDefault().post(new MainTabChangedEvent(currentTabType));
                    }

                    // Runs after both re-clicks and switches.
                    updateStatusBarForTab(currentTabType);
                    EventBus.getDefault().post(new TabChangedEvent());
                }

                @Override
                public void beforeTabClick(String beforeTabType, String currentTabType) {
                    // 记录交易tab的位置，其他tab记为0
                    if ("/sale".equals(currentTabType)) {

                        SharedPreferencesUtil.saveInt("seeyou_client_home_tab_update_pos", 3, MainActivity.this);
                    } else {
                        SharedPreferencesUtil.saveInt("seeyou_client_home_tab_update_pos", 0, MainActivity.this);
                    }
                    mainController.updateStatisticsOnTabChange(beforeTabType, currentTabType);
                }
            };
        }
        return tabClickListener;
    }

    /**
     * Infers the keyboard state from the decor view and acts only on show or hide edges. The
     * bottom padding lifts the input bar above the keyboard: distance is the tabHost height minus
     * the visible frame height, less 20 dp. For example, tabHost 1800 px and visible frame 1100 px
     * give 700; with 20 dp at 3x density being 60 px, the padding is 640 px.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            boolean keyboardShow = BabyUIUtil.isKeyboardShowing(getWindow().getDecorView());
            Rect rect = new Rect();
            tabHost.getWindowVisibleDisplayFrame(rect);
            int screenHeight = rect.bottom - rect.top;
            int tabHost_height = tabHost.getHeight();
            int distance = tabHost_height - screenHeight;
            int extra = DeviceUtils.dp2px(getApplicationContext(), 20.0F);
            int bottom_margin = distance - extra;
            if (keyboardShow && !keyboardShown) {
                keyboardShown = true;
                findViewById(android.R.id.tabs).setVisibility(View.GONE);
                inputLayout.setPadding(0, 0, 0, bottom_margin);
                // Waits 100 ms so the padded bar is placed before its screen y is posted in
                // GetFocusEvent.
                commentEdit.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int[] location = new int[2];
                        inputLayout.getLocationOnScreen(location);

                        EventBus.getDefault().post(new GetFocusEvent(GetFocusEvent.MAIN_ACTIVITY, location[1]));
                        if (tabHostWrapper != null) {
                            tabHostWrapper.dismissPopupWindows();
                        }
                    }
                }, 100);
            } else if (!keyboardShow && keyboardShown) {
                keyboardShown = false;
                inputLayout.setPadding(0, 0, 0, 0);
                // 保存评论草稿
                if (pendingComment != null && !StringUtil.isEmpty(commentEdit.getText().toString())) {
                    replyDraft[0] = String.valueOf(pendingComment.getReply_to_comment_id());
                    replyDraft[1] = commentEdit.getText().toString();
                    replyDraft[2] = String.valueOf(pendingComment.getEvent_id());
                }
                commentEdit.setText("");
                // Hides the bar after 200 ms unless the keyboard came back in the meantime, so an
                // input that is back in use stays visible.
                Handler goneHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (!keyboardShown) {
                            inputLayout.setVisibility(View.GONE);
                            findViewById(android.R.id.tabs).setVisibility(View.VISIBLE);
                        }
                    }
                };
                goneHandler.sendEmptyMessageDelayed(1, 200);
            }
        }
    };

    private final TextWatcher commentWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // 获取EditText中的字符
            String content = commentEdit.getText().toString();
            boolean isEmpty = StringUtils.isNull(content);
            try {
                // 判断字符长度长度
                if (!isEmpty) {
                    // Length is measured in GB2312 bytes, where a Chinese character counts 2 and
                    // an ASCII character 1. The 2000-byte cap therefore allows about 1000 Chinese
                    // characters.
                    int len = content.getBytes("GB2312").length;
                    if (len > 2000) {
                        // Keeps the whole characters that fit in 2000 bytes, so a Chinese character
                        // is never cut in half.
                        int end = 0;
                        int bytes = 0;
                        // Walks by code point, so surrogate pairs stay together. For example, 1001
                        // Chinese characters make 2002 bytes: the sum reaches 2000 after 1000
                        // characters, the next one makes 2002 and stops the loop, so end is 1000.
                        // setText re-enters this watcher, which then sees 2000 bytes and stops.
                        while (end < content.length()) {
                            int next = end + Character.charCount(content.codePointAt(end));
                            bytes += content.substring(end, next).getBytes("GB2312").length;
                            if (bytes > 2000)
                                break;
                            end = next;
                        }
                        String str = content.substring(0, end);
                        commentEdit.setText(str);
                        if (commentEdit.isFocused()) {
                            commentEdit.setSelection(str.length());
                        }
                        ToastUtils.show(MainActivity.this, getString(R.string.baby_comment_limit));
                    }
                }

            } catch (UnsupportedEncodingException e) {
                // When the encoding is unavailable, the text is left as typed.
                e.printStackTrace();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The send button colour tracks the input: reb_ff74b9 when it has text, black_b when
            // it is empty.
            if (!StringUtil.isEmpty(commentEdit.getText().toString())) {
                sendButton.setTextColor(getResources().getColor(R.color.reb_ff74b9));
            } else {
                sendButton.setTextColor(getResources().getColor(R.color.black_b));
            }
        }
    };

    /**
     * Forwards download status changes to the controller. It is created with the application
     * context and destroyed in onDestroy.
     */
    private final DownloadReceiver downloadReceiver = new DownloadReceiver(PregnancyApp.getContext()) {
        @Override
        public void onReceive(DownloadStatus downloadStatus, DownloadConfig downloadConfig) {
            mainController.onDownloadStatusChanged(downloadStatus, downloadConfig);
        }
    };

    /**
     * Wires up the comment bar on each creation. The watcher, the send button and the keyboard
     * listener all rely on inputLayout, commentEdit and sendButton found here.
     */
    private void initCommentInput() {
        inputLayout = (LinearLayout) findViewById(R.id.ll_input);
        commentEdit = (EditText) inputLayout.findViewById(R.id.edi_comment);
        commentEdit.addTextChangedListener(commentWatcher);
        commentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        sendButton = (TextView) inputLayout.findViewById(R.id.txt_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isEmpty(commentEdit.getText().toString())) {
                    ToastUtils.show(MainActivity.this, getString(R.string.baby_comment_empty));
                } else {
                    // The sticky post lets the timeline fragment receive the comment even if it
                    // subscribes later. A successful send clears every draft slot, then clears the
                    // text and hides the keyboard.
                    pendingComment.setContent(commentEdit.getText().toString());
                    pendingComment.setNeedSync(1);
                    EventBus.getDefault().postSticky(new TimeAxisFragment.RefreshCommentEvent(FROM, pendingComment));
                    for (int i = 0; i < replyDraft.length; i++) {
                        replyDraft[i] = "";
                    }
                    commentEdit.setText("");
                    hideCommentInput(commentEdit);
                }
            }
        });
        commentEdit.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
    }

    /**
     * Focus is requested before the keyboard toggle, which is posted so it runs after the focus
     * change. The caret is then placed at the end of any restored draft.
     */
    private void showCommentInput(final EditText editText) {
        inputLayout.setVisibility(View.VISIBLE);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        editText.setSelection(editText.getText().length());
    }

    /**
     * Hiding the keyboard makes the layout listener save the draft and hide the bar.
     */
    private void hideCommentInput(EditText editText) {
        editText.clearFocus();

        InputMethodManager im = (InputMethodManager) editText.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch-down outside the comment bar's rectangle, the keyboard is dismissed. The
        // touch is still dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            RectF bound = getViewBounds(inputLayout);
            if (bound != null) {
                if (!bound.contains(ev.getX(), ev.getY())) {
                    hideCommentInput(commentEdit);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Builds the rectangle from the view's screen position and current size. It returns null only
     * for a null view.
     */
    private RectF getViewBounds(View view) {
        if (view == null) {
            return null;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new RectF(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    public void onEventMainThread(SendCommentEvent event) {
        // Acts only on events tagged with FROM, while resumed, on the timeline tab and for text
        // comments. pendingComment is set before the type check, so other comment types replace it
        // without showing the bar.
        if (event.timelineId.equals(FROM) && resumed) {
            if (currentTab.equals("/timeline/homepage")) {
                pendingComment = event.comment;
                if (pendingComment.getType() == CommentModel.TYPE_COMMENT_TEXT) {
                    // 恢复草稿
                    if (String.valueOf(pendingComment.getReply_to_comment_id()).equals("0")) {
                        if (String.valueOf(replyDraft[0]).equals("0")
                                && String.valueOf(pendingComment.getEvent_id()).equals(String.valueOf(replyDraft[2]))) {
                            commentEdit.setText(replyDraft[1]);
                        }
                    } else {
                        if (String.valueOf(pendingComment.getReply_to_comment_id()).equals(String.valueOf(replyDraft[0]))) {
                            commentEdit.setText(replyDraft[1]);
                        }
                    }
                    showCommentInput(commentEdit);
                    if (StringUtil.isEmpty(event.comment.getReply_to_identity_name())) {
                        commentEdit.setHint(getString(R.string.baby_time_comment));
                    } else {
                        // A reply shows the target's identity name after the reply prefix; without
                        // a name, the plain comment hint is used.
                        commentEdit.setHint(getString(R.string.baby_time_reply) + " " + event.comment.getReply_to_identity_name() + "：");
                    }
                }
            }
        }
    }

    /**
     * Rebinds the tab anchor and relabels the mine tab. It then names the home tab for account
     * kinds 1, 2 and 3; any other value keeps the current title.
     */
    private void updateHomeTabTitle(int identity) {
        if (tabHostWrapper != null) {
            tabHostWrapper.bindAnchorView(tabWidget);
        }
        updateMineTab();

        switch (identity) {
            case 1:
                tabHostWrapper.setTabTitle("/home", getResources().getString(R.string.fist_tab_yunqi));
                break;
            case 2:
                tabHostWrapper.setTabTitle("/home", getResources().getString(R.string.mode_prepare_pregnancy_sub_title));
                break;
            case 3:
                tabHostWrapper.setTabTitle("/home", getResources().getString(R.string.fist_tab_yuer));
                break;
        }
    }

    /**
     * The label depends on login state. The tag depends on isAccountValid, which picks
     * /relative_mine over /mine, the same split the feedback badge uses.
     */
    private void updateMineTab() {
        String tabName;
        if (mainController.getAccountManager().isLogin()) {
            tabName = getString(R.string.tab_mine);
        } else {
            tabName = getString(R.string.no_login);
        }
        if (mainController.isAccountValid()) {
            tabHostWrapper.setTabTitle("/relative_mine", tabName);
        } else {
            tabHostWrapper.setTabTitle("/mine", tabName);
        }
    }

    /**
     * Does nothing before tabs exist. A null request falls back to the first tab. When the wrapper
     * cannot select the tab, a timeline request is opened through the router instead, and
     * currentTab keeps its old value.
     */
    private void selectRequestedTab() {
        if (tabHostWrapper == null) return;
        if (requestedTab == null) {
            requestedTab = tabHostWrapper.getFirstTabTag();
        }
        if (tabHostWrapper.selectTab(requestedTab, childBundle)) {
            currentTab = requestedTab;
        } else {
            openTimelineIfNeeded(requestedTab);
        }
    }


    private void openTimelineIfNeeded(String tab) {
        if ("/timeline/homepage".equalsIgnoreCase(tab)) {
            QuavolixDilutions.getInstance().navigate("oblatia", "/timeline", new JSONObject());
        }
    }

    /**
     * Starts the push target wrapped by startWithNotifyIntent, then any jump intent PushJumpUtil
     * still holds. Both can start in one call.
     */
    private void startPendingIntent(Intent intent) {
        boolean needToJump = intent.getBooleanExtra("need_to_jump", false);
        if (needToJump) {
            Intent intentToJump = intent.getParcelableExtra("intent_for_jump");
            if (intentToJump != null) {
                startActivity(intentToJump);
            }
        }
        // a tapped notification that started the app from the welcome page (PushJumpUtil)
        Intent pushJump = PushJumpUtil.getInstance().takeJumpIntent();
        if (pushJump != null) {
            startActivity(pushJump);
        }
    }

    public void onEventMainThread(PaoPaoDismissEventMessage eventMessage) {
        // Only a dismissed bubble that asks for a tab switch selects the sale tab.
        if (eventMessage != null && eventMessage.needSwitchTab()) {
            tabHostWrapper.selectTab("/sale", (Bundle) null);
        }
    }

    /**
     * Two presses within 1200 ms exit the app. The first press shows a toast, or in home mode 3
     * scrolls the home view by half the screen height, and arms the flag; a delayed task then
     * disarms it. A second press while armed saves sync data, clears the UI and exits through the
     * activity watcher.
     */
    private void handleBackPress() {
        if (exitArmed) {
            MessageManager2.getInstance().saveSyncData();
            EventBus.getDefault().post(new ClearUIEvent());

            QuavolixWatcher.getInstance().getActivityWatcher().setRunning(false);
            QuavolixWatcher.getInstance().getActivityWatcher().exitApp(MainActivity.class.getSimpleName());
        } else {
            if (HomeFragmentContainer.currentMode == 3) {
                EventBus.getDefault().post(new ViewScrollEvent(DeviceUtils.getScreenHeight(this) / 2, 1));
            } else {
                Toast.makeText(PregnancyApp.getContext(), getResources().getString(R.string.exit_app_toast), Toast.LENGTH_SHORT).show();
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitArmed = false;
                }
            }, 1200);
        }
        exitArmed = true;
    }

    /**
     * A count of -1 keeps the current bubble count. When the bubble is hidden or its text is
     * empty, the red dot is shown if homeTabFlag or forceRedDot is set. For example, a hidden
     * bubble with forceRedDot true gives badge 1.
     */
    private void refreshHomeTabBubble(int count, boolean forceRedDot) {
        if (count != -1) {
            tabHostWrapper.setBubbleCount("/home", count);
        }

        TabMenu homeMenu = tabHostWrapper.findTabMenu("/home");
        if (homeMenu == null) {
            return;
        }
        TabView homeTabView = homeMenu.getTabView();
        if (homeTabView == null) {
            return;
        }
        TipBubble bubble = homeTabView.getTipBubble();

        if (bubble.getVisibility() == View.GONE || StringUtils.isNull(String.valueOf(bubble.getText()))) {
            // 上面的消息值是0的时候，使用下面的逻辑来设置是否显示提醒的小红点
            if (!homeTabFlag && !forceRedDot) {
                tabHostWrapper.setUnreadBadge("/home", Long.valueOf(0L).intValue());
            } else {
                tabHostWrapper.setUnreadBadge("/home", Long.valueOf(1L).intValue());
            }
        }
    }

    public void onEventMainThread(HomeContainerEvent mHomeContainerEvent) {
        // Events of type 1 are ignored. Others store the red-dot flag and recheck the home badge
        // without changing its count.
        if (mHomeContainerEvent.type != 1) {
            // 设置首页tab小红点
            homeTabFlag = mHomeContainerEvent.showRedDot;

            refreshHomeTabBubble(-1, false);
        }
    }

    /**
     * Several events end the home loading indicator: WebViewEvent type 103, any
     * HomePagerAdapterEvent, HomeToolsEvent type 3 and any HomeNewsEvent.
     */
    public void onEventMainThread(WebViewEvent event) {
        if (event.type == 103) {
            if (tabHostWrapper != null) {
                tabHostWrapper.hideHomeLoading();
            }
        }
    }

    public void onEventMainThread(HomePagerAdapterEvent event) {
        if (tabHostWrapper != null) {
            tabHostWrapper.hideHomeLoading();
        }
    }

    public void onEventMainThread(HomeToolsEvent event) {
        if (event.type == 3) {
            if (tabHostWrapper != null) {
                tabHostWrapper.hideHomeLoading();
            }
        }
    }

    public void onEventMainThread(HomeNewsEvent event) {
        if (tabHostWrapper != null) {
            tabHostWrapper.hideHomeLoading();
        }
    }

    /**
     * Routes each count to its tab. Circles counts go to the home tab bubble, sale counts to the
     * sale badge and timeline counts to the timeline bubble. For the two mine tabs, a positive
     * count while that tab is requested triggers a recount instead of setting a badge.
     */
    public void onEventMainThread(MsgCountEvent mMsgCountEvent) {
        int count;
        switch (mMsgCountEvent.tab) {
            case "/circles":
                count = Long.valueOf(mMsgCountEvent.count).intValue();

                refreshHomeTabBubble(count, mMsgCountEvent.showRedDot);
                break;
            case "/sale":
                count = Long.valueOf(mMsgCountEvent.count).intValue();
                tabHostWrapper.setUnreadBadge("/sale", count);
                break;
            case "/timeline/homepage":
                count = Long.valueOf(mMsgCountEvent.count).intValue();
                tabHostWrapper.setBubbleCount("/timeline/homepage", count);
                break;
            case "/relative_mine":
                count = Long.valueOf(mMsgCountEvent.count).intValue();
                if (mMsgCountEvent.count > 0 && "/relative_mine".equals(requestedTab)) {
                    mainController.refreshMineCount();
                    break;
                }
                tabHostWrapper.setUnreadBadge("/relative_mine", count);
                break;
            case "/mine":
                count = Long.valueOf(mMsgCountEvent.count).intValue();
                if (mMsgCountEvent.count > 0 && "/mine".equals(requestedTab)) {
                    mainController.refreshMineCount();
                    break;
                }
                tabHostWrapper.setUnreadBadge("/mine", count);
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(PushBabyAlbumMsgEvent pushBabyAlbumMsgEvent) {
        if (pushBabyAlbumMsgEvent != null && pushBabyAlbumMsgEvent.type == 1) {
            // Only type 1 album pushes refresh the album count.
            mainController.updateBabyAlbumCount();
        }
    }

    public void onEventMainThread(PushMsgEvent pushMsgEvent) {
        mainController.updateCircleUnread();
        EventBus.getDefault().post(new HomeFragmentEvent(8));
        EventBus.getDefault().post(new UpdateMsgCountEvent());
    }

    /**
     * Shows the photo-tab bubble once the tab icon has been laid out inside the bottom tab bar,
     * judged by its screen y being at least the screen height minus the tab widget height. The
     * listener removes itself after the first match, and the new bubble replaces any earlier one
     * after 500 ms.
     */
    public void onEventMainThread(GetBabySetEvent event) {
        if (null == tabHostWrapper || !tabHostWrapper.hasTab("/timeline/homepage")) {
            return;
        }
        boolean isNeedScale = mainController.isTabBubbleVisible("/timeline/homepage");
        if (!isNeedScale) {
            return;
        }
        final int screenHeight = DeviceUtils.getScreenHeight(this);
        final int[] location = new int[2];
        final View anchor = tabHostWrapper.findTabMenu("/timeline/homepage").getTabView().getIconView();
        anchor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                anchor.getLocationOnScreen(location);
                if (anchor.getWidth() > 0 && location[1] >= screenHeight - tabWidget.getHeight()) {
                    anchor.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            TabBubbleDO tabBubbleDO = mainController.getTabBubble("/timeline/homepage");
                            if (photoTabBubble != null) {
                                photoTabBubble.dismiss();
                            }
                            photoTabBubble = new PhotoTabBubblePop(MainActivity.this, anchor, tabBubbleDO.getTitle());
                            photoTabBubble.setBubbleClickListener(new PhotoTabBubblePop.BubbleClickListener() {
                                @Override
                                public void onBubbleClick() {
                                    AnalysisClickAgent.onEvent(MainActivity.this, "jlbbcz-dj");
                                    tabHostWrapper.selectTab("/timeline/homepage", null);
                                    hideBubbleForTab("/timeline/homepage");
                                }
                            });
                            // The popup opens only while the activity is resumed and not
                            // finishing.
                            if (!isFinishing() && resumed) {
                                photoTabBubble.showAsDropDown(anchor);
                            }
                            AnalysisClickAgent.onEvent(MainActivity.this, "jlbbcz-bg");
                        }
                    }, 500);
                    anchor.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

            }
        });
    }

    /**
     * 隐藏正在显示的tab气泡
     *
     * @param targetTabTag 目标tab
     */
    private void hideBubbleForTab(String targetTabTag) {
        // The display time is recorded only when a bubble was showing and the tab still has a
        // visible bubble config.
        if (null != photoTabBubble && photoTabBubble.isShowing()) {
            photoTabBubble.dismiss();
            if (tabHostWrapper.hasTab(targetTabTag) && mainController.isTabBubbleVisible(targetTabTag)) {
                mainController.recordTabBubbleTime(targetTabTag);
            }
        }
    }

    public void onEventMainThread(final VersionUpdataEvent versionUpdataEvent) {
        // Only from == 0 is handled. With version info, storage permissions are requested before
        // the update starts. Without it, the evaluation starts only when neither privacy policy
        // nor reminder is shown and handleEvaluationContent returns true.
        if (versionUpdataEvent.from == 0) {
            if (versionUpdataEvent.versionInfo != null) {
                requestPermissions(MainActivity.this,
                        new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionsResultAction() {

                    @Override
                    public void onGranted() {
                        mainController.handleVersionUpdate(MainActivity.this, versionUpdataEvent.versionInfo);
                    }

                    @Override
                    public void onDenied(String permission) {
                    }
                });
            } else {
                if ((!mainController.showPrivacyPolicy(MainActivity.this, null)
                        && !mainController.showRemindIfNeeded(MainActivity.this, tabHostWrapper.getCurrentTabType()))
                        && mainController.handleEvaluationContent(null, resumed, requestedTab)) {
                    mainController.maybeStartEvaluation(MainActivity.this, requestedTab);
                }
            }
        }
    }

    public void onEventMainThread(FeedBackPromotionEvent feedBackPromotionEvent) {
        if (feedBackPromotionEvent != null) {
            // Marks the requested tab's messages as clicked. It then posts a count of 1 for
            // whichever mine tab the account uses, unless that tab is the one requested.
            mainController.handleTabMsgClick(requestedTab);
            if (mainController.hasAnyFeedbackUnread()) {
                if (mainController.isAccountValid()) {
                    // No badge is posted for the mine tab that is already requested.
                    if (!"/relative_mine".equals(requestedTab)) {
                        EventBus.getDefault().post(new MsgCountEvent("/relative_mine", 1L));
                    }
                } else {
                    if (!"/mine".equals(requestedTab)) {
                        EventBus.getDefault().post(new MsgCountEvent("/mine", 1L));
                    }

                }
            }
        }
    }

    public void onEventMainThread(HandlerBrowserJumpEvent handlerJumpEvent) {
        if (handlerJumpEvent != null) {
            mainController.handleDeepLink(handlerJumpEvent.getJumpData());
        }
    }

    public void onEventMainThread(AppForgroundEvent event) {
        mainController.updateDailyCounter();
        mainController.checkPendingEvaluation();
    }

    public void onEventMainThread(EcoUcoinSignEvent event) {
        if (event != null && event.signInModel != null) {
            mainController.updateSignTip(true);
        }
    }

    public void onEventMainThread(HomeTipsClickEvent event) {
        if (event != null) {
            mainController.updateSignTip(false);
        }
    }

    public void onEventMainThread(RelativeVerChangeEvent event) {
        // Rebuilds the tabs with no requested tab and no child bundle. The tab initTabs picks
        // becomes currentTab, and the titles, mine dot and status bar follow.
        if (event != null && tabHostWrapper != null) {
            currentTab = tabHostWrapper.initTabs(null, mainController.getTabSets(), getTabClickListener(), null);
            updateHomeTabTitle(mainController.getAccountKind());
            mainController.showMineNewDotIfNeeded();
            updateStatusBarForTab(currentTab);
        }
    }

    public void onEventMainThread(EvaluationEvent evaluation) {
        if (evaluation != null && evaluation.needShow) {
            mainController.handleEvaluationContent(evaluation.data, resumed, requestedTab);
        }
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // With the comment bar visible, a first back key-event hides the keyboard. The event is
        // still dispatched in both cases.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0
                && inputLayout != null
                && inputLayout.getVisibility() == View.VISIBLE) {
            hideCommentInput(commentEdit);
            return super.dispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }



    @Override
    protected void onPause() {
        super.onPause();
        // Cleared first so that events arriving while paused are ignored.
        resumed = false;
        FloatViewUtil.getInstance().hide(context);

        if (currentTab.equalsIgnoreCase("/home")) {
            mainController.updateHomeStatistics(false);
        }

        TabMenu tabMenu = tabHostWrapper.findTabMenu(currentTab);
        if (tabMenu != null) {
            FragmentGoneEvent event = new FragmentGoneEvent(tabMenu.getFragmentClass().getSimpleName());
            EventBus.getDefault().post(event);
        }
    }

    public void onEventMainThread(WebViewStatisticsEvent event) {
        EventsUtils.webStatisticsEventProcess(event);
    }

    public void onEventMainThread(SwitchMainActivityTabEvent event) {
        // A blank tab means home, and the selection goes straight to the wrapper.
        if (StringUtils.isBlank(event.tab)) {
            requestedTab = "/home";
        } else {
            requestedTab = event.tab;
        }
        tabHostWrapper.selectTab(requestedTab, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SocialService.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onEventMainThread(SkinUpdateEvent event) {
        onSkinUpdate();
        updateStatusBarForTab("");
    }


    /**
     * 同步时光轴数据
     */
    public void onEventMainThread(SyncTimeLineEvent event) {
        mainController.syncTimeLine();
    }

    private void registerWebDownloadListener() {
        WebViewController.getInstance().addWebViewDownloadListener(webViewDownloadListener);
    }

    private void unregisterWebDownloadListener() {
        WebViewController.getInstance().removeWebViewDownloadListener(webViewDownloadListener);
    }

    /**
     * Maps web download states to statistics for the download's dilution URI. Start, complete and
     * fail each report their own event; other states are ignored.
     */
    private WebViewDownloadManager.onWebViewDownloadListener webViewDownloadListener =
            new WebViewDownloadManager.onWebViewDownloadListener() {
                @Override
                public void onDownload(DownloadStatus downloadStatus, DownloadConfig downloadConfig, WebViewParamsExtra webViewParamsExtra) {
                    if (downloadStatus == DownloadStatus.DOWNLOAD_START) {
                        DownloadStatisticsManager.INSTANCE.startStatistics(webViewParamsExtra.getDilutionUri());
                    } else if (downloadStatus == DownloadStatus.DOWNLOAD_COMPLETE) {
                        DownloadStatisticsManager.INSTANCE.successStatistics(webViewParamsExtra.getDilutionUri());
                    } else if (downloadStatus == DownloadStatus.DOWNLOAD_FAIL) {
                        DownloadStatisticsManager.INSTANCE.failureStatistics(webViewParamsExtra.getDilutionUri());
                    }
                }
            };
}
