/*
 * Hosts the sale check-in page under a custom title bar that holds a title or search box, a
 * category button and a coin area. With the B-style scene it reads the intent's call path and
 * shows SaleSignBstyleFragment at once. Otherwise it builds a default channel, sets up the title
 * bar and asks SaleHomePresenter for channel types and home dialogs. It then shows
 * SaleSignFragment once the presenter reports a list, or a failure other than -1. The positions of
 * the screen centre, the coin icon and the check-in label are kept in int arrays and handed to
 * SaleSignFragment for its coin animation.
 */
package com.oblatia.ecomain.ui.sale;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.app.common.model.LoginListener;
import com.oblatia.ecobase.global.EcoUriHelper;
import com.oblatia.ecobase.manager.EcoController;
import com.oblatia.ecobase.manager.EcoSceneABManager;
import com.oblatia.ecobase.model.NotificationModel;
import com.oblatia.ecobase.model.SaleChannelTypeDo;
import com.oblatia.ecobase.model.TodaySaleNotifyModel;
import com.oblatia.ecobase.protocolshadow.IEcoUserStub;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.ui.EcoBaseActivity;
import com.oblatia.ecobase.utils.AppUtils;
import com.oblatia.ecobase.utils.EcoActivityCtrl;
import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.ecobase.view.signdialog.OnUpdateUcoinListener;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.presenter.SaleHomePresenter;
import com.oblatia.ecomain.presenter.view.ISaleHomeView;
import com.oblatia.framework.common.App;
import com.oblatia.framework.io.SharedPreferencesUtil;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.photo.GifUtil;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the presenter's view and is handed to SaleSignFragment as its coin listener.
 */
public class SaleSignActivity extends EcoBaseActivity implements OnUpdateUcoinListener, ISaleHomeView {

