/*
 * Shows the virtual-coin mall: a pull-to-refresh list of sale items under a header with an
 * optional sign-in bar, a banner carousel, category entries, shop windows and a slogan, plus a
 * custom title bar with the user's coin balance. onCreate parses the arguments, initView and
 * initTitleBar build the views, and setLifecycleReady creates the presenter and asks it for mall
 * data, the red envelope and the coin count. Results come back through the CoinMallView update
 * callbacks, which fill the adapter and header views. From the sign-in entry (comeFrom "1"), a
 * red-envelope dialog, a sign dialog and an inline SignView are chained, so closing one refreshes
 * the next, and a finished sign-in flies a coin toward the coin icon.
 */
package com.quavolix.ecoucoin.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.ecoucoin.R;
import com.quavolix.ecoucoin.adapter.CoinMallAdapter;
import com.quavolix.ecoucoin.model.CoinMallModel;
import com.quavolix.ecoucoin.model.TodaySaleItemModel;
import com.quavolix.ecoucoin.model.abs.CoinMallView;
import com.quavolix.ecoucoin.presenter.CoinMallPresenter;
import com.oblatia.app.common.data.BaseAccountDO;
import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.app.common.model.UCoinSignInModel;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.app.common.util.UrlUtil;
import com.oblatia.ecobase.data.CheckDataModel;
import com.oblatia.ecobase.data.ISignView;
import com.oblatia.ecobase.entitys.ExposureRecordDo;
import com.oblatia.ecobase.global.EcoUriHelper;
import com.oblatia.ecobase.manager.DialogManger;
import com.oblatia.ecobase.manager.EcoController;
import com.oblatia.ecobase.manager.EcoExposureManager;
import com.oblatia.ecobase.model.RedEnvelopeDo;
import com.oblatia.ecobase.model.SaleBannerDo;
import com.oblatia.ecobase.model.SaleCategoryDO;
import com.oblatia.ecobase.model.ShopWindowModel;
import com.oblatia.ecobase.model.TaeTipsModel;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.ui.EcoBaseActivity;
import com.oblatia.ecobase.ui.EcoBaseFragment;
import com.oblatia.ecobase.utils.EcoAnimationUtils;
import com.oblatia.ecobase.utils.EcoListviewFooterHelper;
import com.oblatia.ecobase.utils.EcoStringUtils;
import com.oblatia.ecobase.utils.ShopWindowViewHelp;
import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.ecobase.view.CategoryView;
import com.oblatia.ecobase.view.EcoAKeyTopView;
import com.oblatia.ecobase.view.SignView;
import com.oblatia.ecobase.view.SloganView;
import com.oblatia.ecobase.view.redenvelope.OnUserDismissListener;
import com.oblatia.ecobase.view.redenvelope.RedEnvelopeDialog;
import com.oblatia.ecobase.view.signdialog.EcoSignDialog;
import com.oblatia.ecobase.view.signdialog.EcoSignHelper;
import com.oblatia.ecobase.view.signdialog.OnUcoinDataListener;
import com.oblatia.ecobase.widget.imageloader.BannerImageLoader;
import com.oblatia.ecobase.widget.recycle.WrapAdapter;
import com.oblatia.ecobase.widget.swipetoloadlayout.OnLoadMoreListener;
import com.oblatia.ecobase.widget.swipetoloadlayout.OnRefreshListener;
import com.oblatia.ecobase.widget.swipetoloadlayout.RefreshHeader;
import com.oblatia.ecobase.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.oblatia.framework.io.SharedPreferencesUtil;
import com.oblatia.framework.ui.biz.BizHelper;
import com.oblatia.framework.ui.utils.ProtocolUtil;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.views.RoundedImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 虚拟币商城
 */
public class CoinMallFragment extends EcoBaseFragment implements View.OnClickListener, CoinMallView, ISignView, OnUcoinDataListener {

    private LoadingView loadingView;// 加载视图

    private SwipeToLoadLayout refreshLayout; // 刷新视图
    private RefreshHeader refreshHeader; // 刷新头部
    private RecyclerView recyclerView; // 主列表视图
    private CoinMallAdapter coinMallAdapter; // 主列表Adapter
    private WrapAdapter wrapAdapter; // WrapAdapter

    private SignView signView; // 签到View
    private LinearLayout headerContainer; // header
    private Banner bannerView; // 轮播广告视图
    private CategoryView categoryView; // 分类入口

    private LinearLayout shopWindowContainer; // 橱窗容器
    private ShopWindowViewHelp shopWindowHelper; // 橱窗帮助类

    private SloganView sloganView; // 广告视图

