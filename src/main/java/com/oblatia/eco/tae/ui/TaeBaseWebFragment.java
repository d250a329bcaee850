/*
 * Hosts a WebView that shows Alibaba trade pages through AliTaeHelper.showEcoPage. It adds a title
 * bar, pull-to-refresh, a loading or error view and an optional authorization view. initView
 * either shows the auth view or calls loadPage. loadPage checks the network, rebinds the views,
 * reads the title strings in setLifecycleReady and then starts the page with an isv_code parameter
 * and the trade callback. The web and chrome clients report back through onPageChange,
 * onUrlLoading, onError and the title methods, which hide the loading view, track Alibaba URLs,
 * and switch the title and share button by URL. Subclasses supply the page config through
 * checkPresentPrompt and the page through isPromptBlocking.
 */
package com.oblatia.eco.tae.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.eco.tae.R;
import com.oblatia.eco.tae.entitys.EcoTaeWebViewBaseVO;
import com.oblatia.eco.tae.entitys.EcoTaeWebViewDetailVO;
import com.oblatia.eco.tae.manager.AliTaeHelper;
import com.oblatia.eco.tae.manager.AliTaeManager;
import com.oblatia.eco.tae.manager.EcoTaeBaseWebViewClient;
import com.oblatia.eco.tae.manager.TaeWebChromeClient;
import com.oblatia.eco.tae.manager.TaeWebChromeListener;
import com.oblatia.ecobase.event.LoginStatusEvent;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.statistics.EcoTaePageEnum;
import com.oblatia.ecobase.statistics.EcoTaeStatisticsManager;
import com.oblatia.ecobase.ui.EcoBaseFragment;
import com.oblatia.ecobase.utils.EcoStringUtils;
import com.oblatia.ecobase.utils.UrlUtil;
import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.ecobase.widget.swipetoloadlayout.OnRefreshListener;
import com.oblatia.ecobase.widget.swipetoloadlayout.RefreshHeader;
import com.oblatia.ecobase.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.oblatia.framework.common.App;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.io.SharedPreferencesUtil;
import com.oblatia.framework.ui.biz.BizHelper;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * WebView的容器fragment
 */
public abstract class TaeBaseWebFragment<T extends EcoTaeWebViewBaseVO> extends EcoBaseFragment implements EcoTaeBaseWebViewClient.onWebViewClientListener, TaeWebChromeListener {
    /**
     * Found in bindViews, with load-more off and pull-to-refresh on only when hideTopNotify
     * returns true.
     */
    protected SwipeToLoadLayout refreshLayout;
    protected LoadingView loadingView;
    protected LinearLayout authView;
    /**
     * Page config from checkPresentPrompt, read by bindViews and the update methods for title bar
     * visibility, the close button, the share button and custom titles.
     */
    protected T webViewVO;
    protected TextView customTitleView;
    protected TextView shareButton;
    protected ImageView backButton;
    protected View backTextView;
    protected View titleBar;
    /**
     * Created in initView; trackPage and trackUrl are only called when it is non-null.
     */
    EcoTaeStatisticsManager statisticsManager;
    private RefreshHeader refreshHeader;
    /**
     * Null until bindViews runs, which happens only inside loadPage when the network is available,
     * so shareProduct and handleBackPress check it for null.
     */
    private WebView webView;
    /**
     * Created lazily by getWebViewClient and reused on every load.
     */
    private EcoTaeBaseWebViewClient webViewClient;
    private TaeWebChromeClient chromeClient;
    /**
     * Set true by the first onPageChange and never reset in this class.
     */
    private boolean pageLoaded = false;
    /**
     * Created on the first load and kept, so each load overwrites the same isv_code entry.
     */
    private Map<String, String> extraParams;
    /**
     * These title strings stay null until setLifecycleReady runs during the first networked
     * loadPage; getTaeTitle returns them as they are.
     */
    private String taobaoTitle;
    private String tmallTitle;
    private String cartTitle;
    private String orderTitle;
    private String orderDetailTitle;
    /**
     * Passed to showEcoPage on every load and gives trade results from the SDK to the pay dialogs.
     */
    AlibcTradeCallback tradeCallback = new AlibcTradeCallback() {

        @Override
        public void onTradeSuccess(AlibcTradeResult result) {
            MobclickAgent.onEvent(getActivity(), "fkcg");
            showPaySuccessDialog(getActivity(), result, "支付成功");
        }

        @Override
        public void onFailure(int code, String msg) {
            MobclickAgent.onEvent(getActivity(), "zfsb");
            // Only the failure codes listed here open the failure dialog; any other code only logs
            // the analytics event.
            if (code == 805 || code == 808 || code == 806 || code == 807 || code == 809 || code == 10010) {
                showPayFailedDialog(getActivity());
            }

        }
    };