    /**
     * Route path from the intent's "uri-call-path" extra; it decides the auto-sign flag for the
     * B-style fragment and stays empty when the extra is missing.
     */
    private String callPath = "";

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this intent be started from a context that is not an Activity.
     */
    public static Intent getNotifyIntent(Context context) {
        Intent intent = new Intent(context, SaleSignActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sale_sign;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        // Records the screen centre before any fragment is given the animation arrays.
        scheduleClipboardCheck();
        if (EcoSceneABManager.getInstance().isBStyle()) {
            // 标题栏
            titleBarCommon.setCustomTitleBar(-1);
            // With no extras, callPath stays empty and the B-style fragment gets no auto-sign
            // flag.
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                callPath = bundle.getString("uri-call-path", "");
            }
            showBStyleFragment(null);
        } else {
            // This path loads channel data first and adds the sign fragment only when the
            // presenter answers.
            isBackgroundTaskAllowed();
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Adds a hidden coin image, centred in the base layout, as the animation source; the id
        // lookup keeps later resumes from adding a second one.
        if (findViewById(R.id.iv_ucoin_animation_source) == null) {
            ImageView imageView = new ImageView(SaleSignActivity.this);
            imageView.setVisibility(View.GONE);
            imageView.setId(R.id.iv_ucoin_animation_source);
            imageView.setBackgroundResource(R.drawable.ic_ucoin_anim_source);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            baseLayout.addView(imageView, layoutParams);
            imageView.bringToFront();
            imageView.requestLayout();
        }
    }

    private void isBackgroundTaskAllowed() {
        // The default channel must exist before the presenter replies, because
        // updateChannelTypeList writes into it.
        channelType = parseChannelType(getIntent());
        loadingView = (LoadingView) findViewById(R.id.sale_home_loading_view);
        presenter = new SaleHomePresenter(this);
        // setupTitleBar must run before isDebugEnvironment, which sets a click listener on the
        // searchView found there.
        setupTitleBar();
        isDebugEnvironment();
        // updateLoadding shows the view with a no-data or no-network state; the next line then
        // switches it to the spinner while the first requests run.
        updateLoadding(true, true);
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        presenter.loadChannelTypeList(false);
        presenter.loadHomeDialogs();
        // A tap on the loading view retries through loadData, which ignores taps while a load is
        // running.
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });
    }

    /**
     * For the search box's right margin, uses the ucoins dimension when the coin count is shown
     * and the loading-width dimension otherwise; without layout params the margin is left as it
     * is.
     */
    private void updateSearchMargin(boolean isTextUcoin) {
        int realRightMargin = isTextUcoin ? getResources().getDimensionPixelSize(R.dimen.right_margin_home_search_to_ucoins) : getResources().getDimensionPixelSize(R.dimen.ucoin_exchange_loading_width);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) searchView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.rightMargin = realRightMargin;
            searchView.setLayoutParams(layoutParams);
            searchView.requestLayout();
        }
    }

    private TextView titleView;
    private TextView searchView;
    private String searchKeyword;
    private LoaderImageView titleImageView;

    /**
     * Set once the check-in label has been measured, so the positions are read a single time.
     */
    private boolean locationReady;
    /**
     * Binds the search box to the search page and registers a layout listener that waits for the
     * title bar's check-in label to get a non-zero width. The listener then stores the window
     * positions of the label and the coin icon, passes the arrays to an added sign fragment, and
     * removes itself.
     */
    private void isDebugEnvironment() {
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Map<String, Object> searchExtra = EcoStatisticsManager.getInstance().createEmptyParams();
                EcoStatisticsManager.getInstance().prepareModel("002");
                EcoStatisticsManager.getInstance().sendPageStatisticsNoUpload("028000",0,searchExtra);

                // 跳转到商品搜索结果页面
                EcoUriHelper.openUri(getApplicationContext(), "ecoshop:///sale/search?params=");
            }
        });
        if (titleBarCommon != null) {
            // 登陆签到的信息布局
            final View ucoinSignView = titleBarCommon.findViewById(R.id.tv_ucoin_sign);
            if (ucoinSignView != null) {
                // 注册布局监听事件
                ucoinSignView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (!locationReady && ucoinSignView != null) {
                            // Layout passes before measuring report a width of 0 and are skipped,
                            // so the listener stays until a real width appears.
                            int width = ucoinSignView.getMeasuredWidth();
                            if (width > 0) {
                                locationReady = true;
                                // 签到的位置
                                ucoinSignView.getLocationInWindow(signLocation);
                                // 币的图标位置
                                View icon = titleBarCommon.findViewById(R.id.iv_ucoin_icon);
                                if (icon != null) {
                                    icon.getLocationInWindow(iconLocation);
                                }
                                // Looks the fragment up by SaleSignFragment.TAG, the tag
                                // showSignFragment adds it with; before it is added, nothing is
                                // sent.
                                Fragment fragment = getSupportFragmentManager().findFragmentByTag(SaleSignFragment.TAG);
                                if (fragment != null && fragment instanceof SaleSignFragment) {
                                    ((SaleSignFragment) fragment).setAnimationPoints(screenCenter, sourceLocation, iconLocation, signLocation);
                                }
                                LogUtils.log("VelmefenActivity", " get location: " + " source x: " + screenCenter[0] + ", y: " + screenCenter[1] + ", target x: " + sourceLocation[0] + ", y: " + sourceLocation[1]);
                                // Removing the listener stops later layout passes from repeating
                                // the work.
                                ucoinSignView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                        }
                    }
                });
            }
        }

    }


    // 屏幕中心位置
    private int[] screenCenter = new int[2];
    private int[] sourceLocation = new int[2];
    // 币的ICON位置
    private int[] iconLocation = new int[2];
    // 签到的位置
    private int[] signLocation = new int[2];


    /**
     * 记录屏幕中心位置
     */
    private void scheduleClipboardCheck() {
        // Half the screen size in pixels; for example, a 1080 by 1920 screen gives a centre of
        // (540, 960).
        screenCenter[0] = DeviceUtils.getScreenWidth(this) / 2;
        screenCenter[1] = DeviceUtils.getScreenHeight(this) / 2;
    }

    /**
     * 加载数据
     */
    public void loadData() {
        // A retry is ignored while a load is running, so a second tap cannot send duplicate
        // requests.
        if (loadingView.getStatus() == LoadingView.STATUS_LOADING) {
            return;
        }
        presenter.loadChannelTypeList(false);
        presenter.loadHomeDialogs();
        loadingView.setStatus(LoadingView.STATUS_LOADING);
    }

    /**
     * The channel passed to SaleSignFragment; it is built by parseChannelType, and its id is
     * replaced by the first entry the presenter reports.
     */
    SaleChannelTypeDo channelType;
    private SaleHomePresenter presenter;

    /**
     * 解析商品频道
     *
     * @param intent 启动页面的Intent
     * @return 商城实例
     */
    private SaleChannelTypeDo parseChannelType(Intent intent) {
        // Fills a fixed default channel (id 1, type 1, check-in flag set) and uses the call path
        // as its redirect url. When the intent has no extras, the first call in the try block
        // throws and the exception is only printed, so the returned object keeps none of these
        // values.
        SaleChannelTypeDo def = new SaleChannelTypeDo();
        Bundle bundle = intent.getExtras();
        try {
            callPath = bundle.getString("uri-call-path", "");
            def.redirect_url = callPath;
            def.id = 1L;
            def.channel_type = 1L;
            def.isSign = true;
            def.channel_name = "好物集";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return def;
    }

    /**
     * True only when the app is neither the tool app nor the main app; in that case the search box
     * replaces the title, and the category button and title image are hidden.
     */
    private boolean showClipboardGoods() {
        return !App.isToolApp() && !AppUtils.isMainApp();
    }

    /**
     * 设置标题栏
     */
    private void setupTitleBar() {
        titleBarCommon.setCustomTitleBar(R.layout.titlebar_sale_channel_sign);
        View mTitleBar = titleBarCommon.getTitleBar();
        RelativeLayout titleGoBackRl = (RelativeLayout) mTitleBar.findViewById(R.id.title_sale_rl_back);
        RelativeLayout switchClassify = (RelativeLayout) mTitleBar.findViewById(R.id.title_right_search_rl);
        titleView = (TextView) mTitleBar.findViewById(R.id.tv_title);
        searchView = (TextView) mTitleBar.findViewById(R.id.title_sale_keyword_search);
        // Pregnancy and parenting apps get their own default title.
        if (App.isPregnancyApp() || App.isParentingApp()) {
            titleView.setText(getResources().getString(R.string.eco_yunqi_default_title));

        } else {
            titleView.setText(getResources().getString(R.string.eco_default_title));
        }
        titleView.setVisibility(showClipboardGoods() ? View.GONE : View.VISIBLE);
        searchView.setVisibility(showClipboardGoods() ? View.VISIBLE : View.GONE);

        // The saved default keyword, if any, fills the search box until the presenter sends one.
        String searchWord = SharedPreferencesUtil.getString("search_default_keyword", this);
        if (!TextUtils.isEmpty(searchWord)) {
            searchView.setText(searchWord);
            searchKeyword = searchWord;
        }
        // Starts with the not-checked-in margin until updateUcoin reports the coin state.
        updateSearchMargin(false);

        titleImageView = (LoaderImageView) mTitleBar.findViewById(R.id.sale_sign_image_title);
        titleGoBackRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The category button depends on a saved switch that is off by default.
        boolean isDisplayCategory = SharedPreferencesUtil.getBoolean(getApplicationContext(), "index_category_switch", false);
        if (isDisplayCategory) {
            switchClassify.setVisibility(View.VISIBLE);
            switchClassify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EcoStatisticsManager.getInstance().prepareModel("022");
                    Map<String, Object> searchExtra = new ArrayMap<>();
                    searchExtra.put("key", "channel");
                    EcoStatisticsManager.getInstance().sendPageStatisticsNoUpload("003000",0,searchExtra);

                    EcoUriHelper.openUri(context.getApplicationContext(), "ecoshop:///sale/ecoClassify");
                }

            });
        } else {
            switchClassify.setVisibility(View.GONE);
        }

        // Search-box mode hides the category button even when the switch is on.
        if (showClipboardGoods()) {
            switchClassify.setVisibility(View.GONE);
        }
    }

    /**
     * 更新U币
     */
    @Override
    public void updateUcoin(boolean isCheckedIn, int ucoin) {
        // Shows the coin area with either the check-in label (not checked in) or the coin count
        // (checked in) and sizes the search margin to match. For example, isCheckedIn false with
        // ucoin 0 shows the label, hides the count and uses the loading-width margin.
        View rootview = titleBarCommon.getTitleBar();
        View ucoinLayout = rootview.findViewById(R.id.title_right_ucoin_rl);
        ViewUtil.setVisible(ucoinLayout, true);
        TextView sign = (TextView) rootview.findViewById(R.id.tv_ucoin_sign);
        TextView ucoinText = (TextView) rootview.findViewById(R.id.tv_ucoin_count);
        ViewUtil.setVisible(sign, !isCheckedIn);
        ViewUtil.setVisible(ucoinText, isCheckedIn);
        ucoinText.setText(String.valueOf(ucoin));
        updateSearchMargin(isCheckedIn);
        ucoinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 如果已经登录就进入我的U币
                if (EcoController.getInstance().isLogin()) {
                    EcoActivityCtrl.getInstance().jumpToUCoinCenter(getApplicationContext());
                } else {
                    // Logged-out users go through login, and on success loginListener rebuilds the
                    // sign fragment.
                    ProtocolInterpreter.getDefault().create(IEcoUserStub.class).handleLogin(SaleSignActivity.this, false, loginListener);
                }
            }
        });
    }

    @Override
    public void isLogin(boolean isLogin) {
        // Shows the coin area and makes a tap on it start the login flow.
        View rootview = titleBarCommon.getTitleBar();
        View ucoinLayout = rootview.findViewById(R.id.title_right_ucoin_rl);
        ViewUtil.setVisible(ucoinLayout, true);
        ucoinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProtocolInterpreter.getDefault().create(IEcoUserStub.class).handleLogin(SaleSignActivity.this, false, loginListener);
            }
        });
    }

    /**
     * On login success the sign fragment rebuilds its view through initReactView; exit and failure
     * only call the base behaviour.
     */
    private LoginListener loginListener = new LoginListener() {

        @Override
        public void onSuccess(int entryId, HashMap map) {
            super.onSuccess(entryId, map);
            // Looks the fragment up by its class's simple name.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(SaleSignFragment.class.getSimpleName());
            if (fragment != null && fragment instanceof SaleSignFragment) {
                ((SaleSignFragment) fragment).initReactView();
            }
        }

        @Override
        public void onExit(Activity activity) {
            super.onExit(activity);

        }

        @Override
        public void onFailure() {
            super.onFailure();
        }
    };

    /**
     * Creates the sign fragment for channelType, gives it the animation arrays and this activity
     * as its coin listener, and adds it under SaleSignFragment.TAG so the layout listener can find
     * it.
     */
    private void showSignFragment(Bundle savedInstanceState) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        SaleChannelFragment fragment = null;
        String tag = "";
        // The sign and autosign paths create the sign fragment; any other path, such as the
        // notify intent without a call path, falls back to the same sign fragment.
        if ("/sale/sign".equals(callPath) || "/sale/autosign".equals(callPath) || fragment == null) {
            fragment = SaleSignFragment.newInstanceForChannel(channelType);
            tag = SaleSignFragment.TAG;
            ((SaleSignFragment) fragment).setAnimationPoints(screenCenter, sourceLocation, iconLocation, signLocation);
            ((SaleSignFragment) fragment).setUcoinListener(this);
        }
        if (savedInstanceState != null) {
            fragment.setPendingArguments(savedInstanceState);
        }
        ft.add(R.id.container, fragment, tag);
        // commitAllowingStateLoss lets the commit go through even after state has been saved, at
        // the cost of losing this transaction if the activity is restored.
        ft.commitAllowingStateLoss();
    }

    /**
     * Passes the auto-sign flag as a fragment argument: false for "/sale/sign", true for
     * "/sale/autosign", and absent for any other path, such as the empty default.
     */
    private void showBStyleFragment(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            savedInstanceState = new Bundle();
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if ("/sale/sign".equals(callPath)) {
            savedInstanceState.putBoolean("is_sale_auto_sign", false);
        } else if ("/sale/autosign".equals(callPath)) {
            savedInstanceState.putBoolean("is_sale_auto_sign", true);
        }
        SaleSignBstyleFragment fragment = SaleSignBstyleFragment.newInstance2(savedInstanceState);
        ft.add(R.id.container, fragment);
        ft.commitAllowingStateLoss();
    }

    private LoadingView loadingView;


    @Override
    public void updateLoadding(boolean isLoadding, boolean isFirst) {
        // While loading, the view shows no-data when the device is connected and no-network when
        // offline; otherwise it is hidden and its status is reset to 0.
        loadingView.setVisibility(isLoadding ? View.VISIBLE : View.GONE);
        if (isLoadding) {
            if (NetWorkStatusUtils.isConnected(getApplicationContext())) {
                loadingView.setStatus(this, LoadingView.STATUS_NODATA);
            } else {
                loadingView.setStatus(this, LoadingView.STATUS_NONETWORK);
            }
        } else {
            loadingView.setStatus(0);
        }
    }

    @Override
    public void loadFail(int errCode, String code) {
        // Code -1 keeps the loading view and asks the presenter to refresh the channel types; any
        // other code hides it and shows the sign fragment with the default channel.
        if (errCode == -1) {
            updateLoadding(true, false);
            presenter.refreshChannelTypes(false);
        } else {
            updateLoadding(false, false);
            showSignFragment(null);
        }
    }

    @Override
    public SaleChannelTypeDo curChannelType() {
        return null;
    }

    @Override
    public void updataNotify(List<TodaySaleNotifyModel> list) {

    }

    @Override
    public void updataNotification(NotificationModel todaySaleNotifyModel) {

    }

    @Override
    public void updateTopRightConner(String text, String url) {

    }

    @Override
    public void updateChannelTypeList(List<SaleChannelTypeDo> list) {
        // Only the first entry's id is used; a null or empty list keeps the id that
        // parseChannelType set.
        if (list != null && list.size() != 0) {
            SaleChannelTypeDo saleChannelTypeDo = list.get(0);
            channelType.id = saleChannelTypeDo.id;
        }
        updateLoadding(false, false);
        showSignFragment(null);
    }

    @Override
    public void updateHeadTitle(String title, String url) {
        // A non-empty url shows the title as an image, flagged as a gif when the url is one, with
        // transparent placeholder and error drawables, and hides the text title; otherwise the
        // text title is set and the image is hidden.
        if (!TextUtils.isEmpty(url)) {
            if (titleImageView != null) {
                ImageLoadParams roundParams = new ImageLoadParams();
                roundParams.placeholderColorId = R.color.bg_transparent;
                roundParams.placeholderDrawableId = R.drawable.bg_transparent;
                roundParams.errorDrawableId = R.drawable.bg_transparent;
                roundParams.scaleType = ImageView.ScaleType.FIT_CENTER;
                if (GifUtil.isGif(url)) {
                    roundParams.isGif = true;
                }
                ImageLoader.getInstance().displayImage(getApplicationContext(), titleImageView, url, roundParams, null);
                ViewUtil.setVisible(titleView, false);
            }
        } else {
            setTitleText(title);
            ViewUtil.setVisible(titleImageView, false);
        }
        // Search-box mode hides the title image in both cases.
        if (showClipboardGoods()) {
            ViewUtil.setVisible(titleImageView, false);
        }
    }

    private void setTitleText(String title) {
        if (titleView != null) {
            // A null or empty title falls back to the default for the app type.
            if (TextUtils.isEmpty(title)) {
                if (App.isPregnancyApp() || App.isParentingApp()) {
                    titleView.setText(getResources().getString(R.string.eco_yunqi_default_title));

                } else {
                    titleView.setText(getResources().getString(R.string.eco_default_title));
                }
            } else {
                titleView.setText(title);
            }
        }
    }

    @Override
    public void updateHeadSearchWord(String searchword) {
        // A non-empty word is shown and remembered. An empty one falls back to the saved default
        // keyword, and if that is empty too, the box keeps its current text.
        if (TextUtils.isEmpty(searchword)) {
            searchword = "";
        }
        if (searchView != null) {
            if (!TextUtils.isEmpty(searchword)) {
                searchView.setText(searchword);
                searchKeyword = searchword;
            } else {
                String searchWord = SharedPreferencesUtil.getString("search_default_keyword", this);
                if (!TextUtils.isEmpty(searchWord)) {
                    searchView.setText(searchWord);
                    searchKeyword = searchWord;
                }
            }
        }
    }
}