    private View titleBarView; // 标题控件
    private ImageView headerLeftIcon; // 左侧返回按钮
    private TextView headerTitle; // 标题
    private LinearLayout headerSignView; // 右侧签到View
    private TextView headerCoinText; // 虚拟币数量文本
    private ImageView headerCoinIcon; // 虚拟币图标

    /**
     * Kept so onResume and onCheckData can tell whether a sign dialog is already on screen;
     * onCheckData dismisses a showing one and builds a new one, and reuses one that exists but is
     * hidden.
     */
    EcoSignDialog signDialog; // 签到弹窗
    /**
     * Application context, so the coin preference lookup and analytics calls do not hold the
     * activity.
     */
    private Context appContext;

    private String comeFrom = "0"; // 1签到入口 0会员页入口
    private String pageTitle = "";

    /**
     * Drives the back-to-top button; the scroll listener only stores positions above 0, so
     * scrollToTop resets it to 0 itself.
     */
    private int firstVisiblePosition; // 列表第一个可见的Item位置
    private int lastVisiblePosition; // 列表最后一个可见的Item位置

    private CoinMallPresenter presenter;

    /**
     * Filled once in initView from half the screen width and height; the coin-flight animation
     * starts from this point.
     */
    private int[] screenCenter = new int[2]; // 屏幕中心点x,y值

    /**
     * Fires when the sign dialog reports a finished sign-in; the reported number is not used, only
     * the coin animation is played.
     */
    private EcoSignDialog.EcoSignInListener signInListener = new EcoSignDialog.EcoSignInListener() {
        @Override
        public void onSignFinished(String num) {
            playUcoinAnimation();
        }
    };   // 签到提示的监听事件


    @Override
    protected int getLayout() {
        return R.layout.fragment_coin_mall;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Statistics for this page are prepared before any view exists, so later click statistics
        // go to the right page.
        EcoStatisticsManager.getInstance().prepareModel("017000000");
        if (getActivity() instanceof EcoBaseActivity) {
            ((EcoBaseActivity) getActivity()).setStatisticsCurPage("017000000");
        }
        // getActivity() must be non-null here; onCreate runs while the fragment is attached.
        appContext = getActivity().getApplicationContext();
        // Must run before isExcludedPage, which reads comeFrom to choose the event tag;
        // initTitleBar and setLifecycleReady also depend on comeFrom and pageTitle set here.
        checkPresentPrompt();
        isExcludedPage();
    }

    private void checkPresentPrompt() {
        // With no arguments, comeFrom stays "0" and pageTitle stays empty, so the page behaves as
        // the member-page entry with the server or default title.
        Bundle bundle = getArgs();
        if (bundle != null) {
            // Protocol launches carry come_from and title as URI call parameters; plain launches
            // only carry come_from as a bundle string, defaulting to "0".
            if (ProtocolUtil.isFromProtocol(bundle)) {
                comeFrom = EcoStringUtils.getUriCallParam("come_from", bundle);
                pageTitle = EcoStringUtils.getUriCallParam("title", bundle);
            } else {
                comeFrom = bundle.getString("come_from", "0");
            }
            // Read from the bundle whichever way the page was opened, defaulting to true;
            // initTitleBar later applies it to the back icon.
            enabled = bundle.getBoolean("is_show_back_button", true);// 是否显示返回按钮
        }
    }

