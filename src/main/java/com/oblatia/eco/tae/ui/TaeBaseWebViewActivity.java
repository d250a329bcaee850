/*
 * Hosts an Alibaba Baichuan trade page in a WebView with its own title bar, and reacts to that
 * page's navigation and payment results. onCreate reads the subclass's VO, builds the title bar
 * and chrome client, and loads the title strings. It then opens the page through showTradePage,
 * either at once when Baichuan is ready or later on a successful init event. While the user
 * browses, webViewListener passes URL changes to onWebViewPageChange, which records statistics and
 * switches the title and share button by kind of URL. Payment outcomes arrive through
 * tradeCallback, whose dialogs send statistics and close the page.
 */
package com.oblatia.eco.tae.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.oblatia.app.common.event.BaichuanInitFinishEvents;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.eco.tae.R;
import com.oblatia.eco.tae.entitys.EcoTaeWebViewBaseVO;
import com.oblatia.eco.tae.manager.AliTaeHelper;
import com.oblatia.eco.tae.manager.AliTaeManager;
import com.oblatia.eco.tae.manager.EcoTaeBaseWebViewClient;
import com.oblatia.eco.tae.manager.TaeWebChromeClient;
import com.oblatia.eco.tae.manager.TaeWebChromeListener;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.statistics.EcoTaePageEnum;
import com.oblatia.ecobase.statistics.EcoTaeStatisticsManager;
import com.oblatia.ecobase.ui.EcoBaseTaeActivity;
import com.oblatia.ecobase.utils.EcoStringUtils;
import com.oblatia.ecobase.utils.UrlUtil;
import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.framework.common.App;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.io.SharedPreferencesUtil;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * T is the VO type that subclasses supply through isDebugEnvironment, and isBackgroundTaskAllowed
 * supplies the Baichuan page to open. The TaeWebChromeListener callbacks below let the chrome
 * client ask for titles by type and push page titles into the custom title view.
 */
public abstract class TaeBaseWebViewActivity<T extends EcoTaeWebViewBaseVO> extends EcoBaseTaeActivity implements TaeWebChromeListener {

    public static final int INVALID_TITLE_TEXT_COLOR = 0;
    protected WebView webView;
    protected TextView titleView;
    protected View backTextView;
    protected ImageView backButton;
    protected ViewGroup titleBar;
    protected TextView shareButton;
    protected final boolean titleEnabled = false;
    EcoTaeStatisticsManager statisticsManager;
    private EcoTaeBaseWebViewClient webViewClient;
    private TaeWebChromeClient chromeClient;
    private LoadingView loadingView;
    /**
     * Set by showTradePage so that a later init event does not open the trade page a second time.
     */
    private boolean tradeInitialized = false;
    /**
     * Extra parameters passed to AliTaeHelper.showEcoPage. The map is created once and reused, and
     * its "isv_code" entry is overwritten on each showTradePage call.
     */
    private Map<String, String> isvParams;
    private String taobaoTitle;
    private String tmallTitle;
    private String cartTitle;
    private String orderListTitle;
    private String orderDetailTitle;
    private T vo;//用来递归阿里百川的定制化需求的VO对象


    @Override
    protected int getLayoutId() {
        return R.layout.tae_web_view_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The VO must be read before scheduleClipboardCheck, because the close-button visibility
        // and the initial title there depend on it.
        vo = isDebugEnvironment();
        statisticsManager = new EcoTaeStatisticsManager(getApplicationContext());
        // Builds the views and the chrome client. showTradePage uses webView, chromeClient and
        // loadingView, so this has to run before it.
        scheduleClipboardCheck();
        initTitles();
        // If Baichuan is not ready yet, the page is opened later by onEventMainThread once an init
        // event reports success.
        if (AliTaeManager.get().isAliTaeOK()) {
            showTradePage();
        }

    }

    /**
     * Ignores failed init events and any event that arrives after the trade page was already
     * opened.
     */
    public void onEventMainThread(BaichuanInitFinishEvents events) {
        if (events.success && !tradeInitialized) {
            showTradePage();
        }
    }

    protected void onTitleUpdated(String title, String url) {

    }

    /**
     * Supplies the VO for this screen, or null. Callers treat null as "no customisation": the
     * close button is shown and custom titles are skipped.
     */
    protected abstract T isDebugEnvironment();

    /**
     * Returns the Baichuan page that showTradePage opens, so each subclass decides which trade
     * page is displayed.
     */
    protected abstract AlibcBasePage isBackgroundTaskAllowed();

