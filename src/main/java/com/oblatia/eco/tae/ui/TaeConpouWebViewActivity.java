/*
 * Shows a coupon page in a web view, built from the coupon value object in the launching intent,
 * and routes the user between that page, login and item detail. On each page change it checks
 * whether the web view's original URL still contains the coupon URL, and if so injects a coupon
 * script. The script is downloaded once per coupon kind (isTaoQuan or not) and then kept in a
 * static cache. URL loads are intercepted to force login, open item detail or defer to the base
 * class. Login results arrive in onEventMainThread, which reloads the page, shows the trade page,
 * or sets a flag that onResume then acts on.
 */
package com.oblatia.eco.tae.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.oblatia.eco.tae.entitys.EcoTaeWebViewBaseVO;
import com.oblatia.eco.tae.entitys.EcoTaeWebViewConpouVO;
import com.oblatia.eco.tae.manager.AliTaeHelper;
import com.oblatia.eco.tae.manager.AliTaeManager;
import com.oblatia.eco.tae.manager.EcoTaeJs;
import com.oblatia.ecobase.R;
import com.oblatia.ecobase.constants.EcoScheme;
import com.oblatia.ecobase.event.LoginStatusEvent;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.statistics.EcoTaePageEnum;
import com.oblatia.ecobase.utils.UrlUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 优惠券页面
 */
public class TaeConpouWebViewActivity extends TaeBaseWebViewActivity {

    /**
     * 优惠券页面传人参数
     *
     */
    protected static final String EXTRA_VO_KEY = "webview_vo";

    /**
     * Set when ensureLogin opens the login screen, so a repeated login URL does not open it twice;
     * any login status event clears it.
     */
    public boolean lastIsLogin;
    /**
     * Makes openItemDetailOrFinish open item detail only once until the next login status event
     * clears it.
     */
    public boolean lastToItemDetail;
    /**
     * Fixed title for the coupon page itself, loaded in scheduleClipboardCheck; it is null until
     * then.
     */
    public String couponTitle;
    /**
     * Set by onBackPressed and not cleared in this class, so any later page change that lands on
     * the coupon URL closes the trade page instead of injecting the script.
     */
    private boolean backPressed;
    /**
     * Set when login ends without status 1 on the coupon page; onResume consumes it once.
     */
    private boolean needsResumeCheck;
    /**
     * Script text for isTaoQuan coupons, shared by all instances so later coupon pages inject it
     * without a new request.
     */
    private static String cachedTaoQuanJs;
    /**
     * Script text for other coupons, filled and used the same way as the isTaoQuan cache.
     */
    private static String cachedFansJs;
    /**
     * Hands the coupon VO from the intent to the base class as this page's base VO.
     */
    @Override
    protected EcoTaeWebViewBaseVO isDebugEnvironment() {
        return updateCloseButtonVisibility();
    }