    private void isExcludedPage() {
        // Despite its name, this only sends one analytics event on entry; the try keeps a failing
        // analytics call from aborting onCreate.
        try {
            Map<String, String> umengMap = new HashMap<>();
            // comeFrom "1" tags the event as coming from sign-in; any other value, including the
            // default "0", tags it as the member coin page.
            String from = comeFrom.equals("1") ? EcoStringUtils.getResString(R.string.event_tag_sign) : EcoStringUtils.getResString(R.string.event_tag_mine_ucoin);
            umengMap.put(EcoStringUtils.getResString(R.string.event_tag_from), from);
            MobclickAgent.onEvent(getContext(), "wdyb", umengMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onFragmentReady() {
        super.onFragmentReady();
        // 统计页面进入
        boolean isSign = comeFrom.equals("1");
        // The page info suffix is the literal "sign" followed by the boolean, so a sign-in entry
        // gives "signtrue" and any other entry gives "signfalse".
        getExposureManager().setPageInfo("017", "sign" + isSign);
        // A fresh extra map is built for the exposure manager, and the sign flag is added before
        // it is handed over, so each exposure carries it.
        TreeMap<String, String> extramMap = EcoExposureManager.getInstance().buildExtraMap("002000000");
        extramMap.put("sign", String.valueOf(isSign));
        getExposureManager().setExtraParams(extramMap);
    }

    @Override
    protected void onCreateData(Bundle savedInstanceState) {
        super.onCreateData(savedInstanceState);
        // initTitleBar must come first: bindListeners sets click listeners on headerLeftIcon and
        // headerSignView, which are only looked up there.
        initTitleBar();
        bindListeners();
    }

    @Override
    protected void setLifecycleReady() {
        super.setLifecycleReady();
        // 网络数据
        presenter = new CoinMallPresenter(this);
        // The red envelope is only asked for on the sign-in entry; its answer arrives in
        // updateRedEnvelope, which shows the dialog or the SignView.
        if (comeFrom.equals("1")) {
            presenter.loadRedEnvelope();
        }
        presenter.loadCoinMall(false);
        // Logged-out users skip the network fetch, so the title bar keeps the cached value written
        // by initTitleBar.
        if (EcoController.getInstance().isLogin()) {
            presenter.fetchCoinNumber();
        }
    }

    /**
     * 显示签到View
     */
    private void hideTopNotify() {
        // Only the sign-in entry gets a SignView; it is created once and inserted at index 0 of
        // the header container, above the banner. The listeners and login state are refreshed on
        // every call.
        if (comeFrom.equals("1")) { // 如果是从签到过来
            if (signView == null) {
                signView = new SignView(getContext());
                headerContainer.addView(signView, 0);
            }
            signView.setOnUcoinDataListener(this); // 设置Ucoin数据监听事件
            signView.setSignView(this)
                    .setActivity(getActivity())
                    .setDisplayMode(0)
                    .updateLoginState();
        }
    }

    private void initTitleBar() {
        titleBarCommon.setCustomTitleBar(R.layout.title_coin_mall);
        titleBarView = titleBarCommon.getTitleBar();
        headerLeftIcon = (ImageView) titleBarView.findViewById(R.id.coin_mall_header_left);
        headerTitle = (TextView) titleBarView.findViewById(R.id.coin_mall_header_title);
        headerSignView = (LinearLayout) titleBarView.findViewById(R.id.coin_mall_header_sign);
        headerCoinText = (TextView) titleBarView.findViewById(R.id.coin_mall_header_coin);
        headerCoinIcon = (ImageView) titleBarView.findViewById(R.id.coin_mall_coin_icon);

        // The sign-in entry already shows the inline SignView, so the title-bar sign button is
        // hidden to avoid a second entry point.
        if (comeFrom.equals("1")) { // 隐藏签到
            ViewUtil.setVisible(headerSignView, false);
        }

        // 非白色标题栏时使用红色标题栏
        if (!isWhiteTitleBar2()) {
            // Background, title, coin text and coin icon are all switched together so white text
            // and the white coin icon stay readable on the red bar.
            titleBarView.findViewById(R.id.title_container).setBackgroundColor(getActivity().getResources().getColor(R.color.red_b));
            headerTitle.setTextColor(getActivity().getResources().getColor(R.color.white_a));
            headerCoinText.setTextColor(getActivity().getResources().getColor(R.color.white_a));
            headerCoinIcon.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.apk_mall_coin_white_icon));

        }

        if (!hasBackButton()) {
            ViewUtil.setVisible(headerLeftIcon, false);
        }
        // A title passed in the launch URI wins; updateTitle also checks pageTitle so a server
        // title does not overwrite it.
        if (!TextUtils.isEmpty(pageTitle)) {
            headerTitle.setText(pageTitle);
        }
        // Shows the coin count cached in shared preferences under the user id followed by "coin",
        // defaulting to 0, until updateCoinNumber replaces it with the fetched value.
        headerCoinText.setText(SharedPreferencesUtil.getInt(BeanManager.getInstance().getUserId(appContext) + "coin", appContext, 0) + "");

        ViewUtil.setVisible(headerLeftIcon, enabled); // 是否显示左侧按钮
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

        loadingView = (LoadingView) rootView.findViewById(R.id.coin_mall_loadding_view);
        refreshLayout = (SwipeToLoadLayout) rootView.findViewById(R.id.coin_mall_refresh);
        refreshHeader = (RefreshHeader) rootView.findViewById(R.id.coin_mall_refresh_header);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.coin_mall_recycleview);
        // 如果已知RecyclerView的大小不会因Adapter内容变化而变化的话，调用setHasFixedSize(true)方法能提高RecyclerView的性能
        recyclerView.setHasFixedSize(true);
        // Adapter 初始化
        coinMallAdapter = new CoinMallAdapter(getActivity());
        // The mall adapter is wrapped so a header and footer can be added around its items;
        // notifications after data changes go to the wrapper.
        wrapAdapter = new WrapAdapter(coinMallAdapter);
        recyclerView.setAdapter(wrapAdapter);
        // LayoutManager 初始化,默认是列表布局
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        // 添加头部
        addHeaderView();
        initScreenCenter();
    }

