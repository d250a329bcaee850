/*
 * Base for shop fragments on top of VelmefenFragment: initView adds a scroll-to-top view and a
 * scrolling notification bar to the layout, and left floating tabs can be built from
 * comma-separated type codes. onActivityCreated styles the title bar from the host
 * EcoBaseActivity, runs the data hooks and moves lifecycleState from 0 to 1, then to 2 once the
 * fragment is user-visible. Each onStart may load a reward-coin prompt from
 * PresentUcoinPromptDataManager and show it in an OrderUcoinBonusDialog. Exposure records are
 * buffered in an ExposureRecordManager that is flushed on pause and hide, and the fragment is
 * registered with EventBus from attach until destroy.
 */
package com.oblatia.ecobase.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.app.common.event.EventsUtils;
import com.oblatia.app.common.skin.SkinEngine;
import com.oblatia.ecobase.R;
import com.oblatia.ecobase.data.LoadCallBack;
import com.oblatia.ecobase.entitys.ExposureRecordDo;
import com.oblatia.ecobase.global.EcoUriHelper;
import com.oblatia.ecobase.manager.EcoController;
import com.oblatia.ecobase.manager.PresentUcoinPromptDataManager;
import com.oblatia.ecobase.manager.TaeTopNotifyManager;
import com.oblatia.ecobase.model.PresentUcoinPromptModel;
import com.oblatia.ecobase.model.TaeTopNotifyModel;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.statistics.OnExposureRecordListener;
import com.oblatia.ecobase.statistics.exposure.ExposureRecordManager;
import com.oblatia.ecobase.utils.EcoActivityCtrl;
import com.oblatia.ecobase.utils.EcoStringUtils;
import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.ecobase.view.AutoScrollTextView;
import com.oblatia.ecobase.view.EcoAKeyTopView;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.io.SharedPreferencesUtil;
import com.oblatia.framework.ui.base.VelmefenFragment;
import com.oblatia.framework.ui.webview.WebViewEvent;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.MD5Utils;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 电商基类
 */
public class EcoBaseFragment extends VelmefenFragment implements OnExposureRecordListener {

    public static final int STYLE_DEFAULT = 0;
    public static final int STYLE_ONE = 1;
    public static final int STYLE_TWO = 2;

    protected static final int DEFAULT_DELAY = 2000;

    /**
     * 页面标记
     */
    protected String className = getClass().getSimpleName();

    public boolean blocked = false;

    public boolean enabled = true;

    public boolean visible = true;

    /**
     * Scroll-to-top helper created in initView with its own full-size layout; the helper's bound
     * view is added separately at the bottom of the root view.
     */
    protected EcoAKeyTopView aKeyTopView;

    /**
     * 顶部通知栏
     */
    private AutoScrollTextView runTextView;
    /**
     * Notification row inflated in initNotifyView; bindTopNotify makes it visible and
     * hideTopNotify sets it INVISIBLE when the user closes it.
     */
    private RelativeLayout notifyLayout;
    /**
     * Layout the notification bar was added to (baseLayout, passed from initView); loadTopNotify
     * and hideTopNotify toggle this whole container's visibility.
     */
    private RelativeLayout notifyContainer;

