/*
 * Adjusts Alibaba trade and login WebView activities, which it recognizes by comparing the
 * activity's class name. For the trade screen it swaps in an EcoTaeBaseWebViewClient configured
 * from the AliTaeActivityLiftcycleListener singleton and customizes the navigation bar. The other
 * two methods reuse the same name test, one to apply EcoTaeSkin and one to return the result as a
 * boolean.
 */
package com.quavolix.eco.ecotae;

import android.app.Activity;

import com.alibaba.sdk.android.login.ui.LoginWebViewActivity;
import com.alibaba.sdk.android.webview.TaeWebView;
import com.quavolix.eco.util.TaeReflectionUtil;
import com.oblatia.framework.ui.webview.AliTaeActivityLiftcycleListener;

public class EcoTaeWebViewUtil {
    public static void setupTradeWebView(Activity activity) {
        // The trade activity is matched by its name written as a string, while the login activity
        // is matched through its imported class.
        if (activity.getClass().getName().equals("com.alibaba.sdk.android.trade.ui.TradeWebViewActivity")) {
            TaeWebView webView = TaeReflectionUtil.getTaeWebView(activity);
            if (webView != null) {
                // Loading is stopped and the client is replaced before reload, so the reloaded
                // page goes through the new client with its pending share and new-customer flags.
                webView.stopLoading();
                EcoTaeBaseWebViewClient ecoTaeWebViewClient = new EcoTaeBaseWebViewClient(AliTaeActivityLiftcycleListener.getInstance().isShowShare(), activity, AliTaeActivityLiftcycleListener.getInstance().getItemType());
                ecoTaeWebViewClient.setNewCustomerPending(AliTaeActivityLiftcycleListener.getInstance().isIsNewExclusive());
                ecoTaeWebViewClient.setShareDialogPending(AliTaeActivityLiftcycleListener.getInstance().isIsSecKill());
                webView.setWebViewClient(ecoTaeWebViewClient);
                webView.reload();
                if (AliTaeActivityLiftcycleListener.getInstance().isIsNewExclusive()) {
                    ecoTaeWebViewClient.scheduleNewCustomerDialog();
                }
            }
            // This runs even when no WebView was found, using the singleton's custom title and
            // share flag.
            AliTaeActivityLiftcycleListener.getInstance().customAliTaeNavgation(activity, AliTaeActivityLiftcycleListener.getInstance().getAliTaeCustomTitle(), AliTaeActivityLiftcycleListener.getInstance().isShowShare());
        } else if (activity.getClass().getName().equals(LoginWebViewActivity.class.getName())) {
        }
    }

    public static void applySkinIfNeeded(Activity activity) {
        if (activity.getClass().getName().equals("com.alibaba.sdk.android.trade.ui.TradeWebViewActivity")
                || activity.getClass().getName().equals(LoginWebViewActivity.class.getName())) {
            EcoTaeSkin.applySkin(activity);
        }
    }

    public static boolean isTradeOrLoginWebView(Activity activity) {
        return activity.getClass().getName().equals("com.alibaba.sdk.android.trade.ui.TradeWebViewActivity")
                || activity.getClass().getName().equals(LoginWebViewActivity.class.getName());
    }
}
