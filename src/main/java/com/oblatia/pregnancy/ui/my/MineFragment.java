/*
 * Drives the user's "mine" page. The page is a ListView whose header holds the avatar, nickname,
 * login button, night-mode toggle and a mode-change animation, and whose rows are sections shown
 * through an ad adapter that wraps the section adapter. Section data arrives in MineFragmentEvent,
 * which replaces sectionList and then requests ads once and refreshes red dots, coin data and the
 * settings dot. Later events patch single items (red-dot number, coin count) and call
 * notifyDataSetChanged on the ad adapter. refreshData runs at most once per second and requests
 * ads again when the account mode changes.
 */
package com.oblatia.pregnancy.ui.my;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.velmefen.baby.event.PostBabyInfoSuccessEvent;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityOperateDispatcher;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.seeyou.ui.activity.user.login.LoginConfig;
import com.velmefen.yunqi.R;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.OnCrListener;
import com.quavolix.crsdk.adapter.MineSectionAdAdapter;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.ecoucoin.event.EcoUcoinSignEvent;
import com.oblatia.app.common.callback.CommomCallBack;
import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.app.common.event.NightModeChangeEvent;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.dilutions.data.DilutionsData;
import com.oblatia.dilutions.interfaces.DilutionsPathInterceptor;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.framework.download.DownloadConfig;
import com.oblatia.framework.download.DownloadStatus;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.permission.PermissionsResultAction;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.pregnancy.app.API;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.base.AbstractPregnancyFragment;
import com.oblatia.pregnancy.base.PregnancyActivity;
import com.oblatia.pregnancy.controller.MainController;
import com.oblatia.pregnancy.controller.my.MineFragementController;
import com.oblatia.pregnancy.controller.my.NightModeShiftController;
import com.oblatia.pregnancy.controller.my.UserAvatarController;
import com.oblatia.pregnancy.data.MineSectionDO;
import com.oblatia.pregnancy.data.MineSectionItemDO;
import com.oblatia.pregnancy.event.FeedBackPromotionEvent;
import com.oblatia.pregnancy.event.IdentityAnimEvent;
import com.oblatia.pregnancy.event.MineDotMsgEvent;
import com.oblatia.pregnancy.event.MineFragmentEvent;
import com.oblatia.pregnancy.event.NightModeDownloadEvent;
import com.oblatia.pregnancy.event.UserInfoChangeEvent;
import com.oblatia.pregnancy.manager.AppConfigurationManager;
import com.oblatia.pregnancy.middleware.event.PushBabyAlbumMsgEvent;
import com.oblatia.pregnancy.push.data.MsgTypeEnum;
import com.oblatia.pregnancy.tools.event.NetworkChangeEvent;
import com.oblatia.pregnancy.tools.outside.ToolJumperUtil;
import com.oblatia.pregnancy.tools.utils.ProtocolUtils;
import com.oblatia.pregnancy.ui.PregnancyWebViewActivity;
import com.oblatia.pregnancy.ui.my.myprofile.MyProfileActivity;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class MineFragment extends AbstractPregnancyFragment {

    /**
     * Minimum gap in milliseconds between data refreshes. refreshData runs only when at least this
     * much time has passed since lastRefreshTime, and onResume fetches coin data only when
     * strictly more has passed.
     */
    private static final int CLICK_DELAY_TIME = 1000;

    @BindView(R.id.listView)
    ListView listView;
    @Inject
    NightModeShiftController nightModeShiftController;
    @Inject
    MineFragementController mineFragementController;
    // 分区数据
    private final List<MineSectionDO> sectionList = new ArrayList<>();
    @Inject
    UserAvatarController userAvatarController;
    @Inject
    ToolJumperUtil toolJumperUtil;
    @Inject
    AppConfigurationManager appConfigurationManager;

    // 头部View
    private View headView;
    //进度条
    private ProgressBar progressBar;
    //下载进度
    private TextView progressText;
    //夜间模式按钮
    private ImageView nightIcon;
    //夜间模式容器
    private LinearLayout nightShiftLayout;
    //用户头像
    private LoaderImageView headIcon;
    //用户昵称
    private TextView userNameText;
    //登录按钮
    private TextView loginButton;
    //用户信息区域
    private RelativeLayout userInfoContainer;
    // 动画
    private ModeChangeAnim modeChangeAnim;
    // 广告适配器
    private MineSectionAdAdapter adAdapter;
    // 分区适配器
    private MineSectionAdapter sectionAdapter;
    /**
     * Time in milliseconds of the last refreshData call that got past the throttle. Starting at 0
     * lets the first call through, because the current time minus 0 is far above 1000.
     */
    private long lastRefreshTime = 0;
    /**
     * Set in onPause and cleared at the end of onResume, so the settings red dot is checked again
     * only when the page returns from a pause, not on its first resume.
     */
    private boolean wasPaused;
    //cr是否已经请求
    private boolean declareRequest;
    //是否已从event中获取到数据
    private boolean loadFromEvent = false;
    //当前用户身份
    private int identity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so refreshNightState can post its callback result to the UI thread through
        // runOnUiThread.
        this.activity = activity;
    }

    private Activity activity;

    @Override
    protected int getLayout() {
        return R.layout.mine_fragment;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        titleBarCommon.setCustomTitleBar(-1);
        // Seeds identity with the current account mode before refreshData runs. The first
        // refreshData therefore sees no change and does not call requestCrAd, and the first ad
        // request comes from MineFragmentEvent instead.
        if (null != mineFragementController) {
            identity = mineFragementController.getAccountMode();
        }
        refreshData();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeController();
        // Strictly greater than the delay. For example, if refreshData passed its throttle 400 ms
        // ago, coin data is not fetched again on this resume.
        if (System.currentTimeMillis() - lastRefreshTime > CLICK_DELAY_TIME) {
            fetchMineData();
        }
        if (wasPaused) {
            // Re-checks the privacy/settings dot only after a real pause, because wasPaused is
            // false on the first resume.
            refreshNightState();
        }
        wasPaused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        wasPaused = true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, the section adapter resets its static items. Nothing
        // happens while it is hidden or before initView has created the adapter.
        if (!hidden && sectionAdapter != null) {
            sectionAdapter.resetStaticItems();
        }
    }

    /**
     * 刷新设置项红点
     */
    private void refreshNightState() {
        // Asks MainController for the privacy red-dot state. The callback may arrive off the main
        // thread, so the update is posted to the UI thread. A null result leaves the settings dot
        // as it is. A Boolean true shows it and false clears it, both through updateSetDot with
        // updateUnRead false, so no message is marked read.
        MainController.handleRedAboutPrivacy(new CommomCallBack() {
            @Override
            public void onResult(final Object result) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            boolean a = (Boolean) result;
                            updateSetDot(a, false);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void refreshData() {
        // Throttle: the body runs only if at least CLICK_DELAY_TIME ms have passed. For example,
        // with lastRefreshTime 10000, a call at 10999 is skipped and a call at 11000 runs.
        if (System.currentTimeMillis() - lastRefreshTime >= CLICK_DELAY_TIME) {
            super.refreshData();
            updateUserInfo();
            refreshAdData();
            // 防止多次调用
            lastRefreshTime = System.currentTimeMillis();
            // Compares the cached identity with the current account mode. On a change, for example
            // after switching identity, the cache is updated and ads are requested again so they
            // match the new mode.
            if (null != mineFragementController) {
                int identify = mineFragementController.getAccountMode();
                if (identity != identify) {
                    identity = identify;
                    requestCrAd();
                }
            }

        }
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        initHeadView();
        // The header is added before setAdapter, which older Android versions require for ListView
        // headers.
        listView.addHeaderView(headView);
        sectionAdapter = new MineSectionAdapter(getContext(), sectionList);
        // The ListView shows the ad adapter, which wraps sectionAdapter. That is why every data
        // change in this class calls adAdapter.notifyDataSetChanged. Stock reporting stays off
        // until requestCrAd sets an ad config and turns it on.
        adAdapter = new MineSectionAdAdapter(getContext(), listView, sectionAdapter);
        //屏蔽掉上报的stock
        adAdapter.disableStockReport();
        listView.setAdapter(adAdapter);

        sectionAdapter.setSectionClickListener(new MineSectionAdapter.SectionClickListener() {
            @Override
            public void onSectionMoreClick(MineSectionDO sectionDO) {
                // A section's "more" entry is routed through the Dilutions URI handler using the
                // section's own uri.
                QuavolixDilutions.getInstance().handleUri(sectionDO.getUri());
            }

            @Override
            public void onSectionItemClick(MineSectionItemDO sectionDO, int position) {
                // Eco statistics are reported before the uri check, so an item with an empty uri
                // still counts. Such an item skips navigation and tool statistics, but still
                // clears its new flag and logs its click event below.
                String uri = sectionDO.getUri();
                //统计
                reportEcoStatistics(sectionDO);
                if (!TextUtils.isEmpty(uri)) {
                    uri = uri.trim();
                    // The help-and-feedback item opens the feedback web view directly, with the
                    // help URL, its title and account and reply flags, and does not follow its
                    // uri. Every other item is dispatched by its trimmed uri.
                    if (sectionDO.getAsso_id() == MineItemIdEnum.helpAndFeedback.getId()) {
                        getActivity().startActivity(PregnancyWebViewActivity.getIntentForFeedBack(getActivity(), API.FEEDBACK_HELP.getUrl(), getResources().getString(R.string.title_hele_and_feedback), true, true, false, true, true, appConfigurationManager.isNewReplay(), mineFragementController.isAccountValid()));
                    } else {
                        QuavolixDilutions.getInstance().handleUri(uri);
                    }
                    postToolStatistics(uri);
                }
                MineFragment.this.onSectionItemClick(sectionDO);
            }

            @Override
            public void onSectionItemExposed(int pos, int section, int line) {
                // Exposure statistics are reported only after a MineFragmentEvent with loaded set
                // has arrived, and they are tagged with the cached identity.
                if (loadFromEvent)
                    mineFragementController.reportGridStatistics(pos, section, line, identity);
            }
        });
        // Registers an interceptor for the "/web" path. When the url extra contains "/foods" but
        // not "/foods/", the baby's month is appended as an age parameter. For example,
        // ".../foods" becomes ".../foods?age=5", ".../foods?a=1" becomes ".../foods?a=1&age=5",
        // and ".../foods/12" is left unchanged. It returns false in every case.
        QuavolixDilutions.getInstance().addPathInterceptor("/web", new DilutionsPathInterceptor() {
            @Override
            public boolean intercept(final DilutionsData data) {
                String url = data.getIntent().getStringExtra("url");
                if (url.contains("/foods") && !url.contains("/foods/")) {
                    url = url + (url.contains("?") ? "&age=" : "?age=") + toolJumperUtil.getBabyMonth();
                    data.getIntent().putExtra("url", url);
                }
                return false;
            }
        });
    }

    /**
     * 初始化头部视图
     */
    private void initHeadView() {
        // Inflated with a null parent because the view is attached later as a ListView header, not
        // as a child of a layout.
        headView = ViewFactory.from(getContext()).getLayoutInflater().inflate(R.layout.mine_fragment_head, null);
        progressBar = (ProgressBar) headView.findViewById(R.id.pbGrogress);
        progressText = (TextView) headView.findViewById(R.id.tvProgress);
        nightIcon = (ImageView) headView.findViewById(R.id.ivNightIcon);
        nightShiftLayout = (LinearLayout) headView.findViewById(R.id.llNightShift);
        headIcon = (LoaderImageView) headView.findViewById(R.id.lvHeadIcon);
        userNameText = (TextView) headView.findViewById(R.id.tvUserName);
        loginButton = (TextView) headView.findViewById(R.id.btnLogin);
        userInfoContainer = (RelativeLayout) headView.findViewById(R.id.userInfoLayout);
        modeChangeAnim = (ModeChangeAnim) headView.findViewById(R.id.modeChangeAnim);
        // The animation view gets the same controller the fragment uses for account mode.
        modeChangeAnim.bindController(mineFragementController);
        updateNightIcon();
        bindHeadClicks();
    }

    /**
     * 绑定点击事件
     */
    private void bindHeadClicks() {
        //夜间模式
        nightShiftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((PregnancyActivity) getActivity()).requestPermissions(getActivity(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        toggleNightMode();
                    }

                    @Override
                    public void onDenied(String anyPermission) {
                        ToastUtils.showToast(getContext(), "请检查权限是否允许!");
                    }
                });
            }
        });
        //登录事件
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginActivity.enterActivity(getContext(), new LoginConfig(true));
            }
        });
        //Username click to open my profile
        userInfoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProfile();
            }
        });
        //Head icon click to open user profile
        headIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProfile();
            }
        });
    }

    /**
     * 渠道不为17时检查红点
     */
    private void refreshFeedbackRedDot() {
        // The version red dot is checked for every channel except "17".
        if (!ChannelUtil.getChannel(PregnancyApp.getContext()).equals("17")) {
            mineFragementController.checkVersionRedDot();
        }
    }

    /**
     * 刷新帮助与反馈红点
     */
    private void fetchOperateData() {
        // Recomputes the help-and-feedback dot without recording that the item was opened.
        updateHelpFeedbackDot(false);
    }

    private void refreshAdData() {
        // Once a loaded event has arrived, the controller is asked to post a MineFragmentEvent
        // instead of calling requestMineData with the context.
        if (loadFromEvent) {
            mineFragementController.postMineFragmentEvent(false);
        } else {
            mineFragementController.requestMineData(getContext());
        }
    }

    /**
     * 恢复一些数据
     */
    private void resumeController() {
        mineFragementController.updateMsgCount();
    }

    /**
     * 切换夜间模式
     */
    private void toggleNightMode() {
        // Turning night mode off also sets the window alpha back to 1, fully opaque. Either way,
        // the icon is updated right away from the configuration flag, and the click is logged.
        if (appConfigurationManager.isNightMode()) {
            nightModeShiftController.switchNightMode(getActivity(), false);
            nightModeShiftController.setWindowAlpha(getActivity(), 1f);
        } else {
            nightModeShiftController.switchNightMode(getActivity(), true);
        }
        updateNightIcon();
        AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "mine-yjms");
    }

    /*
     * You can click on the username or profile photo to enter My Profile;
     * 未登录时进入登录页
     */
    private void openProfile() {
        if (mineFragementController.isAccountEnabled()) {
            AnalysisClickAgent.onEvent(getActivity(), "mine-wdzl");
            Context appContext = getActivity().getApplicationContext();
            // True when both the nickname and the avatar name are empty, or when the avatar is not
            // too small. For example, with a nickname set and an avatar that is too small, the
            // result is false.
            boolean isComplete = (StringUtils.isNull(mineFragementController.getAccountManager().getNickname()) && StringUtils.isNull(userAvatarController.getAvatarName())) || !userAvatarController.isAvatarTooSmall(getContext());
            MyProfileActivity.enterActivity(appContext, MyProfileActivity.class, isComplete);
        } else {
            // A logged-out user is sent to login instead of the profile.
            LoginActivity.enterActivity(getContext(), new LoginConfig(true));
        }
    }

    /**
     * 更新夜间模式图标
     */
    private void updateNightIcon() {
        if (appConfigurationManager.isNightMode()) {
            nightIcon.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.apk_all_top_night_up));
        } else {
            nightIcon.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.nav_btn_night));
        }
    }

    /**
     * 更新用户信息
     */
    private void updateUserInfo() {
        if (mineFragementController.isAccountEnabled()) {
            String userName = mineFragementController.getAccountNickname();
            // An empty nickname shows a placeholder string. When logged out, this method leaves
            // the nickname text as it is and only shows the login button.
            userNameText.setText(StringUtils.isNull(userName) ? getResources().getString(R.string.not_nickname_set_yet) : userName);
            loginButton.setVisibility(View.GONE);
            mineFragementController.syncCalendarRecord();
        } else {
            loginButton.setVisibility(View.VISIBLE);
        }
        // The animation descriptions and the avatar are refreshed whether or not the user is
        // logged in.
        modeChangeAnim.refreshDescriptions();
        loadAvatar();
    }

    /**
     * 更新头像
     */
    private void loadAvatar() {
        if (null != headIcon) {
            userAvatarController.loadAvatar(getActivity(), headIcon);
        }
    }

    /**
     * Plays the mode-change entrance animation. It is posted only through postAnimRunnable, so a
     * queued run can be replaced.
     */
    private final Runnable animRunnable = new Runnable() {
        @Override
        public void run() {
            modeChangeAnim.playEntranceAnimation();
        }
    };
    private Handler handler = null;

    private void postAnimRunnable() {
        // The Handler is created on first use from the event handlers, and the no-argument
        // constructor binds it to the calling thread's looper.
        if (handler == null) {
            handler = new Handler();
        }
        // Removing any pending run before posting collapses rapid events into one animation. A
        // delay of 0 still runs after the current message, for example after the night icon has
        // been updated.
        handler.removeCallbacks(animRunnable);
        handler.postDelayed(animRunnable, 0L);
    }

    /**
     * After an identity switch, the entrance animation is replayed. Ads are requested again only
     * if the first request was already made from MineFragmentEvent; otherwise that event makes it.
     */
    public void onEventMainThread(com.oblatia.pregnancy.event.IdentityAnimEvent event) {
        postAnimRunnable();
        //孕妈、宝妈切换后再次拉取广告数据，生成最新广告
        if (declareRequest){
            requestCrAd();
        }

    }

    /**
     * A finished night-mode switch updates the icon, hides the progress bar and cancels running
     * animations before the entrance animation is queued again.
     */
    public void onEventMainThread(NightModeChangeEvent event) {
        updateNightIcon();
        progressBar.setVisibility(View.GONE);
        modeChangeAnim.cancelAnimations();
        postAnimRunnable();
    }

    /**
     * 更新用户信息
     *
     * @param event
     */
    public void onEventMainThread(UserInfoChangeEvent event) {
        // Only successful changes are applied. Type 2 carries the new nickname in content, and
        // empty content is ignored. Type 1 reloads the avatar.
        if (event.isSuccess) {
            if (event.type == 2 && event.isSuccess) {
                if (!TextUtils.isEmpty(event.content)) {
                    userNameText.setText(event.content);
                }
            }
            if (event.type == 1) {
                loadAvatar();
            }
        }
    }

    /**
     * Maps download status to the header. Start and in-progress show the bar and percent text, so
     * progress 42 shows "42%". Complete hides the text, clears the switching flag and passes the
     * event to the controller; the bar is hidden later by NightModeChangeEvent. Fail clears the
     * flag, shows a toast chosen by connectivity, and hides both views. Any other status is
     * ignored.
     */
    public void onEventMainThread(NightModeDownloadEvent event) {
        DownloadStatus status = event.status;
        DownloadConfig config = event.config;
        if (status.value() == DownloadStatus.DOWNLOAD_START.value()) {
            progressBar.setVisibility(View.VISIBLE);
            progressText.setVisibility(View.VISIBLE);
            progressText.setText(StringUtils.buildString(config.progress, "%"));
        } else if (status.value() == DownloadStatus.DOWNLOAD_COMPLETE.value()) {
            progressText.setVisibility(View.GONE);
            nightModeShiftController.setSwitching(false);
            nightModeShiftController.onDownloadFinish(getActivity(), event);
        } else if (status.value() == DownloadStatus.DOWNLOAD_FAIL.value()) {
            nightModeShiftController.setSwitching(false);
            if (NetWorkStatusUtils.isConnected(getContext())) {
                ToastUtils.showToastRes(getActivity(), R.string.night_download_fail);
            } else {
                ToastUtils.showToastRes(getActivity(), R.string.lucky_bag_no_net);
            }
            progressBar.setVisibility(View.GONE);
            progressText.setVisibility(View.GONE);
        } else if (status.value() == DownloadStatus.DOWNLOAD_ING.value()) {
            progressBar.setVisibility(View.VISIBLE);
            progressText.setVisibility(View.VISIBLE);
            progressText.setText(StringUtils.buildString(config.progress, "%"));
        }
    }

    @Override
    public void onEventMainThread(LoginEvent event) {
        // Login or logout refreshes the header's nickname, login button, descriptions and avatar.
        updateUserInfo();
    }

    /**
     * @param sectionDO
     */
    private void onSectionItemClick(MineSectionItemDO sectionDO) {
        // Clears the new flag first, then maps asso_id to an enum value. Ids with no enum value
        // log nothing. The follow, help-and-feedback and settings items also clear their dots;
        // help-and-feedback additionally records in storage that it was opened.
        clearNewFlag(sectionDO);
        MineItemIdEnum enumValue = MineItemIdEnum.getMineItemId(sectionDO.getAsso_id());
        if (null != enumValue) {
            switch (enumValue) {
                case order:
                    AnalysisClickAgent.onEvent(getContext(), "mine-wddd");
                    break;
                case topic:
                    AnalysisClickAgent.onEvent(getContext(), "mine-wdht");
                    break;
                case diary:
                    AnalysisClickAgent.onEvent(getContext(), "mine-wdjl");
                    break;
                case reminder:
                    AnalysisClickAgent.onEvent(getActivity(), "mine-wdtx");
                    break;
                case follow:
                    updateFollowDot(false);
                    AnalysisClickAgent.onEvent(getContext(), "mine-wdgz");
                    break;
                case collect:
                    AnalysisClickAgent.onEvent(getContext(), "mine-wdsc");
                    break;
                case helpAndFeedback:
                    AnalysisClickAgent.onEvent(getContext(), "mine-bzyfk");
                    updateHelpFeedbackDot(true);
                    break;
                case set:
                    updateSetDot(false, true);
                    AnalysisClickAgent.onEvent(getContext(), "mine-xtsz");
                    break;
                case youbigou:
                    AnalysisClickAgent.onEvent(getContext(), "mine-wdyb");
                    break;
                case periodSet: {
                    AnalysisClickAgent.onEvent(getContext(), "mine-jqsz");
                    break;
                }
            }
        }

    }

    /**
     * 电商统计
     *
     * @param sectionDO
     */
    private void reportEcoStatistics(MineSectionItemDO sectionDO) {
        // Only the order and youbigou items post eco events, both under page id "021". Every other
        // item is ignored here.
        MineItemIdEnum enumValue = MineItemIdEnum.getMineItemId(sectionDO.getAsso_id());
        if (null != enumValue) {
            switch (enumValue) {
                case order:
                    EcoStatisticsManager.getInstance().setCurrentPageId("021");
                    EcoStatisticsManager.getInstance().postEvent("001000", 0, new HashMap<String, String>());
                    break;
                case youbigou:
                    EcoStatisticsManager.getInstance().setCurrentPageId("021");
                    EcoStatisticsManager.getInstance().postEvent("002000", 0, new HashMap<String, String>());
                    break;
            }
        }
    }

    /**
     * 清除new 标记
     *
     * @param sectionDO
     */
    private void clearNewFlag(MineSectionItemDO sectionDO) {
        // Acts only on items flagged new. It resets the flag, sets the red number to -2 (the value
        // this class uses whenever it clears a dot), stores the time through the controller and
        // refreshes the list.
        if (sectionDO.getIs_new()) {
            sectionDO.setIs_new(false);
            sectionDO.setRedNum(-2);
            mineFragementController.updateNewTime(sectionDO);
            if (null != adAdapter) {
                adAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 更新帮助与反馈红点状态
     *
     * @param boo
     */
    private void updateHelpFeedbackDot(boolean boo) {
        // When boo is true, the item is recorded as opened in FileStoreProxy before the dot is
        // recomputed.
        if (boo) {
            FileStoreProxy.setBooleanValue("HelpAndFeedbackIsOpen", true);
        }
        MineSectionItemDO itemDO = mineFragementController.findItemByAssoId(sectionList, MineItemIdEnum.helpAndFeedback);
        if (null != itemDO) {
            // Shows the stored new-reply count when the controller says the feedback-reply dot
            // should appear, and -2 otherwise.
            if (mineFragementController.shouldShowFeedbackDot(MsgTypeEnum.MSG_FEEDBACK_REPLY.getType())) {
                itemDO.setRedNum(appConfigurationManager.getNewReplyNum());
            } else {
                itemDO.setRedNum(-2);
            }
            if (null != adAdapter) {
                adAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * 宝宝相册的小红点
     */
    private void updateBabyAlbumRedDot() {
        // Every babyAlbum item, and there may be several, gets the same state. Nothing is checked
        // when no such item exists. The callback result is applied on the UI thread: 0 when there
        // are new albums, -2 otherwise.
        final List<MineSectionItemDO> items = mineFragementController.findItemsByAssoId(sectionList, MineItemIdEnum.babyAlbum);
        if (null != items && items.size() > 0) {
            mineFragementController.checkBabyAlumRedDot(new CommomCallBack() {
                @Override
                public void onResult(final Object result) {
                    final boolean hasNewAlbum = (Boolean) result;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            for (MineSectionItemDO sectionDO : items) {
                                sectionDO.setRedNum(hasNewAlbum ? 0 : -2);
                            }
                            if (null != adAdapter) {
                                adAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * 获取U币等信息
     */
    private void fetchMineData() {
        // Asks the controller to refresh the coin red dot. The coin count itself is written by
        // updateUcoinNum.
        mineFragementController.refreshCoinRedDot();
    }

    /**
     * 更新“我的关注”红点
     *
     * @param boo true 时显示红点
     *            false 时清除红点
     */
    private void updateFollowDot(boolean boo) {
        // Clearing the dot also resets the stored myFollowNew flag; showing it leaves that flag
        // alone. The controller then records the dot state under the item's id.
        if (appConfigurationManager.isMyFollowNew() && !boo)
            appConfigurationManager.setMyFollowNew(false);
        MineSectionItemDO itemDO = mineFragementController.findItemByAssoId(sectionList, MineItemIdEnum.follow);
        if (null != itemDO) {
            mineFragementController.setRedDotState(boo, itemDO.getId());
            if (boo) {
                itemDO.setRedNum(0);
            } else {
                itemDO.setRedNum(-2);
            }
            if (null != adAdapter) {
                adAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 更新U币数值
     */
    private void updateUcoinNum(int coinNum) {
        // Stores the coin count on the youbigou item. Nothing happens if the list has no such
        // item.
        MineSectionItemDO itemDO = mineFragementController.findItemByAssoId(sectionList, MineItemIdEnum.youbigou);
        if (null != itemDO) {
            itemDO.setUcoinNum(coinNum);
            if (null != adAdapter) {
                adAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 更新设置右边红点状态
     */
    private void updateSetDot(boolean boo, boolean updateUnRead) {
        MineSectionItemDO itemDO = mineFragementController.findItemByAssoId(sectionList, MineItemIdEnum.set);
        if (null != itemDO && updateUnRead
                && itemDO.getRedNum() == 0) { //点击设置后，将小红点消息置为已读
            mineFragementController.setMsgTypeRead(2);
        }
        if (null != itemDO) {
            // True shows a plain dot (0) and false clears it (-2).
            if (boo) {
                itemDO.setRedNum(0);
            } else {
                itemDO.setRedNum(-2);
            }
            if (null != adAdapter) {
                adAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Main data entry point. The loaded flag latches true and is never reset here. The sections
     * are replaced wholesale before the dot refreshes below run, because those look items up in
     * sectionList. The first event requests ads and sets declareRequest; after that, identity
     * events handle new requests.
     */
    public void onEventMainThread(MineFragmentEvent event) {
        if (event.loaded) {
            loadFromEvent = true;
        }
        sectionList.clear();
        sectionList.addAll(event.sections);
        if (null != adAdapter) {
            adAdapter.notifyDataSetChanged();
        }
        if (!declareRequest) {
            requestCrAd();
            declareRequest = true;
        }

        refreshFeedbackRedDot();
        fetchMineData();
        fetchOperateData();
        updateBabyAlbumRedDot();
        refreshNightState();
    }

    public void onEventMainThread(NetworkChangeEvent event) {
        // When the network reconnects, the data request is retried only if section data has never
        // arrived through a loaded event.
        if (event.connected && !loadFromEvent)
            refreshAdData();
    }

    public void onEventMainThread(EcoUcoinSignEvent event) {
        // Only a sign-in event that carries a model triggers the coin refresh.
        if (null != event && null != event.signInModel) {
            // 更新U币文案
            fetchMineData();
        }
    }

    public void onEventMainThread(FeedBackPromotionEvent event) {
        if (null != event) {
            // 刷新帮助与反馈红点
            if (event.msgType == MsgTypeEnum.MSG_FEEDBACK_REPLY.getType() || event.msgType == MsgTypeEnum.MSG_FEEDBACK_POMELOSTREET.getType()) {
                fetchOperateData();
            }
            // 显示我的关注红点
            if (event.msgType == MsgTypeEnum.MSG_FOOLOW_TOPIC.getType()) {
                updateFollowDot(true);
            }
        }
    }

    /**
     * 宝宝信息提交成功事件
     *
     * @param event event
     */
    public void onEventMainThread(PostBabyInfoSuccessEvent event) {
        // Descriptions are refreshed only when the baby info was posted successfully and is
        // present.
        if (event.success && event.babyInfo != null) {
            modeChangeAnim.refreshDescriptions();
        }
    }

    /**
     * 我的页面小红点event
     *
     * @param event
     */
    public void onEventMainThread(MineDotMsgEvent event) {
        // msgType 0 reads coin_num from the JSON result; a null result or a parse error falls back
        // to 0, so {"coin_num":12} gives 12. msgType 2 runs only on success: a true result shows
        // the settings dot when message type 2 is not enabled and always stores has_new_version,
        // while any other result clears the dot. Other types are ignored.
        if (null != event.httpResult) {
            int coinNum;
            switch (event.msgType) {
                case 0:
                    coinNum = 0;
                    try {
                        if (null != event.httpResult.getResult()) {
                            // fastjson's getIntValue gives 0 when the key is missing.
                            coinNum = JSON.parseObject(event.httpResult.getResult().toString()).getIntValue("coin_num");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    updateUcoinNum(coinNum);
                    break;
                case 2:
                    if (event.httpResult.isSuccess()) {
                        String isNewVersion = String.valueOf(event.httpResult.getResult());
                        if (StringUtils.isTrue(isNewVersion)) {
                            boolean canSetTip = !mineFragementController.isMsgTypeEnabled(2);
                            if (canSetTip)
                                updateSetDot(true, false);
                            FileStoreProxy.saveBooleanValue("has_new_version", true);
                        } else {
                            updateSetDot(false, false);
                        }
                    }
                    break;

            }
        }
    }

    /**
     * 获取我的页面广告
     */
    private void requestCrAd() {
        // The fragment's hashCode is the key for both the page-refresh registration and the local
        // stock key, and onDestroy removes the same key.
        int key = hashCode();
        CRController.getInstance().addPageRefresh(CR_ID.MY_TAB.value(), key);
        try {
            // The mode comes from the user's identity. The click listener posts a click statistic,
            // then lets the community dispatcher handle the ad unless ViewUtil intercepts the
            // jump.
            CRRequestConfig requestConfig = new CRRequestConfig(CRBaseReqInfo.newBuilder()
                    .withCr_id(CR_ID.MY_TAB)
                    .withAd_pos(CR_ID.MY_TAB_ITEM)
                    //按用户身份区分mode
                    .withMode(BeanManager.getInstance().getUserIdentify(getActivity().getApplicationContext()))
                    .withLocalKucunKey(key)
                    .withOnCRClickListener(new OnCRClickListener() {
                        @Override
                        public void onClick(CRModel crModel) {
                            Context context = getActivity();
                            CRController.getInstance().postStatics(crModel, ACTION.CLICK);
                            if (!ViewUtil.interceptJump(context, crModel)) {
                                CommunityOperateDispatcher.getInstance().handleAdClick(context.getApplicationContext(), crModel);
                            }
                        }
                    })
                    .build());
            // The config is set and stock reporting is turned on before the request, so reporting
            // starts only with the first ad request. Any exception while building or requesting is
            // logged, and the adapter keeps its previous ads.
            adAdapter.setAdConfig(requestConfig);
            //开启stock上报
            adAdapter.enableStockReport();
            CRController.getInstance().requestQuavolixAD(requestConfig, new OnCrListener() {
                @Override
                public void onComplete(HashMap<Integer, List<CRModel>> map) {
                    // Only the MY_TAB_ITEM slot is used. Each ad's top-divider flag copies the
                    // last section's has_line value, or true when there are no sections. A null or
                    // empty list is still passed to setInsertData. onFail does nothing.
                    List<CRModel> models = map.get(CR_ID.MY_TAB_ITEM.value());
                    if (null != models && !models.isEmpty()) {
                        //是否显示上方的横线
                        boolean showTopDivider = sectionList != null && !sectionList.isEmpty() ? sectionList.get(sectionList.size() - 1).getHas_line() : true;
                        Iterator<CRModel> iterator = models.iterator();
                        while (iterator.hasNext()) {
                            iterator.next().showTopDivider = showTopDivider;
                        }
                        adAdapter.setInsertData(models);
                    } else {
                        adAdapter.setInsertData(models);
                    }
                }

                @Override
                public void onFail(String s) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 宝宝相册消息变化，刷新小红点
     *
     * @param event
     */
    public void onEventMainThread(PushBabyAlbumMsgEvent event) {
        // Only msgType 1 refreshes the baby album dots.
        if (event != null && event.msgType == 1) {
            updateBabyAlbumRedDot();
        }
    }

    /**
     * 提交统计工具信息
     *
     * @param uri 跳转的链接
     */
    private void postToolStatistics(String uri) {
        // Reads the "params" query parameter, parses it as JSON and posts its toolsID_BI with
        // source 8. For example, a uri with params={"toolsID_BI":"t1"} posts "t1". A missing or
        // empty value posts nothing, and parse errors are logged.
        Map<String, String> params = ProtocolUtils.parseQueryParams(Uri.parse(uri));
        if (params.containsKey("params")) {
            String value = params.get("params");
            if (!TextUtils.isEmpty(value)) {
                try {
                    JSONObject valueJson = JSON.parseObject(value);
                    String toolsId = valueJson.getString("toolsID_BI");
                    if (!TextUtils.isEmpty(toolsId)) {
                        mineFragementController.getToolStub().postToolJumpStatistics(toolsId, 8);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the page refresh with the same hashCode key and ListView before the
        // fragment's own teardown.
        CRController.getInstance().removePageRefresh(CR_ID.MY_TAB.value(), this.hashCode(), listView);
        super.onDestroy();
    }
}