    /**
     * 初始化屏幕中心点坐标,用于计算动画路径
     */
    private void initScreenCenter() {
        // Integer halves of the screen size; for a 1080 x 1920 screen the animation starts at
        // (540, 960).
        screenCenter[0] = DeviceUtils.getScreenWidth(getActivity()) / 2;
        screenCenter[1] = DeviceUtils.getScreenHeight(getActivity()) / 2;
    }

    private void bindListeners() {
        headerLeftIcon.setOnClickListener(this); // 返回按钮点击事件
        headerSignView.setOnClickListener(this); // 签到入口点击事件
        // Tapping the loading view reloads the mall data, used to retry after a failed first load.
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {  // 重新加载
                presenter.loadCoinMall(false);
            }
        });

        this.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                onPullRefresh();
            }
        });

        // 一键返回栏目顶部
        aKeyTopView.setOnAKeyTopClickListener(new EcoAKeyTopView.OnAKeyTopClickListener() {
            @Override
            public void onAKeyTopClick() {
                scrollToTop();
            }
        });

        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 获取第一个可见的Item position
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) CoinMallFragment.this.recyclerView.getLayoutManager();
                int currentFirstVisible = linearLayoutManager.findFirstVisibleItemPosition();
                // Position 0 is never stored, so scrolling back to the very top by hand leaves the
                // last positive value in place.
                if (currentFirstVisible > 0) {
                    firstVisiblePosition = currentFirstVisible;
                }
                // 置顶图标显示与隐藏
                if (firstVisiblePosition < 12) {
                    aKeyTopView.hide();
                } else {
                    aKeyTopView.show();
                }
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // 没有更多数据
                refreshLayout.setLoadingMore(false);
            }
        });

        // This listener is set through the single-listener setter, separately from the one added
        // above; RecyclerView notifies both.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 记录最后可见的Item位置
                if (CoinMallFragment.this.recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    lastVisiblePosition = ((GridLayoutManager) CoinMallFragment.this.recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                } else if (CoinMallFragment.this.recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    lastVisiblePosition = ((LinearLayoutManager) CoinMallFragment.this.recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // 从其他页面返回以后刷新签到
        long userId = BizHelper.getInstance().getUserId();
        // On return from another page the sign state is refreshed only on the sign-in entry, after
        // the red envelope was opened, when today is not yet signed for this user, and when no
        // sign dialog is on screen.
        if (comeFrom.equals("1") && EcoSignHelper.isRedEnvelopeOpened() && EcoSignHelper.isNotSignedToday(true, String.valueOf(userId)) && (signDialog == null || !signDialog.isShowing())) {
            // If no SignView exists yet, hideTopNotify creates it and loads its state; otherwise
            // the existing one just reloads its sign data.
            if (signView == null) {
                hideTopNotify();
            } else {
                signView.loadSignData();
            }
        }
    }

    /**
     * 签到入口打开红包弹窗
     *
     * @param redEnvelopeDo
     */
    @Override
    public void updateRedEnvelope(RedEnvelopeDo redEnvelopeDo) {
        // The envelope counts as present only if it exists and has a non-empty picture URL; the
        // saved count is 1 when present and 2 when not, and onCheckData treats 2 as clearing the
        // way for the sign dialog.
        boolean hasProtocol = !(redEnvelopeDo == null || TextUtils.isEmpty(redEnvelopeDo.getPictureUrl()));
        if (hasProtocol) {
            EcoSignHelper.saveRedEnvelopeCount(1);
        } else {
            EcoSignHelper.saveRedEnvelopeCount(2);
        }

        // The dialog is shown only once per opening; if the envelope was already opened or has no
        // picture, the flow goes straight to the SignView.
        if (hasProtocol && !EcoSignHelper.isRedEnvelopeOpened()) {
            RedEnvelopeDialog redDialog = RedEnvelopeDialog.create(getContext(), redEnvelopeDo, 1);
            // Closing the envelope, whatever its result, creates or reloads the SignView, which
            // leads on to the sign check.
            redDialog.setOnUserDismissListener(new OnUserDismissListener() {  // 刷新签到

                @Override
                public void onDismiss(boolean isSuccess) {
                    if (signView == null) {
                        hideTopNotify();
                    } else {
                        signView.loadSignData();
                    }
                }
            });
            // The dialog goes through the shared dialog queue rather than being shown directly;
            // showNext asks the queue to display its next dialog.
            DialogManger.getInstance().addDialog(redDialog, 15);
            DialogManger.getInstance().showNext();
            // The exposure is recorded at position 0 with the envelope's redirect URL; a failure
            // here is only logged so it cannot stop the dialog.
            try {
                // 曝光
                String exposureType = "sign_red_envelope";
                int pos = 0;
                ExposureRecordDo erd = ExposureRecordDo.getDo(exposureType, String.valueOf(pos));
                erd.redirectUrl = redEnvelopeDo.redirectUrl;
                onExposureRecord(10000, erd);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            hideTopNotify();
        }
    }

    /**
     * 签到入口弹框
     */
    @Override
    public void onCheckData(CheckDataModel checkDataModel) {
        // 获取用户id
        long userId = BizHelper.getInstance().getUserId();
        // Nothing is shown for a null check result, a logged-out user or a day already checked in
        // according to the server.
        if (checkDataModel != null && EcoController.getInstance().isLogin() && !checkDataModel.today_check) {

            // The sign dialog waits until the red envelope was opened or is known to be absent
            // (count 2), and until today is still unsigned locally for this user.
            if ((EcoSignHelper.isRedEnvelopeOpened() || EcoSignHelper.getRedEnvelopeCount() == 2) && EcoSignHelper.isNotSignedToday(true, String.valueOf(userId))) {
                // A dialog still on screen is dismissed and dropped, so the new check data never
                // lands in a dialog the user is already looking at.
                if (signDialog != null && signDialog.isShowing()) {// 有弹窗先关闭
                    signDialog.dismiss();
                    signDialog = null;
                }
                if (signDialog == null) {
                    signDialog = EcoSignDialog.create(getContext(), 1);
                }
                signDialog.bindCheckData(checkDataModel);
                signDialog.setUcoinDataListener(this);
                // The sign-in listener ties a successful sign-in in this dialog to
                // playUcoinAnimation.
                signDialog.addSignInListener(signInListener);

                DialogManger.getInstance().addDialog(signDialog, 3);
                DialogManger.getInstance().showNext();
            }
        }
    }

    @Override
    public void onUcoinSignIn(UCoinSignInModel ucoinSignInModel) {
        // With a result, the SignView applies it directly; with null it reloads its sign data from
        // scratch. Without a SignView the call does nothing.
        if (signView != null) {
            if (ucoinSignInModel != null) {
                signView.handleSignInResult(ucoinSignInModel, false);
            } else {
                signView.loadSignData();
            }
        }
    }

    /**
     * 金币符飞向动画 是否可以播放
     *
     * @return
     */
    private boolean isUcoinAnimationReady() {
        // The flight needs the SignView's coin icon location as exactly an x, y pair and a live
        // activity; otherwise no animation starts.
        return signView != null
                && signView.getUcoinIcLocation() != null
                && signView.getUcoinIcLocation().length == 2
                && getActivity() != null
                && !getActivity().isFinishing();
    }


    /**
     * 渲染金币跳动动画
     * 金币符从屏幕中心跳到Ucoin图标
     */
    private void playUcoinAnimation() {
        if (isUcoinAnimationReady()) {
            final int[] ucoinIcLocation = signView.getUcoinIcLocation();
            // The moving coin view is looked up in the activity's layout, not this fragment's, and
            // the animation is skipped if the activity has none.
            final View animationSource = getActivity().findViewById(R.id.iv_ucoin_animation_source);

            if (animationSource != null) {

                final EcoAnimationUtils.BezierUpdatedListener bezierListener = new EcoAnimationUtils.BezierUpdatedListener() {
                    @Override
                    public void onBezierUpdated(ValueAnimator valueAnimator, float[] floats) {
                        // Each update moves the coin by translation; updates with fewer than two
                        // values are ignored.
                        if (animationSource != null && floats != null && floats.length >= 2) {
                            animationSource.setTranslationX(floats[0]);
                            animationSource.setTranslationY(floats[1]);
                        }
                    }
                };

                // The animator is started directly on the main thread; from any other thread it is
                // posted to the coin view so it starts on the UI thread.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    // The path runs from the screen center to the SignView's coin icon location;
                    // ucoinAnimatorListener handles the end.
                    EcoAnimationUtils.startBezierAnimator(screenCenter[0],
                            screenCenter[1],
                            ucoinIcLocation[0] + 0, ucoinIcLocation[1],
                            600,
                            animationSource, bezierListener, null, ucoinAnimatorListener);
                } else {
                    animationSource.post(new Runnable() {
                        @Override
                        public void run() {
                            EcoAnimationUtils.startBezierAnimator(screenCenter[0],
                                    screenCenter[1],
                                    ucoinIcLocation[0] + 0,
                                    ucoinIcLocation[1],
                                    600,
                                    animationSource, bezierListener, null, ucoinAnimatorListener);
                        }
                    });
                }

            }
        }
    }

    /**
     * At the end of the flight the moving coin is hidden and the profile coin icon is shaken, both
     * only while the activity is still alive; start, cancel and repeat do nothing.
     */
    private Animator.AnimatorListener ucoinAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                View animationSource = getActivity().findViewById(R.id.iv_ucoin_animation_source);
                if (animationSource != null) {
                    animationSource.setVisibility(View.GONE);
                }
                // Either the shake animation or the target icon may be missing from the activity,
                // and then no shake is played.
                Animation ucoinRoteAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake_animation_xy);
                ImageView ucoinIcImageView = (ImageView) getActivity().findViewById(R.id.iv_profile_ucoin_ic);
                if (ucoinRoteAnimation != null && ucoinIcImageView != null) {
                    ucoinIcImageView.startAnimation(ucoinRoteAnimation);
                }
            }
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };

    /** The user has to log in to sign in: the sign-in bar shows the login prompt again. */
    @Override
    public void onLogin() {
        // Before the sign-in view exists there is nothing to update, so the call does nothing.
        if (signView != null) {
            signView.updateLoginState();
        }
    }

    /**
     * 一键返回顶部
     */
    private void scrollToTop() {
        // Does nothing while the list is empty; the header and footer are not counted because only
        // the mall adapter is asked.
        if (coinMallAdapter != null && coinMallAdapter.getItemCount() > 0) {

            MobclickAgent.onEvent(appContext, "zxtm-db");
            // Reset by hand because the scroll listener never stores position 0, which would
            // otherwise keep the button logic on the old position.
            firstVisiblePosition = 0;
            recyclerView.scrollToPosition(0);
            aKeyTopView.hide();
        }
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by id; the sign entry opens the shared sign-in page through
        // EcoController.
        if (v.getId() == headerLeftIcon.getId()) { // 返回按钮
            getActivity().finish();
        } else if (v.getId() == headerSignView.getId()) { // 签到入口
            EcoController.getInstance().openSignIn();// 立即签到
        }
    }


    /**
     * 下拉刷新
     */
    private void onPullRefresh() {
        // The spinner and header animation are started before the reload; updateItem stops both
        // when the data returns.
        this.refreshLayout.setRefreshing(true);
        this.refreshHeader.onRefresh();
        presenter.loadCoinMall(true);
        // Also refreshes the sign state or the coin count, so a pull updates the title bar or
        // SignView as well as the list.
        isPromptBlocking();// 刷新签到或虚拟币数据
    }

    /**
     * 添加头部容器
     */
    private void addHeaderView() {
        // Inflated without a parent and added as a list header, so the banner, categories, shop
        // windows and slogan scroll with the items.
        headerContainer = (LinearLayout) ViewUtil.getInflater(getContext()).inflate(R.layout.header_coin_mall, null);
        bannerView = (Banner) headerContainer.findViewById(R.id.coin_mall_banner);
        categoryView = (CategoryView) headerContainer.findViewById(R.id.coin_mall_category_view);
        shopWindowContainer = (LinearLayout) headerContainer.findViewById(R.id.coin_mall_shop_window);
        sloganView = (SloganView) headerContainer.findViewById(R.id.coin_mall_slogan);
        wrapAdapter.addHeaderView(headerContainer);
    }

    private void addFooterView() {
        // 添加列表底部
        View loadingMoreView = EcoListviewFooterHelper.inflateFooter(LayoutInflater.from(getActivity()), R.layout.footer_coin_mall);
        // The footer is fixed in the COMPLETE state with its message, matching the load-more
        // listener that never loads anything.
        EcoListviewFooterHelper.setFooterState(loadingMoreView, EcoListviewFooterHelper.ListViewFooterState.COMPLETE, "暂时木有啦，每天都会上新哟~");
        wrapAdapter.addFooterView(loadingMoreView);
    }

    @Override
    public void updateCategroy(final List<SaleCategoryDO> categories) {
        // Fewer than four categories hides the whole category row; for example three entries are
        // not shown at all.
        if (categories != null && categories.size() >= 4) { // 如果有4个以上在显示
            ViewUtil.setVisible(categoryView, true);
            categoryView.setCategories(categories);
            categoryView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // 友盟统计
                        MobclickAgent.onEvent(getActivity(), "wdyb-hd" + (position + 1));
                        // 获取分类
                        SaleCategoryDO saleCategoryDO = categories.get(position);
                        // 快速统计
                        EcoStatisticsManager.getInstance().prepareModel("017");
                        // The map is built from the category id, then the redirect URL's query
                        // parameters are merged in, and those replace any key already present.
                        Map<String, Object> extramMap = EcoStatisticsManager.getInstance().getParamsWithClickId("" + saleCategoryDO.id);
                        extramMap.put("functional_category_id", "" + saleCategoryDO.id);
                        extramMap.putAll(EcoStringUtils.parseQueryParams(saleCategoryDO.redirect_url));
                        EcoStatisticsManager.getInstance().sendPageStatisticsNoUpload("003000", position, extramMap);

                        // 协议跳转
                        EcoUriHelper.openUri(getActivity(), saleCategoryDO.redirect_url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            ViewUtil.setVisible(categoryView, false);
        }
    }

    @Override
    public void updateItem(CoinMallModel coinMallModel) {
        refreshLayout.setVisibility(View.VISIBLE);
        // coinMallModel must not be null. Only the first template's item list reaches the adapter;
        // further templates are ignored.
        List<CoinMallModel.CoinMallTempModel> tempModls = coinMallModel.item_list;
        if (tempModls != null && tempModls.size() != 0) {
            List<TodaySaleItemModel> todaySaleItemModels = tempModls.get(0).item_list;
            coinMallAdapter.setData(todaySaleItemModels);
            // The wrapper is notified rather than the inner adapter, so header and footer
            // positions stay in step.
            wrapAdapter.notifyDataSetChanged();
        }

        // 停止下拉刷新
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
            refreshHeader.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshHeader.onComplete();
                }
            }, 350L);
        }

        // 显示尾巴
        if (wrapAdapter.getFootersCount() == 0) {
            addFooterView();
        }
    }


    @Override
    public void updateShopWindows(CoinMallModel coinMallModel) {
        List<ShopWindowModel> windowModels = coinMallModel.shopwindow_list;
        // A null or empty window list hides the container; otherwise a single helper is created
        // once and reused for every later render.
        if (windowModels == null || (windowModels != null && windowModels.size() == 0)) {
            ViewUtil.hide(shopWindowContainer);
        } else {
            ViewUtil.setVisible(shopWindowContainer, true);
            if (shopWindowHelper == null) {
                shopWindowHelper = new ShopWindowViewHelp(getActivity(), getActivity().getApplicationContext(), shopWindowContainer, "");
            }
            shopWindowHelper.renderModels(windowModels);
        }
    }


    @Override
    public void updateLoading(int status) {
        // Only an empty list shows the loading, error or empty status passed in; once items exist,
        // any status is replaced by 0.
        if (coinMallAdapter.getItemCount() == 0) {
            loadingView.setStatus(status);
        } else {    // 将loading视图隐藏
            loadingView.setStatus(0);
        }
    }

    @Override
    public void updateTips(TaeTipsModel taeTipsModel) {
        // taeTipsModel must not be null; a null or empty label leaves the header's current refresh
        // text unchanged.
        String refreshLabel = taeTipsModel.getRefreshingLabel();
        if (!StringUtils.isNull(refreshLabel)) {
            refreshHeader.setRefreshText(refreshLabel);
        }
    }

    @Override
    public void updateTitle(CoinMallModel coinMallModel) {
        // A title from the launch URI blocks any change; otherwise the server's header_title is
        // used, falling back to the coin_mall string when it is empty.
        if (TextUtils.isEmpty(pageTitle)) {
            if (!TextUtils.isEmpty(coinMallModel.header_title)) {
                headerTitle.setText(coinMallModel.header_title);
            } else {
                headerTitle.setText(getResources().getString(R.string.coin_mall));
            }
        }
    }

    @Override
    public void updateCoinNumber(String coinNumber) {
        // Replaces the cached count shown by initTitleBar.
        headerCoinText.setText(coinNumber);
    }

    @Override
    public void updateSlogan(CoinMallModel coinMallModel) {
        // 横幅广告区
        List<CoinMallModel.CoinMallTempModel> tempModls = coinMallModel.item_list;
        // The slogan comes from the first template, the same one whose items fill the list.
        if (tempModls != null && tempModls.size() != 0) {
            CoinMallModel.CoinMallTempModel modl = tempModls.get(0);
            sloganView.updateSlogan(modl.slogan_picture, modl.update_msg);
        }
    }

    @Override
    public void updateBanner(final List<SaleBannerDo> banners) {
        // banner广告区
        final int MAX_BANNER_SIZE = 6;
        // A null or empty list hides the banner; otherwise at most six images are shown, so eight
        // banners give six URLs.
        if (banners == null || (banners != null && banners.size() == 0)) {
            ViewUtil.hide(bannerView);
        } else {
            ViewUtil.setVisible(bannerView, true);
            // The height comes from the first banner's image only and is passed to the image
            // loader for every page.
            int height = computeBannerHeight(banners.get(0));
            int size = banners.size() <= MAX_BANNER_SIZE ? banners.size() : MAX_BANNER_SIZE;
            String[] urls = new String[size];
            for (int i = 0; i < size; i++) {
                urls[i] = banners.get(i).picture_url;
            }
            // Several images get autoplay, a delay, a style and an indicator position; a single
            // image only gets style 0 and the loader.
            if (size != 1) {
                bannerView
                        .setDelayTime(5000)
                        .setBannerStyle(1)
                        .setIndicatorGravity(7)
                        .setImageLoader(new BannerImageLoader(height));
            } else {
                bannerView
                        .setBannerStyle(0)
                        .setImageLoader(new BannerImageLoader(height));
            }

            bannerView.update(Arrays.asList(urls));
            bannerView.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    try {
                        // 友盟统计
                        Map<String, String> kv = new HashMap<>();
                        kv.put("banner", "" + position);
                        MobclickAgent.onEvent(appContext, "wdyb-banner", kv);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Click position indexes the full banner list; as only its first six entries
                    // were shown, positions 0 to 5 match the same banners.
                    try {
                        // 快速统计
                        SaleBannerDo saleBannerDo = banners.get(position);
                        EcoStatisticsManager.getInstance().prepareModel("017");
                        Map<String, Object> extramMap = EcoStatisticsManager.getInstance().getParamsWithClickId("" + saleBannerDo.id);
                        extramMap.put("banner_id", "" + saleBannerDo.id);
                        EcoStatisticsManager.getInstance().sendPageStatisticsNoUpload("002000", position, extramMap);

                        // 跳转url
                        EcoUriHelper.openUri(getActivity(), saleBannerDo.redirect_url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 计算banner广告位的高度
     *
     * @param bannerDo
     * @return
     */
    private int computeBannerHeight(SaleBannerDo bannerDo) {
        // Changes the banner's layout params in place and requests a layout, so the returned
        // height is also what the view is given.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bannerView.getLayoutParams();
        int[] widtnAndHeight = UrlUtil.getImageSize(bannerDo.picture_url);
        // With a known size the height keeps the image aspect ratio at full screen width: a 750 x
        // 300 image on a 1080-wide screen gives 1080 * 300 / 750 = 432. Above 2000 it falls back
        // to a third of the screen height.
        if (widtnAndHeight != null && widtnAndHeight.length == 2) {
            params.height = DeviceUtils.getScreenWidth(getActivity().getApplicationContext()) * widtnAndHeight[1] / widtnAndHeight[0];
            if (params.height > 2000) {
                params.height = DeviceUtils.getScreenHeight(getActivity().getApplicationContext()) / 3;
            }
        } else {
            // Without a readable image size the banner takes a quarter of the screen height, for
            // example 480 on a 1920-high screen.
            params.height = DeviceUtils.getScreenHeight(getActivity().getApplicationContext()) / 4;
        }
        int height = params.height;
        bannerView.requestLayout();
        return height;
    }

    /**
     * 用户头像
     */
    @Override
    public void showUserPhoto(RoundedImageView userPhoto) {
        EcoController.getInstance().showAvatar(getActivity(), userPhoto);
    }

    /**
     * 登录成功后刷新签到或虚拟币数据
     */
    public void onEventMainThread(LoginEvent<BaseAccountDO> event) {
        // Only a successful login with account data triggers the refresh; failed or empty events
        // are ignored.
        if (event != null && event.isSuccess() && event.data != null) {
            isPromptBlocking();
        }
    }

    /**
     * 刷新签到或虚拟币数据
     */
    public void isPromptBlocking() {
        // On the sign-in entry with a SignView, the red-envelope request restarts the chain that
        // updates the SignView; in every other case only the coin count is fetched.
        if (signView != null && comeFrom.equals("1")) {  // 如果是从签到入口进来的
            presenter.loadRedEnvelope();
        } else {
            presenter.fetchCoinNumber();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the statistics model held for this page source when the fragment is destroyed.
        EcoStatisticsManager.getInstance().popModelForSource("017");
    }
}