    /**
     * 进入优惠券活动
     * @param context
     * @param vo
     */
    public static void entry(Context context, EcoTaeWebViewConpouVO vo) {
        // Does nothing if either argument is null; NEW_TASK lets a context that is not an activity
        // start the page.
        if (context != null && vo != null) {
            Intent intent = new Intent(context, TaeConpouWebViewActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(EXTRA_VO_KEY, vo);
            context.startActivity(intent);
        }
    }

    /**
     * Prepares the statistics model under the same source that the skip button and onDestroy pop.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EcoStatisticsManager.getInstance().prepareModel("039");
    }

    @Override
    protected void scheduleClipboardCheck() {
        super.scheduleClipboardCheck();
        couponTitle = getResources().getString(R.string.eco_tae_coupon);
        // When the coupon has an item id, the title-bar button becomes a skip button that logs an
        // event id chosen by coupon kind and then leaves for item detail.
        if (shareButton != null && hasItemId()) {
            shareButton.setText("跳过");
            shareButton.setVisibility(View.VISIBLE);
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String eventId = updateCloseButtonVisibility().isTaoQuan() ? "tq-djtg" : "fsflq-djtg";
                    MobclickAgent.onEvent(TaeConpouWebViewActivity.this, eventId);
                    EcoStatisticsManager.getInstance().popModelForSource("039");
                    openItemDetailOrFinish();
                }
            });
        }
        // isTaoQuan coupons open the login screen at once if the user is logged out.
        if (updateCloseButtonVisibility().isTaoQuan() && !AliTaeManager.get().isLogin()) {
            // 先登录
            AliTaeManager.get().showLogin(this);
        }
    }

    /**
     * Returns null whatever the coupon VO holds.
     */
    @Override
    protected AlibcBasePage isBackgroundTaskAllowed() {
        EcoTaeWebViewConpouVO vo = updateCloseButtonVisibility();
        if (vo != null && !TextUtils.isEmpty(vo.getUrl())) {
        }
        return null;
    }

    /**
     * Reads the coupon VO from the launching intent on every call; it returns null when there is
     * no intent or no extra.
     */
    protected EcoTaeWebViewConpouVO updateCloseButtonVisibility() {
        if (getIntent() != null) {
            return getIntent().getParcelableExtra(EXTRA_VO_KEY);
        }
        return null;
    }

    @Override
    public void onWebViewPageChange(String url) {
        super.onWebViewPageChange(url);
        // 如果点击返回按钮，且当前url包含优惠券vo.getUrl则关闭上个页面
        boolean contain = getWebViewClient();
        if (backPressed && contain) {
            super.closeTradePage();
            return;
        }
        // Back on the coupon page: inject the cached script for this coupon kind, or fetch it if
        // that cache is still empty.
        if (contain) {
            if (updateCloseButtonVisibility().isTaoQuan()) {
                loadCouponScript(cachedTaoQuanJs,true);
            } else {
                loadCouponScript(cachedFansJs,false);
            }
        }
        updateActionButton(url);
    }

    @Override
    public boolean receivedTitle(WebView view, String title) {
        // Refreshes the button for the current URL before the base class handles the title.
        updateActionButton(view.getUrl());
        return super.receivedTitle(view, title);
    }

    @Override
    protected void setTitleText(String title) {
        // Page titles show only after navigating away from the coupon page; on the coupon page, or
        // with no back history, the fixed coupon title is kept.
        if (webView.canGoBack() && !getWebViewClient()) {
            super.setTitleText(title);
        } else {
            titleView.setText(couponTitle);
        }
    }

    /**
     * 刷新右上角按钮样式
     *
     * @param url
     */
    private void updateActionButton(String url) {
        // Skipped until the title view exists.
        if (titleView == null) {
            return;
        }
        // Away from the coupon page, item detail pages get a share button, which is hidden when
        // isNoViceOnly is set; other pages get no button.
        if (webView.canGoBack() && !getWebViewClient()) {
            if(shareButton!=null){
                if (UrlUtil.isItemDetailUrl(url)) {
                    // Checking the label replaces the listener only when the button is not already
                    // a share button.
                    if (!shareButton.getText().toString().equals("分享")) {
                        shareButton.setText("分享");
                        shareButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                shareProduct();
                            }
                        });
                    }
                    if (!updateCloseButtonVisibility().isNoViceOnly()) {
                        showShareButton();
                    } else {
                        hideShareButton();
                    }
                } else {
                    hideShareButton();
                }
            }
        } else {
            // On the coupon page the button shows only when there is an item id, and the fixed
            // title is restored.
            if (hasItemId()) {
                showShareButton();
                titleView.setText(couponTitle);
            } else {
                hideShareButton();
            }
        }
    }

    /**
     * 代码注入
     *
     * @param script
     */
    private void loadCouponScript(final String script,boolean isTaoQuan) {
        if(isTaoQuan){
            // isTaoQuan pages first get a script built from the item id and coupon id, before the
            // coupon script runs.
            webView.loadUrl(EcoTaeJs.getQuavoLixGoodsInfo(updateCloseButtonVisibility().getItem_id(),""+updateCloseButtonVisibility().getCoupon_id()));
        }
        // With nothing cached, the script is downloaded; the current-milliseconds query gives each
        // request a different URL, so an HTTP cache cannot answer it.
        if (TextUtils.isEmpty(script)) {
            String url;
            if (isTaoQuan) {
                url = "https://static.cdn.example/hzfe/coupon/coupon-android-2.0.js";//淘券优惠券
                requestCouponScript(this.webView, String.format("%s?t=%d", url, System.currentTimeMillis()));
            } else {
                url = "https://static.cdn.example/hzfe/coupon/couponfs.js";//粉丝优惠券
                requestCouponScript(this.webView, String.format("%s?t=%d", url, System.currentTimeMillis()));
            }
        } else {
            // Cached text is run in place through a javascript: URL.
            webView.loadUrl(String.format("javascript:%s", script));
        }
    }

    @Override
    public boolean onWebViewUrlLoading(String url) {
        // Branches handled here return true; only the base-class branches return a different
        // result.
        boolean back = true;
        /**
         * 优惠券打开淘宝页面时，第一次点击强制触发登陆流程
         */
        if (url.contains(EcoTaePageEnum.OPEN_TB_APP.getPath())) {
            // OPEN_TB_APP links trigger the one-time login only when the web view is off the
            // coupon page.
            if(!getWebViewClient())
                ensureLogin();
        } else if (url.contains(EcoScheme.taeCouponDetailScheme)) {
            // The coupon-detail scheme sends isTaoQuan coupons to item detail and closes the page;
            // other coupons simply return true.
            if (updateCloseButtonVisibility().isTaoQuan()) {
                openItemDetailOrFinish();
            }
        } else if (url.contains(EcoTaePageEnum.TAE_TB_LOGIN.getPath()) || url.contains(EcoTaePageEnum.TAE_TMALL_LOGIN.getPath())) {
            // Login page URLs: isTaoQuan coupons let the base class load them, while other coupons
            // open login at most once.
            if(updateCloseButtonVisibility().isTaoQuan()){
                back = super.onWebViewUrlLoading(url);
            }else{
                ensureLogin();
            }
        }else if (UrlUtil.isItemDetailUrl(url) && hasItemId()) {
            // Item detail links when the coupon has an item id: isTaoQuan coupons load them in
            // place through the base class, and other coupons jump to item detail.
            if (updateCloseButtonVisibility().isTaoQuan()) {
                back = super.onWebViewUrlLoading(url);
            } else {// 普通商品点击跳转商品详情
                openItemDetailOrFinish();
            }
        } else {
            back = super.onWebViewUrlLoading(url);
        }
        return back;
    }

    private boolean getWebViewClient() {
        String originalUrl = webView.getOriginalUrl();
        // A null or empty original URL counts as being on the coupon page.
        return !TextUtils.isEmpty(originalUrl) ? originalUrl.contains(updateCloseButtonVisibility().getUrl()) : true;
    }

    private boolean hasItemId() {
        return updateCloseButtonVisibility() != null && !TextUtils.isEmpty(updateCloseButtonVisibility().getItem_id());
    }

    @Override
    protected void showShareButton() {
        super.showShareButton();
    }

    /**
     * 优惠券页面管理
     */
	private void openItemDetailOrFinish() {
		// Without a VO nothing happens and the page stays open.
		if (updateCloseButtonVisibility() == null) {
			return;
		}
		// Without an item id there is nothing to open: isTaoQuan pages close, other pages stay.
		if (!hasItemId()) {
			if (updateCloseButtonVisibility().isTaoQuan()) {
				finish();
			}
			return;
		}
		// If detail was already opened since the last login event, no second detail screen starts,
		// but the page still finishes.
		if (!lastToItemDetail) {
			lastToItemDetail = true;
			if (updateCloseButtonVisibility().isNoViceOnly()) {
				AliTaeHelper.showNewMenberItemDetail(this, updateCloseButtonVisibility().getItem_id(), "");
			} else {
				AliTaeHelper.showDetail(this, updateCloseButtonVisibility().getItem_id(), "");
			}
		}
		finish();
	}

    /**
     * Opens login only when logged out and not already opened in this login cycle; the return
     * value is the flag itself.
     */
    private boolean ensureLogin() {
        if (!AliTaeManager.get().isLogin() && !lastIsLogin) {
            lastIsLogin = true;
            AliTaeManager.get().showLogin(this);
        }
        return lastIsLogin;
    }

    public void onEventMainThread(LoginStatusEvent event) {
        // Both once-only guards are reset first, so the next login or detail jump can happen
        // again.
        if (lastIsLogin) {
            lastIsLogin = false;
        }
        if (lastToItemDetail) {
            lastToItemDetail = false;
        }
        if (getWebViewClient()) {// 当前页面包含优惠券的地址
            // Status 1 reloads isTaoQuan pages and shows the trade page for other coupons; any
            // other status sets the resume check.
            if (event.status == 1) {
                needsResumeCheck = false;
                if (updateCloseButtonVisibility().isTaoQuan()) {
                    webView.reload();
                } else {
                    super.showTradePage();
                }
            } else {
                needsResumeCheck = true;// 登录取消需要在onResume再检查是否要关闭页面
                if (updateCloseButtonVisibility().isTaoQuan() && !hasItemId()) {// 淘券没有商品 url 直接关闭
                    finish();
                }
            }
        } else {
            // Off the coupon page, every status just reloads the current page.
            webView.reload();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs once after a login that did not succeed; if still on the coupon page, it opens item
        // detail or closes the page.
        if (needsResumeCheck) {
            needsResumeCheck = false;
            if (getWebViewClient()) {
                openItemDetailOrFinish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Going back sets backPressed, so the next page change onto the coupon URL closes the
        // page; with no history left, the trade page closes at once.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            backPressed = true;
            if (!webView.canGoBack()) {
                super.closeTradePage();
            }
        } else {
            super.closeTradePage();
        }
    }

    /**
     * js请求网络获取
     * @param webView
     * @param url
     */
    private void requestCouponScript(final WebView webView, String url) {
        // A new client is made per call; enqueue runs the request and its callback off the main
        // thread, which is why the script is posted to the web view.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A failed response is closed and dropped, so the cache stays empty and the next
                // coupon page change requests it again.
                if (!response.isSuccessful()) {
                    response.close();
                    return;
                }
                // js 脚本内容
                final String body = response.body().string();
                // The cache slot is chosen by the coupon kind at the time the response arrives.
                if (updateCloseButtonVisibility().isTaoQuan()) {
                    cachedTaoQuanJs = body;
                } else {
                    cachedFansJs = body;
                }
                // An empty body is cached but not run, and loadCouponScript treats the empty cache
                // as missing, so it fetches again.
                if (webView != null && !TextUtils.isEmpty(body)) {
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl(String.format("javascript:%s", body));
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // After base teardown the web view loses its clients and JavaScript, and the statistics
        // model from onCreate is popped.
        super.onDestroy();
        clearWebView();
        EcoStatisticsManager.getInstance().popModelForSource("039");
    }

    private void clearWebView() {
        if (webView != null) {
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.getSettings().setJavaScriptEnabled(false);
            // clearCache(true) also removes the web view's disk cache files.
            webView.clearCache(true);
        }
    }
}