    /**
     * Looks up the title-bar and WebView views and wires their click handlers. The back arrow is
     * optional and is null-checked, but the close text, share button and title view are used
     * without a check.
     */
    protected void scheduleClipboardCheck() {
        webView = (WebView) findViewById(R.id.tae_webview);
        loadingView = (LoadingView) findViewById(R.id.loading_webview);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        getTitleBar().setCustomTitleBar(R.layout.tae_web_view_title_bar);
        titleBar = (ViewGroup) findViewById(R.id.com_taobao_tae_sdk_web_view_title_bar);
        View backButtonView = findViewById(R.id.com_taobao_tae_sdk_web_view_title_bar_back_button);
        // The back arrow steps back in web history through onBackClicked, while the close text
        // ends the whole activity through closeTradePage.
        if (backButtonView != null) {
            backButton = (ImageView) backButtonView;
            backButtonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackClicked();
                }
            });
        }
        backTextView = findViewById(R.id.com_taobao_tae_sdk_web_view_title_back_tv);
        backTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeTradePage();
            }
        });
        shareButton = (TextView) findViewById(R.id.com_taobao_tae_sdk_web_view_title_bar_shared_button_tv);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareProduct();
            }
        });
        titleView = (TextView) findViewById(R.id.com_taobao_tae_sdk_web_view_custom_title);
        // INVISIBLE rather than GONE keeps the close text's space in the title bar, so the other
        // items do not shift.
        updateCloseButtonVisibility();
        // The chrome client is attached to the WebView only when a VO exists. The same client is
        // also passed to showEcoPage later.
        chromeClient = new TaeWebChromeClient(this, isDebugEnvironment(), this);
        if (vo != null) {
            setTitleText(vo.getCustomTitle());
            webView.setWebChromeClient(chromeClient);
        }
        showClipboardGoods();
    }

    /**
     * 设置标题栏背景并在底部添加分割线
     */
    protected void showClipboardGoods() {
        // The separator view is added as the last child and aligned to the parent bottom, so it
        // draws over earlier children along the bottom edge. Each call adds another separator.
        if (titleBar != null) {
            SkinManager.getInstance().setDrawableBackground((View) titleBar, R.color.white_an);
            View view = new View(this);
            int color = getResources().getColor(R.color.black_e);
            view.setBackgroundColor(color);
            int height = (int) (getResources().getDimension(com.oblatia.ecobase.R.dimen.title_bar_bottom_separator_line_height));
            RelativeLayout.LayoutParams titleBarSeparatorLineLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
            titleBarSeparatorLineLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            int endIndex = titleBar.getChildCount();
            titleBar.addView(view, endIndex, titleBarSeparatorLineLayoutParams);
        }
    }

    protected void shareProduct() {
        MobclickAgent.onEvent(this, "spxq-djfx");
        if (webView != null) {
            // Calls a JavaScript function that the loaded page is expected to define. Nothing
            // happens if webView was never set.
            webView.loadUrl("javascript:PsEcoTaeshare()");
        }
    }

    private void updateCloseButtonVisibility() {
        if (backTextView != null) {
            if (vo == null || vo.isShowClose()) {
                backTextView.setVisibility(View.VISIBLE);
            } else {
                backTextView.setVisibility(View.INVISIBLE);
            }
        }
    }

    protected void setTitleText(String text) {
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    protected void showShareButton() {
        // The share button is shown only if the "eco_share_switch" preference is on. The
        // preference defaults to true when it has never been stored.
        if (isShareEnabled()) {
            if (shareButton != null) {
                shareButton.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void hideShareButton() {
        if (shareButton != null) {
            shareButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Subclasses may override this and replace individual titles afterwards, as the cart activity
     * does with setStrCart.
     */
    protected void initTitles() {
        taobaoTitle = getResources().getString(R.string.taobao);
        tmallTitle = getResources().getString(R.string.tmall);
        cartTitle = getResources().getString(R.string.pomelostreet_cart);
        orderListTitle = getResources().getString(R.string.eco_order_title);
        orderDetailTitle = getResources().getString(R.string.eco_order_detail_title);
    }

    protected boolean isShareEnabled() {
        return SharedPreferencesUtil.getBoolean(this, "eco_share_switch", true);
    }

    public String getStrOlist() {
        return orderListTitle;
    }

    public void setStrOlist(String strOlist) {
        this.orderListTitle = strOlist;
    }

    public String getStrCart() {
        return cartTitle;
    }

    public void setStrCart(String strCart) {
        this.cartTitle = strCart;
    }

    /**
     * Creates the client on first use and reuses it, so the listener set in showTradePage stays on
     * the same instance.
     */
    private EcoTaeBaseWebViewClient getWebViewClient() {
        if (webViewClient == null) {
            webViewClient = new EcoTaeBaseWebViewClient(this);
        }
        return webViewClient;
    }

    protected void showTradePage() {
        tradeInitialized = true;
        if (isvParams == null) {
            isvParams = new HashMap<String, String>();
        }
        // Falls back to the virtual id when the real user id is zero or negative, so the isv code
        // always has some id.
        int userId = BeanManager.getInstance().getUserId(context);
        if (userId<=0){
            userId = BeanManager.getInstance().getUserVirtualId(context);
        }
        // Joins the stored isv_code preference and the id with a hyphen, for example "abc" and 42
        // give "abc-42".
        String isv_code = String.format("%s-%d", SharedPreferencesUtil.getString("isv_code", context), userId);
        isvParams.put("isv_code", isv_code);
        AliTaeHelper.getAlibcShowParams(OpenType.Native);
        isBackgroundTaskAllowed();
        AlibcTaokeParams defaultAlibcTaokeParams = AliTaeHelper.getDefaultAlibcTaokeParams();
        // The default Taoke params get the VO's pid only when that pid is non-empty. The adzone id
        // is applied only together with such a pid and only when it is non-empty itself.
        T vo = isDebugEnvironment();
        if (vo != null && !TextUtils.isEmpty(vo.getPid())) {
            defaultAlibcTaokeParams.setPid(vo.getPid());
            if (!TextUtils.isEmpty(vo.getAdzondId())) {
                defaultAlibcTaokeParams.setAdzoneid(vo.getAdzondId());
            }
        }
        EcoTaeBaseWebViewClient webViewClient = getWebViewClient();
        if (webViewClient != null) {
            webViewClient.setWebViewClientListener(webViewListener);
        }
        AliTaeHelper.showEcoPage(TaeBaseWebViewActivity.this, isBackgroundTaskAllowed(), webView, webViewClient, chromeClient, defaultAlibcTaokeParams, isvParams, tradeCallback);
        // Connectivity is checked only after the page is requested. When offline, the loading view
        // switches to its no-network state, and the listener callbacks below then leave it
        // visible.
        if (!NetWorkStatusUtils.isConnected(TaeBaseWebViewActivity.this)) {
            loadingView.setStatus(LoadingView.STATUS_NONETWORK);
        }
    }

    /**
     * 显示订单成功页面
     */
    public void showOrderSucDialog(final Activity context, final AlibcTradeResult alibcTradeResult, String title) {
        // The dialog has a single button. Its ok and cancel paths both close the page but send
        // different page codes, each wrapped in a prepareModel/popModelForSource pair for "034".
        XiuAlertDialog dialog = new XiuAlertDialog(context, title, null);
        dialog.setButtonOkText("继续购物").showOneButton().setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
            @Override
            public void onOk() {
                closeTradePage();
                MobclickAgent.onEvent(context, "fkcg-jx");
                EcoStatisticsManager.getInstance().prepareModel("034");
                EcoStatisticsManager.getInstance().sendPageStatisticsWithMap("001000", "", "", 0, getPayResultMap(alibcTradeResult, true));
                EcoStatisticsManager.getInstance().popModelForSource("034");
            }

            @Override
            public void onCancle() {
                closeTradePage();
                MobclickAgent.onEvent(context, "fkcg-wddd");
                EcoStatisticsManager.getInstance().prepareModel("034");
                EcoStatisticsManager.getInstance().sendPageStatisticsWithMap("003000", "", "", 0, getPayResultMap(alibcTradeResult, true));
                EcoStatisticsManager.getInstance().popModelForSource("034");
            }
        });
        dialog.show();
    }

    public void showOrderFailDialog(final Activity context) {
        // Uses the stored "pay_error_message" when present, and otherwise falls back to the
        // bundled default error text.
        String errorMsg = FileStoreProxy.getValue("pay_error_message");
        if (StringUtils.isEmpty(errorMsg)) {
            errorMsg = EcoStringUtils.getResourceString(R.string.tae_pay_error_msg);
        }
        final XiuAlertDialog dialog = new XiuAlertDialog(context
                , "支付失败", errorMsg);
        dialog.setButtonOkText("我的订单").setButtonCancleText("取消")
                .setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
                    @Override
                    public void onOk() {
                        closeTradePage();
                        MobclickAgent.onEvent(context, "zfsb-wddd");
                        EcoStatisticsManager.getInstance().prepareModel("034");
                        EcoStatisticsManager.getInstance().sendPageStatisticsWithMap("002000", "010000000", "", 0, getPayResultMap(null, false));
                        EcoStatisticsManager.getInstance().popModelForSource("034");
                        // The trade page is finished first, and then the order list is opened from
                        // the passed-in context.
                        AliTaeHelper.showMyOrders(context, 0, true, null);
                        dialog.dismissDialogEx();
                    }

                    @Override
                    public void onCancle() {
                        closeTradePage();
                        MobclickAgent.onEvent(context, "zfsb-qx");
                        EcoStatisticsManager.getInstance().prepareModel("034");
                        EcoStatisticsManager.getInstance().sendPageStatisticsWithMap("003000", "", "", 0, getPayResultMap(null, false));
                        EcoStatisticsManager.getInstance().popModelForSource("034");
                    }
                });
        dialog.show();

    }

    protected boolean onWebViewUrlLoading(String url) {
        return false;
    }

    @Override
    public String getTaeTitle(int type) {
        // Maps the chrome client's type codes to titles: 0 order detail, 1 cart, 2 order list, 3
        // Taobao, 4 Tmall. Any other code yields an empty string.
        String title = "";
        if (type == 0) {
            title = orderDetailTitle;
        } else if (type == 1) {
            title = cartTitle;
        } else if (type == 2) {
            title = orderListTitle;
        } else if (type == 3) {
            title = taobaoTitle;
        } else if (type == 4) {
            title = tmallTitle;
        }
        return title;
    }

    @Override
    public void setTitleForType(int type) {
        setTitleText(getTaeTitle(type));
    }

    protected void onWebViewPageChange(String url) {
        // Only Ali URLs are handled. Statistics failures are caught and printed, so they cannot
        // stop the title update.
        if (!UrlUtil.isAliUrl(url))
            return;
        try {
            if (statisticsManager != null) {
                statisticsManager.recordPageChange(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each branch compares against the current title and calls setTitleText only when the
        // title would change.
        String oldTitle = titleView.getText().toString();
        // Detail pages get the Taobao title for Taobao URLs and the Tmall title otherwise. This
        // happens only when a VO exists and allows custom titles, but the share button is shown
        // either way.
        if (UrlUtil.isDetailUrl(url)) {//淘宝、天猫详情页面
            if (vo != null && !vo.isNoCustomTitle() && UrlUtil.isTaobaoUrl(url)) {
                if (!oldTitle.equals(taobaoTitle))
                    setTitleText(taobaoTitle);
            } else if (vo != null && !vo.isNoCustomTitle()) {
                if (!oldTitle.equals(tmallTitle))
                    setTitleText(tmallTitle);
            }
            showShareButton();
        } else {
            // The share button is hidden before the early return, so it is hidden on every
            // non-detail page even when custom titles are disabled.
            hideShareButton();
            if (vo == null || vo.isNoCustomTitle())
                return;

            // The order-detail path is tested first, then "/cart.", then "/olist." or "/odetail.".
            // In the main or lite app with "kepler_switch" on, the order-detail case uses a
            // separate title string.
            if (url.contains(EcoTaePageEnum.ORDER_DETAIL.getPath())) {
                if (App.isMainApp() || App.isLiteApp()) {
                    if (SharedPreferencesUtil.getBoolean(context, "kepler_switch", false)) {
                        setTitleText(context.getResources().getString(R.string.eco_tb_order_detail_title));
                    } else {
                        if (!oldTitle.equals(orderDetailTitle))
                            setTitleText(orderDetailTitle);
                    }
                } else {
                    if (!oldTitle.equals(orderDetailTitle))
                        setTitleText(orderDetailTitle);
                }
            } else if (url.contains("/cart.")) {
                if (!oldTitle.equals(cartTitle))
                    setTitleText(cartTitle);
            } else if (url.contains("/olist.") || url.contains("/odetail.")) {
                if (!oldTitle.equals(orderListTitle))
                    setTitleText(orderListTitle);
            }
        }
    }

    /**
     * Each callback does nothing while offline, which keeps the loading view in whatever state
     * showTradePage left it. When online, each callback hides the loading view before doing its
     * own work.
     */
    private EcoTaeBaseWebViewClient.onWebViewClientListener webViewListener = new EcoTaeBaseWebViewClient.onWebViewClientListener() {
        @Override
        public void onPageChange(String url) {
            if (!NetWorkStatusUtils.isConnected(TaeBaseWebViewActivity.this.context.getApplicationContext())) {
                return;
            }
            ViewUtil.setVisible(loadingView, false);
            onWebViewPageChange(url);
        }

        @Override
        public boolean onUrlLoading(String url) {
            // When offline it returns false without recording, and the subclass hook is skipped.
            if (!NetWorkStatusUtils.isConnected(TaeBaseWebViewActivity.this.context.getApplicationContext())) {
                return false;
            }
            ViewUtil.setVisible(loadingView, false);
            if (UrlUtil.isAliUrl(url) || UrlUtil.isAliRelatedUrl(url)) {
                if (statisticsManager != null) {
                    statisticsManager.recordUrlLoading(url);
                }
            }
            // The result comes from the subclass hook, which returns false by default.
            return onWebViewUrlLoading(url);
        }

        @Override
        public void onError() {
            if (!NetWorkStatusUtils.isConnected(TaeBaseWebViewActivity.this.context.getApplicationContext())) {
                return;
            }
            ViewUtil.setVisible(loadingView, false);
        }

    };

    AlibcTradeCallback tradeCallback = new AlibcTradeCallback() {
        @Override
        public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
            MobclickAgent.onEvent(TaeBaseWebViewActivity.this, "fkcg");
            showOrderSucDialog(TaeBaseWebViewActivity.this, alibcTradeResult, "支付成功");
        }

        @Override
        public void onFailure(int errCode, String errMsg) {
            // The listed error codes open the failure dialog, and any other code closes the page
            // right away. The "zfsb" event is sent in both cases.
            MobclickAgent.onEvent(TaeBaseWebViewActivity.this, "zfsb");
            // 这些错误码弹出支付失败对话框，其余直接关闭页面
            if (errCode == 805 || errCode == 808 || errCode == 806 || errCode == 807 || errCode == 809 || errCode == 10010) {
                showOrderFailDialog(TaeBaseWebViewActivity.this);
            } else {
                closeTradePage();
            }

        }
    };

    /**
     * Always sets "payResult". When a result is given, it adds "resultType" and comma-joined order
     * ids, for example successful orders [11, 22] give orderIds "11,22". With a null result, only
     * "payResult" is present.
     */
    public static Map<String, String> getPayResultMap(AlibcTradeResult tradeResult, boolean isSuc) {
        Map<String, String> map = new ArrayMap<String, String>();
        map.put("payResult", isSuc ? "success" : "fail");
        if (tradeResult != null) {
            if (tradeResult.resultType != null) {
                map.put("resultType", tradeResult.resultType.name());
            }
            if (tradeResult.payResult != null) {
                if (tradeResult.payResult.paySuccessOrders != null && tradeResult.payResult.paySuccessOrders.size() > 0) {
                    int size = tradeResult.payResult.paySuccessOrders.size();
                    StringBuffer orders = new StringBuffer();
                    // The comma is added after every element except the last, so the joined string
                    // has no trailing separator.
                    for (int i = 0; i < size; i++) {
                        orders.append(tradeResult.payResult.paySuccessOrders.get(i));
                        if (i < size - 1) {
                            orders.append(",");
                        }
                    }
                    map.put("orderIds", orders.toString());
                }
                if (tradeResult.payResult.payFailedOrders != null && tradeResult.payResult.payFailedOrders.size() > 0) {
                    int size = tradeResult.payResult.payFailedOrders.size();
                    StringBuffer orders = new StringBuffer();
                    for (int i = 0; i < size; i++) {
                        orders.append(tradeResult.payResult.payFailedOrders.get(i));
                        if (i < size - 1) {
                            orders.append(",");
                        }
                    }
                    map.put("failOrderIds", orders.toString());
                }
            }
        }
        return map;
    }

    protected void onBackClicked() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Steps back through web history first, and the activity closes only when no history is
        // left. checkFlowPages runs only on that closing path.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
            EcoStatisticsManager.getInstance().checkFlowPages();
        }
    }

    protected void closeTradePage() {
        // Flow-page statistics are checked before finish, just as on the back path that closes the
        // activity.
        EcoStatisticsManager.getInstance().checkFlowPages();
        finish();
    }

    @Override
    public boolean receivedTitle(WebView view, String title) {
        return false;
    }

    @Override
    public void setTitle(String title) {
        setTitleText(title);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
