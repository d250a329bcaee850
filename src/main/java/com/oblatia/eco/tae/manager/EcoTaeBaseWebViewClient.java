/*
 * A WebViewClient for the shopping web pages that turns page events into calls on an optional
 * onWebViewClientListener. Load failures of any kind are reported through onError. On Taobao or
 * Tmall item detail pages the share script from EcoTaeJs is injected once loading finishes.
 * Navigation is sorted by URL: the script's share URL opens the share dialog, the app's own scheme
 * goes to EcoWebViewClientManager, tel: links open the dialer, and other URLs load only if they
 * pass UrlUtil's block and allow checks.
 */
package com.oblatia.eco.tae.manager;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.oblatia.ecobase.constants.EcoScheme;
import com.oblatia.ecobase.manager.EcoWebViewClientManager;
import com.oblatia.ecobase.utils.UrlUtil;
import com.oblatia.ecobase.view.EcoTaeItemShareDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 描述：web浏览器扩展代理<br>
 */

public class EcoTaeBaseWebViewClient extends WebViewClient {

    /**
     * The activity is needed to show the share dialog and to start the dialer intent.
     */
    private Activity mContext;
    private onWebViewClientListener mOnWebViewClientListener;
    private static final String TAG = "EcoTaeBaseWebViewClient";

    public EcoTaeBaseWebViewClient(Activity context) {
        mContext = context;

    }

    public void setWebViewClientListener(onWebViewClientListener onWebViewClientListener) {
        this.mOnWebViewClientListener = onWebViewClientListener;
    }

    @TargetApi(14)
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // 证书校验失败时不继续加载
        if (handler != null) {
            // Cancelling stops the page load on a certificate error instead of proceeding.
            handler.cancel();
        }
        if (mOnWebViewClientListener != null) {
            mOnWebViewClientListener.onError();
        }
    }


    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (mOnWebViewClientListener != null) {
            mOnWebViewClientListener.onError();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // This older overload reports only below API 23; from API 23 the request-based overload
        // reports, so one failure does not raise onError twice.
        if (mOnWebViewClientListener != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mOnWebViewClientListener.onError();
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        if (mOnWebViewClientListener != null) {
            mOnWebViewClientListener.onError();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Any Ali item detail page that is not a Taobao one gets the Tmall script; either script
        // only defines functions for later share calls.
        if (UrlUtil.isAliItemDetailUrl(url)) {
            if (UrlUtil.isTaobaoItemDetailUrl(url)) {
                view.loadUrl(EcoTaeJs.JS_TAOBAO_FUNCTION);
            } else {
                view.loadUrl(EcoTaeJs.JS_TMALL_FUNCTION);
            }
        }
        if (mOnWebViewClientListener != null) {
            mOnWebViewClientListener.onPageChange(url);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The default is true, so a URL that falls through every branch, such as a blocked one not
        // on the allow list, is not loaded.
        boolean consume = true;
        if (!TextUtils.isEmpty(url) && url.contains(EcoTaeJs.TEA_SHARE_HREf)) {
            try {
                // The share script puts its JSON straight after the share prefix, so decoding the
                // whole URL gives the prefix followed by that JSON. A decode failure is printed
                // and no dialog is shown.
                String jsonStr = URLDecoder.decode(url, "UTF-8");
                EcoTaeItemShareDialog.show(mContext, EcoTaeJs.addItemIdAndOther(jsonStr, view.getUrl()));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if (url.contains(EcoScheme.ebMobPathScheme)) {
            EcoWebViewClientManager.handleSchemeUrl(url);
        } else if (url.startsWith("tel:")) {
            Intent intent_tel = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            mContext.startActivity(intent_tel);
        } else if (!UrlUtil.isBlockedUrl(url) || UrlUtil.isAllowedUrl(url)) {
            if (mOnWebViewClientListener != null && mOnWebViewClientListener.onUrlLoading(url)) {
                consume = true;
            } else {
                // When no listener takes the URL, the result comes from the base WebViewClient,
                // which leaves loading to the WebView.
                consume = super.shouldOverrideUrlLoading(view, url);
            }
        }
        return consume;
    }


    /**
     * onUrlLoading returns true when the listener has handled the URL itself; onPageChange fires
     * after every finished page.
     */
    public interface onWebViewClientListener {

        void onError();

        void onPageChange(String url);

        boolean onUrlLoading(String url);

    }
}