    /**
     * 是否已有页面加载完成
     *
     * @return
     */
    public boolean onLoadFailed() {
        return pageLoaded;
    }


    /**
     * 默认的页面配置，不展示标题栏
     *
     * @return
     */
    protected EcoTaeWebViewBaseVO isExcludedPage() {
        // Builds a fresh config each call: empty title, close shown, clicks open a new page, title
        // bar hidden.
        EcoTaeWebViewBaseVO excludePageVO = new EcoTaeWebViewBaseVO();
        excludePageVO.setCustomTitle("");
        excludePageVO.setShowClose(true);
        excludePageVO.setClickOpenNewPage(true);
        excludePageVO.setShowTitleBar(false);
        return excludePageVO;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_tae_web_view;
    }

    @Override
    protected void initTitleBarStyle() {
        super.initTitleBarStyle();
        getTitleBar().setCustomTitleBar(-1);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Assigned before loadPage below, because bindViews reads webViewVO.isShowTitleBar() and
        // updateBackButton reads isShowClose() without a null check.
        webViewVO = checkPresentPrompt();
        statisticsManager = new EcoTaeStatisticsManager(getContext().getApplicationContext());
        authView = (LinearLayout) view.findViewById(R.id.tae_auth_view);
        loadingView = (LoadingView) view.findViewById(R.id.loading_webview);
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPage();
            }
        });
        View backButtonView = view.findViewById(R.id.com_taobao_tae_sdk_web_view_title_bar_back_button);
        // The layout may lack the back button, so the cast and listener are applied only when the
        // view exists.
        if (backButtonView != null) {
            backButton = (ImageView) backButtonView;
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleBackPress();
                }
            });
        }
        backTextView = view.findViewById(R.id.com_taobao_tae_sdk_web_view_title_back_tv);
        // Bound here for the initial layout so close works even before a load; bindViews later
        // rebinds this view to closePage as well.
        backTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });
        // On the auth path nothing loads until onEventMainThread receives a login event.
        if (isAuthRequired()) {
            showAuthView();
        } else {
            loadPage();
        }
    }

    /**
     * The return value becomes the refresh-enabled flag in bindViews, so by default
     * pull-to-refresh is off.
     */
    protected boolean hideTopNotify() {
        return false;
    }

    ;

    protected boolean isAuthRequired() {
        return false;
    }

    ;

    /**
     * 展示授权页
     */
    protected void showAuthView() {
        ViewUtil.setVisible(authView, true);
    }


    /**
     * Without network it only shows the no-network status; the loading view's click listener from
     * initView calls loadPage again as a retry. Each networked call rebinds all views and
     * listeners and builds a new chrome client.
     */
    protected void loadPage() {
        ViewUtil.setVisible(authView, false);
        ViewUtil.setVisible(loadingView, true);
        if (NetWorkStatusUtils.isNetworkAvailable(getContext())) {
            loadingView.setStatus(LoadingView.STATUS_LOADING);
            // Must come before loadPageWithParams, which passes webView and chromeClient into
            // showEcoPage.
            bindViews(getRootView());
            // Fills the title strings before any page can report a change through onPageChange.
            setLifecycleReady();
            loadPageWithParams();
        } else {
            ViewUtil.setVisible(loadingView, true);
            loadingView.setStatus(LoadingView.STATUS_NONETWORK);
        }
    }

    private void bindViews(View rootView) {
        titleBar = rootView.findViewById(R.id.tae_title_bar);
        if (titleBar != null) {
            // The title bar is shown or hidden purely from the config.
            ViewUtil.setVisible(titleBar, webViewVO.isShowTitleBar());
        }

        webView = (WebView) rootView.findViewById(R.id.tae_webview);
        View backButtonView = rootView.findViewById(R.id.com_taobao_tae_sdk_web_view_title_bar_back_button);
        if (backButtonView != null) {
            backButtonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleBackPress();
                }
            });
        }

        refreshLayout = (SwipeToLoadLayout) rootView.findViewById(R.id.base_tae_refresh);
        refreshHeader = (RefreshHeader) rootView.findViewById(R.id.base_tae_refresh_header);
        refreshLayout.setLoadMoreEnabled(false);
        refreshLayout.setRefreshEnabled(hideTopNotify());
        backTextView = rootView.findViewById(R.id.com_taobao_tae_sdk_web_view_title_back_tv);
        backTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });
        shareButton = (TextView) rootView.findViewById(R.id.com_taobao_tae_sdk_web_view_title_bar_shared_button_tv);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareProduct();
            }
        });

        customTitleView = (TextView) rootView.findViewById(R.id.com_taobao_tae_sdk_web_view_custom_title);
        updateBackButton();
        updateShareButton();

        // checkPresentPrompt is called again here, so the chrome client gets its own config object
        // from the subclass rather than webViewVO.
        chromeClient = new TaeWebChromeClient(getActivity(), checkPresentPrompt(), this);
        if (webViewVO != null) {
            setCustomTitle(webViewVO.getCustomTitle());
        }
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads through loadPageWithParams; onPageChange stops the spinner when
                // the next page reports in.
                refreshLayout.setRefreshing(true);
                refreshHeader.onRefresh();
                loadPageWithParams();
            }
        });
    }

    /**
     * Runs the page's PsEcoTaeshare JavaScript function; it does nothing before bindViews has
     * found the WebView.
     */
    protected void shareProduct() {
        MobclickAgent.onEvent(getActivity(), "spxq-djfx");
        if (webView != null) {
            webView.loadUrl("javascript:PsEcoTaeshare()");
        }
    }

    private void updateBackButton() {
        if (backTextView != null) {
            // INVISIBLE rather than GONE keeps the title bar layout stable when close is hidden.
            if (!webViewVO.isShowClose()) {
                backTextView.setVisibility(View.INVISIBLE);
            } else {
                backTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateShareButton() {
        // With the share switch off, the button is hidden (when a config exists). With it on, only
        // an EcoTaeWebViewDetailVO config shows it; for example a plain EcoTaeWebViewBaseVO hides
        // it.
        if (!isShareEnabled() || (webViewVO == null)) {
            if (webViewVO != null) {
                hideShareButton();
            }
            return;
        }
        if (webViewVO instanceof EcoTaeWebViewDetailVO) {
            showShareButton();
        } else {
            hideShareButton();
        }
    }

    private void setCustomTitle(String customTitle) {
        if (customTitleView != null) {
            customTitleView.setText(customTitle);
        }
    }

    protected void showShareButton() {
        // Rechecks the switch, so the share button stays hidden when the switch is off even on
        // item detail pages.
        if (!isShareEnabled() || shareButton == null || webViewVO == null) {
            return;
        }

        shareButton.setVisibility(View.VISIBLE);
    }

    /**
     * 检查分享开关
     *
     * @return
     */
    protected boolean isShareEnabled() {
        // Defaults to true when the eco_share_switch key has never been stored.
        return SharedPreferencesUtil.getBoolean(getContext(), "eco_share_switch", true);
    }

    protected void hideShareButton() {
        if (shareButton != null) {
            shareButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns the page passed to showEcoPage; it is called twice per load.
     */
    protected abstract AlibcBasePage isPromptBlocking();

    /**
     * Called in initView and again in every bindViews, so the subclass should return an equivalent
     * config each time.
     */
    protected abstract T checkPresentPrompt();


    @Override
    protected void setLifecycleReady() {


        // Read from resources on every networked loadPage, which also resets any title set earlier
        // through onRecommendClick or setCartTitle.
        taobaoTitle = getResources().getString(R.string.taobao);
        tmallTitle = getResources().getString(R.string.tmall);
        cartTitle = getResources().getString(R.string.pomelostreet_cart);

        orderTitle = getResources().getString(R.string.eco_order_title);
        orderDetailTitle = getResources().getString(R.string.eco_order_detail_title);

    }


    public String getOrderTitle() {
        return orderTitle;
    }

    /**
     * Replaces the title later used for order list and detail URLs and returned by getTaeTitle(2).
     */
    public void onRecommendClick(String title) {
        orderTitle = title;
    }

    public String getCartTitle() {
        return cartTitle;
    }

    public void setCartTitle(String title) {
        cartTitle = title;
    }

    /**
     * 显示淘宝支付成功弹窗
     */
    public void showPaySuccessDialog(final Activity activity, final AlibcTradeResult result, String payMsg) {
        // A single-button dialog; both onOk and onCancle send page statistics with the success
        // parameters built from the trade result.
        final XiuAlertDialog dialog = new XiuAlertDialog(activity, payMsg, null);
        dialog.setButtonOkText("继续购物").showOneButton().setOnClickListener(new XiuAlertDialog.onDialogClickListener() {

            @Override
            public void onOk() {
                MobclickAgent.onEvent(activity, "fkcg-jx");

                // prepareModel and popModelForSource bracket each send with the same source id, so
                // the model is pushed and removed around one statistics call.
                EcoStatisticsManager.getInstance().prepareModel("034");
                EcoStatisticsManager.getInstance().sendPageStatisticsWithMap("001000", "", "", 0, buildPayResultParams(result, true));
                EcoStatisticsManager.getInstance().popModelForSource("034");
            }

            @Override
            public void onCancle() {

                MobclickAgent.onEvent(activity, "fkcg-wddd");
                EcoStatisticsManager.getInstance().prepareModel("034");
                EcoStatisticsManager.getInstance().sendPageStatisticsWithMap("003000", "", "", 0, buildPayResultParams(result, true));
                EcoStatisticsManager.getInstance().popModelForSource("034");
            }

        });
        dialog.show();
    }

    /**
     * 显示支付失败弹窗
     */
    public void showPayFailedDialog(final Activity activity) {
        // A stored message takes priority; the resource string is used when StringUtils.isNull
        // reports none.
        String message = FileStoreProxy.getValue("pay_error_message");
        if (StringUtils.isNull(message)) {
            message = EcoStringUtils.getResourceString(R.string.tae_pay_error_msg);
        }
        final XiuAlertDialog tradeDialog = new XiuAlertDialog(activity, "支付失败", message);
        tradeDialog.setButtonOkText("我的订单").setButtonCancleText("取消").setOnClickListener(new XiuAlertDialog.onDialogClickListener() {

            @Override
            public void onOk() {
                MobclickAgent.onEvent(activity, "zfsb-wddd");
                EcoStatisticsManager.getInstance().prepareModel("034");
                EcoStatisticsManager.getInstance().sendPageStatisticsWithMap("002000", "010000000", "", 0, (buildPayResultParams(null, false)));
                EcoStatisticsManager.getInstance().popModelForSource("034");
                // Opens the order list and then dismisses the dialog explicitly; the cancel branch
                // does not call dismissDialogEx.
                AliTaeHelper.showMyOrders(activity, 0, true, null);
                tradeDialog.dismissDialogEx();
            }

            @Override
            public void onCancle() {
                MobclickAgent.onEvent(activity, "zfsb-qx");
                EcoStatisticsManager.getInstance().prepareModel("034");
                EcoStatisticsManager.getInstance().sendPageStatisticsWithMap("003000", "", "", 0, (buildPayResultParams(null, false)));
                EcoStatisticsManager.getInstance().popModelForSource("034");
            }

        });
        tradeDialog.show();
    }

    public static Map<String, String> buildPayResultParams(AlibcTradeResult tradeResult, boolean isSuccess) {
        // Always holds payResult as success or fail; the later keys appear only when their source
        // data exists.
        Map<String, String> params = new ArrayMap<String, String>();
        params.put("payResult", isSuccess ? "success" : "fail");
        // The failure dialog passes null, so its map has only payResult=fail.
        if (tradeResult == null) {
            return params;
        }

        if (tradeResult.resultType != null) {
            params.put("resultType", tradeResult.resultType.name());
        }
        if (tradeResult.payResult == null) {
            return params;
        }

        // Joins the order ids with commas and no trailing comma; for example, two success orders a
        // and b give orderIds=a,b.
        if (tradeResult.payResult.paySuccessOrders != null && tradeResult.payResult.paySuccessOrders.size() > 0) {
            int size = tradeResult.payResult.paySuccessOrders.size();
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < size; i++) {
                buffer.append(tradeResult.payResult.paySuccessOrders.get(i));
                if (i < (size - 1)) {
                    buffer.append(",");
                }
            }
            params.put("orderIds", buffer.toString());
        }

        // Failed orders are joined the same way into failOrderIds; empty or null lists add no key.
        if (tradeResult.payResult.payFailedOrders != null && tradeResult.payResult.payFailedOrders.size() > 0) {
            int size = tradeResult.payResult.payFailedOrders.size();
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < size; i++) {
                buffer.append(tradeResult.payResult.payFailedOrders.get(i));
                if (i < (size - 1)) {
                    buffer.append(",");
                }
            }
            params.put("failOrderIds", buffer.toString());
        }

        return params;
    }

    private EcoTaeBaseWebViewClient getWebViewClient() {
        if (webViewClient == null) {
            webViewClient = new EcoTaeBaseWebViewClient(getActivity());
        }
        return webViewClient;
    }

    private void loadPageWithParams() {
        if (extraParams == null) {
            extraParams = new HashMap<>();
        }

        long userId = BizHelper.getInstance().getUserId();
        // A non-positive user id means no logged-in user, so the virtual id from BeanManager is
        // used instead.
        if (userId <= 0) {
            userId = BeanManager.getInstance().getUserVirtualId(getActivity());
        }
        // Joins the stored isv_code and the user id with a dash; for example, isv_code abc and
        // user 42 give abc-42.
        String pid = String.format("%s-%d", SharedPreferencesUtil.getString("isv_code", getActivity()), userId);
        extraParams.put("isv_code", pid);

        AliTaeHelper.getAlibcShowParams(OpenType.Auto);
        isPromptBlocking();
        AlibcTaokeParams taokeParams = AliTaeHelper.getDefaultAlibcTaokeParams();

        EcoTaeBaseWebViewClient webViewClient = getWebViewClient();
        if (webViewClient != null) {
            // Registers this fragment for onPageChange, onUrlLoading and onError before the page
            // starts loading.
            webViewClient.setWebViewClientListener(this);
        }

        AliTaeHelper.showEcoPage(getActivity(), isPromptBlocking(), webView, webViewClient, chromeClient, taokeParams, extraParams, tradeCallback);
    }


    @Override
    public void onNotifyHide() {
        super.onNotifyHide();
        // Only starts the spinner when pull-to-refresh was enabled through hideTopNotify.
        if (refreshLayout != null && refreshLayout.isRefreshEnabled()) {
            refreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void onPageChange(String url) {
        ViewUtil.setVisible(loadingView, false);
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
            // Stops the spinner now and lets the header finish its completion state 350 ms later.
            refreshHeader.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshHeader.onComplete();
                }
            }, 350);
        }
        // Set before the Alibaba URL filter, so a non-Alibaba page also counts as loaded.
        pageLoaded = true;
        // For non-Alibaba URLs the title and share button keep their current state.
        if (!UrlUtil.isAliUrl(url)) {
            return;
        }

        // Tracking errors are caught and printed so the title and share updates below still run.
        try {
            if (statisticsManager != null) {
                statisticsManager.trackPage(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The comparisons below skip setText when the title already matches.
        String currentTitle = customTitleView.getText().toString();
        // Item detail pages get the Taobao title for Taobao URLs and the Tmall title otherwise,
        // unless the config disables custom titles, and always try to show the share button.
        if (UrlUtil.isItemDetailUrl(url)) {
            if (webViewVO != null && !webViewVO.isNoCustomTitle()) {
                if (UrlUtil.isTaobaoUrl(url)) {
                    if (!currentTitle.equals(taobaoTitle)) {
                        setCustomTitle(taobaoTitle);
                    }
                } else {
                    if (!currentTitle.equals(tmallTitle)) {
                        setCustomTitle(tmallTitle);
                    }
                }
            }
            showShareButton();
        } else {
            hideShareButton();

            if (webViewVO != null && !webViewVO.isNoCustomTitle()) {
                if (url.contains(EcoTaePageEnum.ORDER_DETAIL.getPath())) {
                    // Only the main and lite apps consult kepler_switch, which chooses the Taobao
                    // order detail title; other apps always use orderDetailTitle.
                    if (App.isMainApp() || App.isLiteApp()) {
                        if (SharedPreferencesUtil.getBoolean(getActivity(), "kepler_switch", false)) {
                            setCustomTitle(getActivity().getResources().getString(R.string.eco_tb_order_detail_title));
                        } else {
                            if (!currentTitle.equals(orderDetailTitle)) {
                                setCustomTitle(orderDetailTitle);
                            }
                        }
                    } else {
                        if (!currentTitle.equals(orderDetailTitle)) {
                            setCustomTitle(orderDetailTitle);
                        }
                    }
                } else if (url.contains("/cart.")) {
                    if (!currentTitle.equals(cartTitle)) {
                        setCustomTitle(cartTitle);
                    }
                } else if (url.contains("/olist.") || url.contains("/odetail.")) {
                    if (!currentTitle.equals(orderTitle)) {
                        setCustomTitle(orderTitle);
                    }
                }
            }
        }
    }

    @Override
    public boolean onUrlLoading(String url) {
        // Returning false lets the WebView handle every URL itself; this callback only hides the
        // loading view and tracks Alibaba or trackable URLs.
        ViewUtil.setVisible(loadingView, false);
        try {
            if ((UrlUtil.isAliUrl(url) || UrlUtil.isTrackableUrl(url))) {
                if (statisticsManager != null) {
                    statisticsManager.trackUrl(url);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public void onError() {
        // The no-data status is set once, so repeated errors do not reset a view that already
        // shows it.
        if (loadingView.getStatus() != LoadingView.STATUS_NODATA) {
            ViewUtil.setVisible(loadingView, true);
            loadingView.setStatus(LoadingView.STATUS_NODATA);
        }
    }

    @Override
    public String getTaeTitle(int type) {
        // Type codes map as 0 order detail, 1 cart, 2 order list, 3 Taobao, 4 Tmall; any other
        // code gives an empty string.
        if (type == 0) {
            return orderDetailTitle;
        } else if (type == 1) {
            return cartTitle;
        } else if (type == 2) {
            return orderTitle;
        } else if (type == 3) {
            return taobaoTitle;
        } else if (type == 4) {
            return tmallTitle;
        }
        return "";
    }

    @Override
    public void setTitleForType(int type) {
        setCustomTitle(getTaeTitle(type));
    }

    @Override
    public boolean receivedTitle(WebView view, String title) {
        // Always returns false and leaves the received page title unused.
        return false;
    }

    @Override
    public void setTitle(String title) {
        setCustomTitle(title);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to AliTaeManager after the base class handles it.
        AliTaeManager.get().onActivityResult(requestCode, resultCode, data);
    }

    public boolean handleBackPress() {
        // Returns false when the WebView went back one page, and true when there was no history,
        // so the caller should then do its default back action.
        boolean canDoDefaultBehavior = true;
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            canDoDefaultBehavior = false;
        }
        return canDoDefaultBehavior;
    }

    /**
     * 关闭当前Activity
     */
    protected void closePage() {
        // Flow page statistics are checked before the hosting activity is finished.
        EcoStatisticsManager.getInstance().checkFlowPages();
        getActivity().finish();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Checks flow page statistics again when the fragment is destroyed, including after
        // closePage.
        EcoStatisticsManager.getInstance().checkFlowPages();
    }

    public void onEventMainThread(LoginStatusEvent event) {
        // A login loads the page (and rebinds the views); a logout shows the auth view and leaves
        // the WebView as it is.
        if (event.isLogin()) {
            loadPage();
        } else {
            showAuthView();
        }
    }


    /**
     * Null until the first networked loadPage has run bindViews.
     */
    protected WebView getWebView() {
        return webView;
    }
}
