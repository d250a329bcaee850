/*
 * Activity shown as a full-width dialog that loads the Baichuan add-to-cart page for a
 * notification's item in a WebView. onCreate reads the NotificationDo from the intent extras,
 * shows the loading view with the WebView hidden, and opens the page through AlibcTrade with an
 * EcoTaeBaseWebViewClient. That client's onPageChange and onError callbacks switch between the
 * loading view and the WebView depending on the network. A cart-type trade result saves the
 * notification through EcoNotificationManager and closes the activity. A failure closes it without
 * saving.
 */
package com.oblatia.eco.tae.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import com.ali.auth.third.ui.context.CallbackContext;
import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcAddCartPage;
import com.alibaba.baichuan.trade.biz.context.AlibcResultType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.oblatia.eco.tae.R;
import com.oblatia.eco.tae.manager.AliTaeHelper;
import com.oblatia.eco.tae.manager.EcoTaeBaseWebViewClient;
import com.oblatia.ecobase.manager.EcoNotificationManager;
import com.oblatia.ecobase.model.NotificationDo;
import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;

/**
 * Add-to-cart page shown in a WebView
 */
public class TaeAddCartPageActivity extends Activity implements EcoTaeBaseWebViewClient.onWebViewClientListener {
    /**
     * Key shared by getCartPagerIntent, which writes the notification, and readNotification, which
     * reads it back.
     */
    private static final String EXTRA_NOTIFICATION = "notification";
    private LoadingView loadingView;
    private WebView cartWebView;
    private NotificationDo notification;

    private EcoTaeBaseWebViewClient webViewClient;

    /**
     * Has a side effect: the activity is started before the intent is returned.
     */
    public static Intent getCartPagerIntent(Context context, NotificationDo nd) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_NOTIFICATION, nd);
        return createCartIntent(context, bundle);

    }

    private static Intent createCartIntent(Context context, Bundle bundle) {
        Intent intent = new Intent(context, TaeAddCartPageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //如果该Activity在栈中，则销毁上层Activity
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 设置Acitivity为一个新的Task
        intent.putExtras(bundle);
        context.startActivity(intent);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_cart);
        // Runs after setContentView so that the width applies to the dialog's own window.
        fitWindowWidth();

        // Must come before loadCartItem, which reads notification.itemId. If the extras are
        // missing or unreadable, notification stays null.
        readNotification(getIntent());
        cartWebView = (WebView) findViewById(R.id.cart_webView);
        cartWebView.getSettings().setJavaScriptEnabled(true);
        loadingView = (LoadingView) findViewById(R.id.loading_webview);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        // The WebView stays hidden until onPageChange or onError reveals it.
        cartWebView.setVisibility(View.INVISIBLE);
        setupListeners();
        loadCartItem();

    }

    private void loadCartItem(){
        if (!TextUtils.isEmpty("" + notification.itemId)) {
            openCartForItem(this, "" + notification.itemId);
        }
    }

    /**
     * set the width of window equal to the screen
     */
    private void fitWindowWidth() {
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        // Makes the dialog span the full screen width instead of the theme's default dialog width.
        wl.width =DeviceUtils.getScreenWidth(getApplicationContext());
        getWindow().setAttributes(wl);
    }

    /**
     * Setup click listeners for buttons and loadingView
     */
    private void setupListeners() {
        // click loading view to reload when not loading
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps during a load are ignored so that a second load does not start.
                if (loadingView.getStatus()!= LoadingView.STATUS_LOADING) {
                    retryLoad();
                }
            }
        });
        // close dialog
        findViewById(R.id.top_dialog_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * retryLoading if network is available
     */
    private void retryLoad() {
        // Without a network, the no-network status is shown and no load is attempted.
        if(NetWorkStatusUtils.isNetworkAvailable(getApplicationContext())) {
            loadingView.setStatus(LoadingView.STATUS_LOADING);
            loadCartItem();
        } else {
            ViewUtil.setVisible(loadingView, true);
            loadingView.setStatus(LoadingView.STATUS_NONETWORK);
        }
    }

    /**
     * open the add-to-cart page by itemId
     * @param context Activity hosting the page
     * @param itemId item's Id
     *
     */
    private void openCartForItem(Activity context, String itemId) {
        AlibcShowParams alibcShowParams = AliTaeHelper.getAlibcShowParams(OpenType.Auto);
        AlibcAddCartPage alibcPage = new AlibcAddCartPage(itemId);
        // The client is created once and reused on retries. The listener is set again on each call
        // so callbacks always reach this activity.
        if(webViewClient == null){
            webViewClient = new EcoTaeBaseWebViewClient(context);
        }
        webViewClient.setWebViewClientListener(TaeAddCartPageActivity.this);
        // Loads the add-to-cart page into cartWebView under the biz code "shop". The callback
        // decides when the dialog closes.
        AlibcTrade.openByBizCode(context, alibcPage, cartWebView, webViewClient, null, "shop", alibcShowParams, null, null,
                new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                        // Only a cart result saves the notification. Other successful result types
                        // leave the dialog open.
                        if(alibcTradeResult.resultType.equals(AlibcResultType.TYPECART)) {
                            EcoNotificationManager.getInstance().saveNotification(notification);
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        // Any failure closes the dialog, whatever the error code, and nothing is
                        // saved.
                        finish();
                    }
                });
    }

    private void readNotification(Intent intent) {
        Bundle extra = intent.getExtras();
        if (extra != null) {
            try {
                // A failed cast is caught and printed, which leaves notification null.
                notification = (NotificationDo) extra.getSerializable(EXTRA_NOTIFICATION);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPageChange(String url) {
        // Each page change re-checks the network, so the no-network state replaces the WebView
        // even during browsing.
        if(!NetWorkStatusUtils.isNetworkAvailable(getApplicationContext())) {
            loadingView.setStatus(LoadingView.STATUS_NONETWORK);
            ViewUtil.setVisible(loadingView,true);
            ViewUtil.setVisible(cartWebView,false);
        } else {
            ViewUtil.setVisible(loadingView, false);
            ViewUtil.setVisible(cartWebView,true);
            // Works only because JavaScript was enabled in onCreate, and it runs again on every
            // cart page change.
            if (url.contains("action_tae=cart")) {
                // inject a style for the cart's confirm button
                cartWebView.loadUrl(String.format("javascript:%s", "!(function(){var head=document.getElementsByTagName(\"head\")[0];var style=document.createElement(\"style\");style.innerHTML=\".sku .sku-actions { padding: 0; } .sku .has-action .confirm { display: block; width: 100%; border-radius: 0; background: #ff5793; }\";head.appendChild(style)})();"));
            }

        }
    }

    @Override
    public boolean onUrlLoading(String url) {
        // Returns false for every URL, so this activity never claims a URL load.
        return false;
    }

    @Override
    public void onError() {
        // Same view switching as onPageChange, but no style is injected.
        if(!NetWorkStatusUtils.isNetworkAvailable(getApplicationContext())) {
            loadingView.setStatus(LoadingView.STATUS_NONETWORK);
            ViewUtil.setVisible(loadingView,true);
            ViewUtil.setVisible(cartWebView,false);
        } else {
            ViewUtil.setVisible(loadingView,false);
            ViewUtil.setVisible(cartWebView,true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every result to the Ali auth CallbackContext.
        CallbackContext.onActivityResult(requestCode, resultCode, data);
    }

}