    /**
     * Created lazily on the first prompt and reused afterwards; handlePrompt does not show a new
     * prompt while this dialog is on screen.
     */
    private OrderUcoinBonusDialog bonusDialog;
    /**
     * 页面是否正在加载根据指令处理奖励优币
     */
    private boolean promptRequesting;
    /**
     * 需要显示奖励弹窗的页面列表
     */
    private List<String> excludedPageNames;
    /**
     * Left floating tab buttons, filled by initLeftTab and configured by bindTabs; each button's
     * tag holds the type code that onTabClick receives.
     */
    protected ImageButton tab1Button;
    protected ImageButton tab2Button;
    protected ImageButton tab3Button;
    protected TextView remindText;
    /**
     * tab1Divider shows when at least two tabs are visible, tab2Divider only when all three are.
     */
    private View tab1Divider, tab2Divider;
    /**
     * Stays null when no cart redirect URL is stored, and bindTabs then returns false without
     * changing any view.
     */
    protected View leftTabView;
    /**
     * Set true in onActivityCreated; while it is true and needsPresentPrompt() is true,
     * handlePrompt defers the dialog, and that first deferral clears it so later prompts show
     * directly.
     */
    private boolean dataLoaded;
	/**
     * 预设参数，为空时使用{@link #getArguments()}
     */
    private Bundle pendingArguments;
	/**
     * 当前是否对用户可见
     */
    private boolean userVisible = true;
    /**
     * Full-size params pinned to the parent bottom with a 10dp bottom margin, used for the
     * scroll-to-top view; getActivity() must be non-null, so call it only while attached.
     */
    public RelativeLayout.LayoutParams createBottomLayoutParams() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.bottomMargin = DeviceUtils.dip2px(
                getActivity().getApplicationContext(), 10f);
        return lp;
    }

    /**
     * 曝光记录回调，由baseFragment放入缓存池
     *
     * @param module 所属模块
     * @param exposureRecords
     */
    @Override
    public void onExposureRecord(int module, ExposureRecordDo exposureRecords) {
        // While the manager is recording, the JSON for this record joins its in-memory batch,
        // which flush() writes on pause or hide; otherwise it is saved at once under the manager's
        // current record key.
        if (getExposureManager().isRecording()) {
            getExposureManager().addRecord(ExposureRecordDo.getRecordJson(module, exposureRecords));
        } else {
            getExposureManager().saveRecord(getExposureManager().getRecordKey(),
                    ExposureRecordDo.getRecordJson(module, exposureRecords));
        }
    }

    /**
     * Stays null until getExposureManager first runs, so code should go through the getter.
     */
    private ExposureRecordManager exposureManager;

    /**
     * Created on first use with the current activity, so the first call must happen while
     * attached; later calls reuse that instance.
     */
    public ExposureRecordManager getExposureManager() {
        if (exposureManager == null) {
            exposureManager = new ExposureRecordManager(getActivity());
        }
        return exposureManager;
    }


    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }


    /**
     * 当前是否对用户可见
     */
    public boolean isUserVisible() {
        return userVisible;
    }

    /**
     * @param userVisible
     */
    private void setUserVisible(boolean userVisible) {
        this.userVisible = userVisible;
    }

    /**
     * Fragment已经变为显示状态，这时可以调用复写方法
     */
    protected void dispatchVisible() {
        // Only promotes state 1 (set at the end of onActivityCreated) to 2; a visibility change
        // before then leaves state 0, and onActivityCreated checks isUserVisible itself.
        if (lifecycleState == 1) {
            setLifecycleReady();
        }
    }

    /**
     * Fragment变为不可见时的回调
     */
    protected void onUserHidden() {
    }

    /**
     * 根据可见性回调dispatchVisible或onUserHidden
     */
    @Override
    public void setUserVisibleHint(final boolean visible) {
        super.setUserVisibleHint(visible);
        // The flag is stored before the callbacks run, so dispatchVisible and onUserHidden
        // overrides already see the new value from isUserVisible().
        setUserVisible(visible);
        if (visible) {
            dispatchVisible();
        } else {
            onUserHidden();
        }
    }

    @Override
    protected int getLayout() {
        return 0;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registered from attach; onResume registers again only when isRegistered reports false,
        // and onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    /**
     * Names added here are compared case-insensitively with this class's simple name in
     * isExcludedPage; empty names are ignored and duplicates are kept.
     */
    protected final void addExcludedPage(String clazz) {
        if (excludedPageNames == null) {
            excludedPageNames = new ArrayList<>();
        }
        if (!TextUtils.isEmpty(clazz)) {
            excludedPageNames.add(clazz);
        }
    }

    /**
     * List.remove(Object) drops only the first matching entry, so a name added twice stays listed
     * after one removal; this match is case-sensitive, unlike isExcludedPage.
     */
    protected final void removeExcludedPage(String clazz) {
        if (excludedPageNames != null && excludedPageNames.size() > 0) {
            excludedPageNames.remove(clazz);
        }
    }

    @Override
    protected void beforeInitView(View view) {
        super.beforeInitView(view);
        // Creates the page list here if nothing was added before the view was built.
        if (excludedPageNames == null) {
            excludedPageNames = new ArrayList<>();
        }
        ViewUtil.initActivity(getActivity());
    }

    @Override
    protected void initView(View view) {
        //一键置顶
        RelativeLayout keyTopLayout = new RelativeLayout(getActivity().getApplicationContext());
        // The helper gets its own full-size RelativeLayout built on the application context; that
        // layout and the inflated eco_key_top view are added to the root view in this order, so
        // the button view is drawn above the layout.
        aKeyTopView = new EcoAKeyTopView(getActivity().getApplicationContext(), keyTopLayout, null);
        SharedPreferencesUtil.saveBoolean(getActivity().getApplicationContext(), "a_key_top", true);
        View keyTopView = ViewUtil.getInflater(getActivity()).inflate(R.layout.eco_key_top, null);
        aKeyTopView.bindView(keyTopView);
        final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getRootView().addView(keyTopLayout, lp);
        getRootView().addView(keyTopView, createBottomLayoutParams());
        // The notification bar goes into baseLayout; initNotifyView keeps it as notifyContainer.
        initNotifyView(baseLayout);
    }

    /**
     * Hook called from onActivityCreated right after onPrepareData, with the same saved state;
     * empty here.
     */
    protected void onCreateData(Bundle savedInstanceState) {
    }

    protected void setLifecycleReady() {
        // State 2 is reached either in onActivityCreated when already visible or later from
        // dispatchVisible.
        lifecycleState = 2;
    }

    /**
     * Hook called at the end of every onActivityCreated, whether or not lifecycleState has reached
     * 2.
     */
    protected void onFragmentReady() {
    }

    //0：未创建，1：onActivityCreated已执行，2：已就绪
    private int lifecycleState = 0;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // Hiding a fragment does not pause it, so buffered records are flushed here as well as
            // in onPause.
            getExposureManager().flush();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        getExposureManager().flush();
    }


    public Bundle getArgs() {
        // setArguments also fills pendingArguments, so this differs from getArguments() only when
        // setPendingArguments or setArgsCompat later supplied another bundle; a null
        // pendingArguments falls back to getArguments().
        return pendingArguments == null ? getArguments() : pendingArguments;
    }


    public Context getAppContext() {
        // getActivity() is null once the fragment is detached, so calling this then throws
        // NullPointerException.
        return getActivity().getApplicationContext();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Order matters: the title bar is styled and dataLoaded set before the data hooks, and
        // lifecycleState becomes 1 only after onCreateData, so dispatchVisible during those hooks
        // does nothing.
        super.onActivityCreated(savedInstanceState);
        initTitleBarStyle();
        // Setting this before any prompt arrives means a subclass whose needsPresentPrompt() is
        // true has its first prompt deferred to the ad-dialog callback.
        dataLoaded = true;
        onPrepareData();
        onCreateData(savedInstanceState);
        lifecycleState = 1;
        if (isUserVisible()) {
            setLifecycleReady();
        }
        onFragmentReady();
    }


    private boolean hasPromptMessages(PresentUcoinPromptModel prompt) {
        // True only if the list has at least one non-null entry with a non-empty msg; for entries
        // [null, {msg:""}, {msg:"ok"}] the loop skips the first two and returns true at the third.
        boolean aHasMessage = prompt != null && prompt.prompt_arr != null && prompt.prompt_arr.size() > 0; //是否有列表信息；
        if (aHasMessage) {
            for (PresentUcoinPromptModel.PromptArrBean b : prompt.prompt_arr) {
                if (b != null && !TextUtils.isEmpty(b.msg)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Default false keeps isPromptBlocking false, so prompts show as soon as they arrive.
     */
    protected boolean needsPresentPrompt() {
        return false;
    }


    /**
     * Builds the dialog extras: type 1 pairs the right label 去兑换 with bonus type 1, and any other
     * type uses 去看看 with bonus type 2. Null entries are skipped and null or empty messages become
     * "", so [{msg:null},{msg:"a"}] gives ["", "a"]; an empty list leaves the dialog unshown.
     */
    private void showBonusDialog(PresentUcoinPromptModel prompt) {
        if (bonusDialog == null) {
            bonusDialog = new OrderUcoinBonusDialog(getActivity(), "", "");
        }
        Map<String, Object> obj = new HashMap<>();
        obj.put("left_label", "知道了");
        if (prompt.type == 1) {
            obj.put("right_label", "去兑换");
            bonusDialog.setBonusType(1);
        } else {
            obj.put("right_label", "去看看");
            bonusDialog.setBonusType(2);
        }
        List<String> promptList = new ArrayList<>();
        if (prompt.prompt_arr != null && prompt.prompt_arr.size() > 0) {
            for (PresentUcoinPromptModel.PromptArrBean p : prompt.prompt_arr) {
                if (p != null) {
                    promptList.add(nonNullText(p.msg));
                }
            }
        }
        if (promptList.size() > 0) {
            obj.put("list_content", promptList);
            bonusDialog.setExtras(obj);
            bonusDialog.show();
        }
    }

    private void handlePrompt(PresentUcoinPromptModel prompt) {
        // Three outcomes: shown when there are messages, no dialog is on screen and nothing
        // blocks; deferred whenever isPromptBlocking, by clearing dataLoaded and handing
        // afterAdDialogListener to the manager; otherwise dropped, e.g. messages present while the
        // dialog is already showing.
        if (hasPromptMessages(prompt) && (bonusDialog == null || !bonusDialog.isShowing()) && !isPromptBlocking()) {
            showBonusDialog(prompt);
        } else if (isPromptBlocking()) {
            // Clearing dataLoaded makes isPromptBlocking false from now on, so the next prompt
            // goes straight to showBonusDialog.
            dataLoaded = false;
            PresentUcoinPromptDataManager.getInstance(QuavolixFramework.getContext()).setAdDialogCallback(afterAdDialogListener);
        }
    }

    /**
     * Runs when the manager reports its ad dialog finished; it reads the manager's current model,
     * not the prompt that was deferred, and shows it only if that model has a message.
     */
    private PresentUcoinPromptDataManager.NotifyAfterAdDialogCompleted afterAdDialogListener = new PresentUcoinPromptDataManager.NotifyAfterAdDialogCompleted() {
        @Override
        public void onCompleted() {
            PresentUcoinPromptModel updatedModel = PresentUcoinPromptDataManager.getInstance(QuavolixFramework.getContext()).getModel();
            if (hasPromptMessages(updatedModel)) {
                showBonusDialog(updatedModel);
            }
        }
    };

    /**
     * Shared callback for loadPrompt; the success and failure paths both clear promptRequesting,
     * so a later onStart can request again.
     */
    protected final LoadCallBack<PresentUcoinPromptModel> promptLoadCallBack = new LoadCallBack<PresentUcoinPromptModel>() {
        @Override
        public void loadSyccess(PresentUcoinPromptModel updatedModel) {
            handleLoaded(updatedModel);
        }

        @Override
        public void loadFail(int code, String error) {
            promptRequesting = false;
        }

        public void handleLoaded(PresentUcoinPromptModel prompt) {
            // The prompt is handled when the manager class's initialized flag is false, the prompt
            // is null or its type is 1; with the flag set and any other type, only the flag is
            // reset, so this load shows nothing.
            if (!PresentUcoinPromptDataManager.initialized || prompt == null || prompt.type == 1) {
                handlePrompt(prompt);
            } else {
                PresentUcoinPromptDataManager.initialized = false;
            }
            promptRequesting = false;
        }
    };

    /**
     * TextUtils.isEmpty covers both null and "", so the result is never null.
     */
    protected String nonNullText(String alertMsg) {
        return TextUtils.isEmpty(alertMsg) ? "" : alertMsg;
    }

    /**
     * fragment初始的准备数据函数
     */
    protected void onPrepareData() {
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, including returns from other screens; onLoadFailed stops a second
        // request while one is running.
        checkPresentPrompt();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Checking isRegistered first avoids the exception EventBus throws when the same
            // subscriber registers twice; any other exception is only printed.
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    private boolean onLoadFailed() {
        // Returns true, and sets promptRequesting as a side effect, only when no request is
        // running, this page is in the list, and the manager is neither loading nor consumed.
        boolean isLoading = PresentUcoinPromptDataManager.getInstance(QuavolixFramework.getContext()).isLoading();
        boolean isConsumed = PresentUcoinPromptDataManager.getInstance(QuavolixFramework.getContext()).isConsumed();
        // The assignment inside the ternary both claims the request and yields true; every other
        // case returns false and leaves promptRequesting unchanged.
        return !promptRequesting && isExcludedPage() && !isLoading && !isConsumed ? promptRequesting = true : false;

    }

    private boolean isPromptBlocking() {
        // Blocks only when the subclass asks for the prompt and dataLoaded is still true, that is
        // until the first deferral in handlePrompt.
        return needsPresentPrompt() && dataLoaded;
    }

    /**
     * Three paths once onLoadFailed has claimed the request: canShowPrompt with an in-memory model
     * handles it at once; canShowPrompt without a model registers a listener and calls
     * loadCachedModel; otherwise loadPrompt fetches with promptLoadCallBack.
     */
    private void checkPresentPrompt() {
        if (onLoadFailed()) {
            PresentUcoinPromptDataManager promptDataManager = PresentUcoinPromptDataManager.getInstance(QuavolixFramework.getContext());
            if (promptDataManager.canShowPrompt()) {
                if (promptDataManager.getModel() != null) {
                    handlePrompt(promptDataManager.getModel());
                    // Cleared right after handling because nothing asynchronous is pending on this
                    // path.
                    promptRequesting = false;
                } else {
                    promptDataManager.addDataChangeListener(new PresentUcoinPromptDataManager.DataChangeListener() {
                        @Override
                        public void onDataChanged(final Object o) {
                            // Other payload types are ignored and leave promptRequesting set.
                            if (o instanceof PresentUcoinPromptModel) {
                                promptRequesting = false;
                                // The listener may be called off the main thread, and the dialog
                                // must be shown on it, so the call is posted to the root view and
                                // dropped when there is no root view.
                                if (Looper.getMainLooper() == Looper.myLooper()) {
                                    handlePrompt((PresentUcoinPromptModel) o);
                                } else if (getRootView() != null) {
                                    getRootView().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            handlePrompt((PresentUcoinPromptModel) o);
                                        }
                                    });
                                }
                            }
                        }
                    });
                    // The listener is added before this call so a model delivered during
                    // loadCachedModel still reaches it.
                    promptDataManager.loadCachedModel();
                }
            } else {
                promptDataManager.loadPrompt(null, promptLoadCallBack); // 加载模型
            }
        }
    }

    private boolean isExcludedPage() {
        boolean excluded = false;
        if (excludedPageNames != null && excludedPageNames.size() > 0) {
            for (String cls : excludedPageNames) {
                if (cls != null) {
                    // Case-insensitive match on the runtime subclass's simple name, so an entry
                    // "homefragment" matches a class named HomeFragment; null entries are skipped
                    // and the first match ends the loop.
                    excluded = cls.equalsIgnoreCase(getClass().getSimpleName());
                    if (excluded) break;
                }
            }
        }
        return excluded;
    }

    /**
     * 根据原生标题设计统一标题样式
     */
    protected void initTitleBarStyle() {
        // Does nothing without a common title bar. White style: white background, dark title and
        // side texts, black back icon; otherwise red background with white title only. The back
        // icon is then hidden unless the host EcoBaseActivity reports a back button.
        if (titleBarCommon == null)
            return;
        if (isWhiteTitleBar2()) {
            ViewUtil.setBackground(titleBarCommon, R.drawable.apk_all_white);
            ViewUtil.setTextColor(getContext(), titleBarCommon.getTvTitle(), R.color.black_at);
            if (titleBarCommon.getTvLeft() != null)
                ViewUtil.setTextColor(getContext(), titleBarCommon.getTvLeft(), R.color.black_at);
            if (titleBarCommon.getTvRight() != null)
                ViewUtil.setTextColor(getContext(), titleBarCommon.getTvRight(), R.color.black_at);
            if (titleBarCommon.getIvLeft() != null)
                titleBarCommon.setLeftButtonRes(R.drawable.nav_btn_back_black);
        } else {
            ViewUtil.setBackground(titleBarCommon, R.color.red_b);
            ViewUtil.setTextColor(getContext(), titleBarCommon.getTvTitle(), R.color.white_an);
        }
        if (!hasBackButton() && titleBarCommon.getIvLeft() != null) {
            titleBarCommon.getIvLeft().setVisibility(View.GONE);
        }
    }

    protected boolean hasBackButton() {
        // False when the host is not an EcoBaseActivity, including when detached, since a null
        // activity fails instanceof.
        FragmentActivity activity = getActivity();
        boolean hasBackBtn = false;
        if (activity instanceof EcoBaseActivity) {
            hasBackBtn = ((EcoBaseActivity) activity).hasBackBtn();
        }
        return hasBackBtn;
    }

    protected boolean isWhiteTitleBar2() {
        // Same fallback as hasBackButton: any other host, or none, gives the red style.
        FragmentActivity activity = getActivity();
        boolean isWhiteTitle = false;
        if (activity instanceof EcoBaseActivity) {
            isWhiteTitle = ((EcoBaseActivity) activity).isWhiteTitleBar();
        }
        return isWhiteTitle;
    }

    protected void addTitleBarSeparator() {
        // Adds a bottom-aligned separator of the dimension's height to the title bar, appended
        // after the existing children so it is drawn over them; titleBarCommon must be non-null.
        View separator = new View(getActivity());
        ViewGroup titleBar = titleBarCommon;
        separator.setBackgroundColor(getActivity().getResources().getColor(R.color.black_e));
        int height = (int) getResources().getDimension(R.dimen.title_bar_bottom_separator_line_height);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        titleBar.addView(separator, titleBar.getChildCount(), lp);
    }

    /**
     * 预置参数
     *
     * @param pendingArguments
     */
    public void setPendingArguments(Bundle pendingArguments) {
        this.pendingArguments = pendingArguments;
    }

    /**
     * 同{@link #setPendingArguments(Bundle)}
     */
    public void setArgsCompat(Bundle args) {
        setPendingArguments(args);
    }

    public boolean isCustomTitleBar() {
        return false;
    }

    @Override
    public void setArguments(Bundle args) {
        // Keeps pendingArguments in step so getArgs returns this same bundle.
        super.setArguments(args);
        setPendingArguments(args);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().unregister(this);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Empty handler; EventBus calls it on the main thread for each posted WebViewEvent while this
     * fragment is registered, so subclasses can override it.
     */
    public void onEventMainThread(WebViewEvent event) {

    }

    /**
     * 初始化顶部通知栏
     */
    protected void initNotifyView(RelativeLayout keyTopLayout) {
        // Inflates the bar and places it below the view with id head_layout inside the given
        // container; only the scrolling text starts hidden, and the close view found here is wired
        // later in bindTopNotify.
        this.notifyContainer = keyTopLayout;
        Activity activity = getActivity();
        View notification = activity.getLayoutInflater().inflate(R.layout.layout_runtextview, null);
        runTextView = (AutoScrollTextView) notification.findViewById(R.id.run_text);
        runTextView.setTextColor(getResources().getColor(R.color.red_bt));
        notifyLayout = (RelativeLayout) notification.findViewById(R.id.notify_ly);
        remindText = (TextView) notification.findViewById(R.id.good_recommend_remind);
        notifyCloseView = notification.findViewById(R.id.notify_close_iv);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, R.id.head_layout);
        this.notifyContainer.addView(notification, params);
        hideRunText();
    }

    /**
     * 设置左侧悬浮按钮，购物车地址为空时不显示
     *
     * @param baseView
     */
    protected void initLeftTab(LinearLayout baseView) {
        // Reads the cart redirect URL from shared preferences; when it is empty no tab view is
        // created, leftTabView stays null and bindTabs does nothing.
        String redirect = SharedPreferencesUtil.getString("home_cart_redirect_url", getAppContext());
        if (TextUtils.isEmpty(redirect)) {
            return;

        }
        // Once added, the tabs are bound with the single code "2", so only a cart tab shows.
        leftTabView = getActivity().getLayoutInflater().inflate(R.layout.layout_eco_left_tab, null);
        this.tab1Button = (ImageButton) leftTabView.findViewById(R.id.eco_tab1Ib);
        this.tab2Button = (ImageButton) leftTabView.findViewById(R.id.eco_tab2Ib);
        this.tab3Button = (ImageButton) leftTabView.findViewById(R.id.eco_tab3Ib);
        this.tab1Divider = leftTabView.findViewById(R.id.eco_tab1Div);
        tab2Divider = leftTabView.findViewById(R.id.eco_tab2Div);
        ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        baseView.addView(leftTabView, params);
        //初始化购物车按钮
        bindTabs("2");
    }
    private View notifyCloseView;

    public void loadTopNotify() {
        // Fetches the notification model in a ThreadUtil task and handles the result in onFinish.
        ThreadUtil.addTaskIoMsg(getActivity(), false, "", new ThreadUtil.ITasker() {

            @Override
            public Object onExcute() {
                return TaeTopNotifyManager.getInstance().fetchNotifyModel(getActivity());
            }

            @Override
            public void onFinish(Object result) {
                // With no model only the scrolling text is hidden; the container keeps its
                // visibility.
                if (result == null) {
                    hideRunText();
                } else {
                    final TaeTopNotifyModel model = (TaeTopNotifyModel) result;
                    // Closing a notification stores true under the MD5 of its content, so the same
                    // text stays hidden on later loads while changed text, with a different hash,
                    // shows again.
                    boolean hideRunBar = SharedPreferencesUtil.getBoolean(getActivity(),
                            MD5Utils.md5(model.content), false);
                    if (!hideRunBar) {
                        ViewUtil.setVisible(notifyContainer, true);
                        bindTopNotify(notifyContainer, model);
                    } else {
                        ViewUtil.setVisible(notifyContainer, false);
                    }
                }
            }
        });
    }

    protected void bindTopNotify(RelativeLayout topContainer, final TaeTopNotifyModel topModel) {
        notifyLayout.setVisibility(View.VISIBLE);
        showRunTextMessage(topModel.content);
        notifyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the click, then opens redirect_url through EcoUriHelper when set,
                // otherwise passes the link fields to EcoController.handleJump.
                reportTopNotifyClick(topModel);
                EventsUtils.getInstance().onEvent(getActivity(), "zxtm-gg", -334, "");
                if (!TextUtils.isEmpty(topModel.redirect_url)) {
                    EcoUriHelper.handleUri(getActivity(), topModel.redirect_url);
                } else {
                    EcoController.getInstance().handleJump(getActivity(), topModel.link_type,
                            topModel.link_value, "teaTopNotify",
                            topModel.redirect_type, topModel.redirect_url, topModel.shop_type);
                }
            }
        });
        // The tag carries the preference key that loadTopNotify reads back, so closing hides this
        // exact content on later loads.
        notifyCloseView.setTag(MD5Utils.md5(topModel.content));
        notifyCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferencesUtil.saveBoolean(getActivity(), (String) v.getTag(), true);
                hideTopNotify();
            }
        });
    }

    private void reportTopNotifyClick(TaeTopNotifyModel topModel) {
        EcoStatisticsManager.getInstance().prepareModel("002");
        // Without redirect_url the link type and a "type;value" pair are sent; with it, the URL is
        // parsed into a sorted map and merged into empty params for a page event that is not
        // uploaded.
        if (TextUtils.isEmpty(topModel.redirect_url)) {
            EcoStatisticsManager.getInstance().sendStatisticsWithValues("010000",
                    topModel.link_type + "", "", 0, new String[]{topModel.link_type + ";" + topModel.link_value});
        } else {
            Map<String, Object> map = EcoStatisticsManager.getInstance().createEmptyParams();
            map.putAll(EcoStringUtils.parseJsonToSortedMap(topModel.redirect_url));
            EcoStatisticsManager.getInstance().sendPageStatisticsNoUpload("010000", 0, map);
        }
    }

    public void showNotifyBar(String s) {
        // Returns early before initNotifyView has run. Skin colors are applied to the row and
        // text, then the text color is set again from the same resource.
        if (runTextView == null)
            return;
        runTextView.setVisibility(View.VISIBLE);
        SkinEngine.getInstance().applySkin(getActivity(), notifyLayout, R.color.top_notify_ad_bg);
        SkinEngine.getInstance().applySkin(getActivity(), runTextView, R.color.xiyou_auto_textview);
        runTextView.setTextColor(getResources().getColor(R.color.xiyou_auto_textview));
    }

    public void onNotifyHide() {
    }

    public void hideRunText() {
        if (runTextView != null) {
            runTextView.setVisibility(View.GONE);
        }
    }

    public void hideNotifyLayout() {
        if (notifyLayout != null) {
            notifyLayout.setVisibility(View.GONE);
        }
    }

    public void showRunTextMessage(String recommend) {
        // Sets the text and starts scrolling at speed 1.0 before showing and skinning the bar;
        // nothing happens before initNotifyView.
        if (runTextView != null) {
            onRecommendClick(recommend);
            showNotifyBar(recommend);
        }
    }

    private void onRecommendClick(String text) {
        runTextView.setText(text);
        runTextView.setSpeed(1.0f);
        runTextView.startScroll();
    }


    private void hideTopNotify() {
        // Hides the whole container and makes the row INVISIBLE rather than GONE, so it keeps its
        // space inside the container; runTextView must already exist.
        ViewUtil.setVisible(notifyContainer, false);
        runTextView.startScroll();
        notifyLayout.setVisibility(View.INVISIBLE);
    }

    protected boolean bindTabs(String content) {
        // content lists up to three numeric codes separated by commas; the count picks how many
        // buttons show, each tagged with its code and given getTabIcon's icon. "1,2" shows user
        // and cart tabs with the first divider. Returns true once listeners are set; false when a
        // view is missing, content is empty (buttons hidden, container untouched) or there are
        // more than three codes. A non-numeric code makes Integer.parseInt throw
        // NumberFormatException.
        boolean success = false;
        if (leftTabView == null || this.tab1Button == null || tab2Button == null || tab3Button == null || tab1Divider == null || tab2Divider == null) {
            return success;
        }


        if (StringUtils.isEmpty(content)) {
            this.tab1Button.setVisibility(View.GONE);
            tab2Button.setVisibility(View.GONE);
            tab3Button.setVisibility(View.GONE);
        } else {
            // String.split drops trailing empty strings, so "1,2," counts as two codes.
            final String[] contents = content.split(",");
            if (contents.length == 3) {
                leftTabView.setVisibility(View.VISIBLE);
                this.tab1Button.setVisibility(View.VISIBLE);
                tab2Button.setVisibility(View.VISIBLE);
                tab3Button.setVisibility(View.VISIBLE);
                this.tab1Divider.setVisibility(View.VISIBLE);
                tab2Divider.setVisibility(View.VISIBLE);
                this.tab1Button.setTag(contents[0]);
                tab2Button.setTag(contents[1]);
                tab3Button.setTag(contents[2]);
                this.tab1Button.setImageResource(getTabIcon(Integer.parseInt(contents[0])));
                tab2Button.setImageResource(getTabIcon(Integer.parseInt(contents[1])));
                tab3Button.setImageResource(getTabIcon(Integer.parseInt(contents[2])));
            } else if (contents.length == 2) {
                leftTabView.setVisibility(View.VISIBLE);
                this.tab1Button.setVisibility(View.VISIBLE);
                tab2Button.setVisibility(View.VISIBLE);
                this.tab1Divider.setVisibility(View.VISIBLE);
                tab2Divider.setVisibility(View.GONE);
                tab3Button.setVisibility(View.GONE);
                this.tab1Button.setTag(contents[0]);
                tab2Button.setTag(contents[1]);
                this.tab1Button.setImageResource(getTabIcon(Integer.parseInt(contents[0])));
                tab2Button.setImageResource(getTabIcon(Integer.parseInt(contents[1])));
            } else if (contents.length == 1) {
                leftTabView.setVisibility(View.VISIBLE);
                this.tab1Divider.setVisibility(View.GONE);
                tab2Divider.setVisibility(View.GONE);
                this.tab1Button.setVisibility(View.VISIBLE);
                tab2Button.setVisibility(View.GONE);
                tab3Button.setVisibility(View.GONE);
                this.tab1Button.setTag(contents[0]);
                this.tab1Button.setImageResource(getTabIcon(Integer.parseInt(contents[0])));
            } else {
                leftTabView.setVisibility(View.GONE);
                this.tab1Button.setVisibility(View.GONE);
                tab2Button.setVisibility(View.GONE);
                tab3Button.setVisibility(View.GONE);
                return success;
            }
            // Each listener reads the button's tag at click time, so rebinding with new codes
            // changes what the same listeners open.
            this.tab1Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tag = (String) v.getTag();
                    onTabClick(tag);
                }
            });
            tab2Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tag = (String) v.getTag();
                    onTabClick(tag);
                }
            });
            tab3Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tag = (String) v.getTag();
                    onTabClick(tag);
                }
            });
            success = true;
        }
        return success;
    }

    public void onTabClick(String type) {
        // Code "2" opens the cart and "1" the user page, each after logging tm-fc and a page
        // statistic (006000 or 008000) when source 001 or 002 is ahead, or else
        // getControllerForLastModel; "3" only logs the event and any other code does nothing.
        if (StringUtils.isEmpty(type)) {
            return;
        }
        if (type.equals("2")) {
            EventsUtils.getInstance().onEvent(getActivity(), "tm-fc", -334, "");
            if (EcoStatisticsManager.getInstance().isSourceAhead("001") ||
                    EcoStatisticsManager.getInstance().isSourceAhead("002")) {
                EcoStatisticsManager.getInstance().prepareModel("002");
                EcoStatisticsManager.getInstance().sendPageStatisticsNoUpload("006000", 0, EcoStatisticsManager.getInstance().createEmptyParams());
            } else {
                EcoStatisticsManager.getInstance().getControllerForLastModel();
            }
            EcoActivityCtrl.getInstance().jumpToCart(getActivity(), null);
        } else if (type.equals("1")) {
            EventsUtils.getInstance().onEvent(getActivity(), "tm-fc", -334, "");
            if (EcoStatisticsManager.getInstance().isSourceAhead("001") ||
                    EcoStatisticsManager.getInstance().isSourceAhead("002")) {
                EcoStatisticsManager.getInstance().prepareModel("002");
                EcoStatisticsManager.getInstance().sendPageStatisticsNoUpload("008000", 0, EcoStatisticsManager.getInstance().createEmptyParams());
            } else {
                EcoStatisticsManager.getInstance().getControllerForLastModel();
            }
            EcoActivityCtrl.getInstance().jumpToUserPage(getActivity(), null);
        } else if (type.equals("3")) {
            EventsUtils.getInstance().onEvent(getActivity(), "tm-fc", -334, "");
        }
    }

    private int getTabIcon(int type) {
        // Code 1 and any unknown value give the user icon, 2 the buy icon and 3 the collect icon.
        int iconRes = R.drawable.apk_icon_b2c_user;
        if (type == 1) {
            iconRes = R.drawable.apk_icon_b2c_user;
        } else if (type == 2) {
            iconRes = R.drawable.apk_icon_b2c_buy;
        } else if (type == 3) {
            iconRes = R.drawable.apk_icon_b2c_collect;
        }
        return iconRes;
    }

    protected void setBottomMargins(boolean isHome, LinearLayout v, LinearLayout leftView) {
        // Home pages get a 30dp bottom margin, others 60dp, on each non-null view; both views must
        // already carry RelativeLayout.LayoutParams, or the cast throws ClassCastException.
        if (isHome) {
            if (leftView != null) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) leftView.getLayoutParams();
                lp.bottomMargin = DeviceUtils.dip2px(getActivity().getApplicationContext(), 30f);
                leftView.setLayoutParams(lp);
            }
            if (v != null) {
                RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) v.getLayoutParams();
                lp2.bottomMargin = DeviceUtils.dip2px(getActivity(), 30f);
                v.setLayoutParams(lp2);
            }

        } else {
            if (leftView != null) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) leftView.getLayoutParams();
                lp.bottomMargin = DeviceUtils.dip2px(getActivity().getApplicationContext(), 60f);
                leftView.setLayoutParams(lp);
            }

            if (v != null) {
                RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) v.getLayoutParams();
                lp2.bottomMargin = DeviceUtils.dip2px(getActivity(), 60f);
                v.setLayoutParams(lp2);
            }

        }
    }
}
