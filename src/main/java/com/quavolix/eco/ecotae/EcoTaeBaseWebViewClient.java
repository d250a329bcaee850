/*
 * Sits between the SDK's WebView and this app to add item sharing, repeat-page exit and order
 * logging. When an item detail page finishes, it injects a page script that defines a share
 * function and shows the share button. That share function reports the item data by navigating to
 * a special URL, which shouldOverrideUrlLoading catches to open the share dialog. Every navigation
 * also records the item id, logs invalid item links and payment pages, and closes the activity if
 * the first recorded URL is loaded again. The pending flags and schedule methods let the host
 * activity post delayed dialogs on the main thread.
 */
package com.quavolix.eco.ecotae;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.alibaba.sdk.android.ui.support.WebViewActivitySupport;
import com.alibaba.sdk.android.webview.BaseWebViewClient;
import com.quavolix.eco.view.NewCustomerDialog;
import com.oblatia.eco.tae.manager.EcoTaeJs;
import com.oblatia.ecobase.utils.UrlUtil;
import com.oblatia.framework.ui.webview.AliTaeActivityLiftcycleListener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class EcoTaeBaseWebViewClient extends BaseWebViewClient {
    private static final String TAG = "EcoTaeBaseWebViewClient";
    private boolean shareEnabled = false;
    /**
     * Chooses which page script is injected: 1 and 2 each pick a fixed script, and any other value
     * decides by the URL.
     */
    private int shopType = 0;
    /**
     * Read only by scheduleNewCustomerDialog; the host activity sets it.
     */
    private boolean newCustomerPending = false;
    /**
     * Read only by scheduleShareDialog; the host activity sets it.
     */
    private boolean shareDialogPending = false;
    /**
     * The first URL passed to shouldOverrideUrlLoading, unless setLastUrl replaces it. Loading
     * that URL again closes the activity.
     */
    private String lastUrl = null;
    Activity activity;

    public EcoTaeBaseWebViewClient(boolean shareEnabled, Activity activity, int shopType) {
        this.shareEnabled = shareEnabled;
        this.activity = activity;
        this.shopType = shopType;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String s, String s1) {
        super.onReceivedError(view, errorCode, s, s1);
        Log.d(TAG, "onReceivedError: " + errorCode + " s: " + s + "\n url: " + s1);
    }

    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        super.onPageStarted(webView, s, bitmap);
        Log.d(TAG, "onPageStarted");
    }

    @Override
    public void onPageFinished(WebView webView, String s) {
        super.onPageFinished(webView, s);

        Log.d(TAG, "onPageFinished: " + webView.getUrl() + " \n title: " + webView.getTitle());

        // Only item detail pages get the share script and a visible share button; every other page
        // hides the button.
        if (UrlUtil.isAliItemDetailUrl(s)) {
            if (shopType == 1) {//淘宝
                // Defines, but does not call, helpers that read the price, first image and title
                // from page elements, plus a share function. The share function navigates to the
                // share URL with those values as JSON; if a lookup fails, the error is swallowed
                // and undefined values are sent.
                webView.loadUrl("javascript:function getPsEcoTeaItemPrice(){var p=document.getElementById('item-price-line').getElementsByTagName('ins')[0];var p1=p.childNodes;var p2=p.getElementsByClassName('lp');var txt='';for(i=0;i<p1.length;i++){if(i%2==0) {txt=txt+p1[i].nodeValue;}else{if(i==1) {txt=txt+p2[0].innerHTML;}else{txt=txt+p2[1].innerHTML;}}};return txt;}function getPsEcoTeaItemImage(){return document.getElementsByClassName('dt-slider-cont')[0].getElementsByClassName('dt-slct-ul')[0].firstChild.firstChild.src;}function getPsEcoTeaItemName(){return document.getElementsByClassName('dtif-h')[0].innerHTML;}function PsEcoTaeshare(){try{var v2=getPsEcoTeaItemPrice();var v3=getPsEcoTeaItemImage();var v1=getPsEcoTeaItemName();}catch(e){}window.location.href='oblatia:///{\"price\":\"' + v2 + '\",\"imageURL\":\"' + v3 + '\",\"title\":\"' + v1 + '\"}';}");
            } else if (shopType == 2) {
                // Same share function as above, but its helpers read a different page layout.
                webView.loadUrl("javascript:function getPsEcoTeaTmallItemPrice(){var txt='';var price=document.getElementById('s-price').getElementsByClassName('item price-bar pnormal')[0].getElementsByClassName('mui-price big')[0];var rmb=price.getElementsByClassName('mui-price-rmb')[0].innerHTML;txt=txt+rmb;var integer=price.getElementsByClassName('mui-price-integer')[0].innerHTML;txt=txt+integer;return txt;}function getPsEcoTeaTmallItemImage(){return document.getElementsByClassName('itbox main')[0].getElementsByClassName('item')[0].children[0].src;}function getPsEcoTeaTmallItemName(){return document.getElementById('s-title').getElementsByClassName('main')[0].getElementsByTagName('h1')[0].innerHTML;}function PsEcoTaeshare(){try{var v2=getPsEcoTeaTmallItemPrice();var v3=getPsEcoTeaTmallItemImage();var v1=getPsEcoTeaTmallItemName()}catch(e){}window.location.href='oblatia:///{\"price\":\"' + v2 + '\",\"imageURL\":\"' + v3 + '\",\"title\":\"' + v1 + '\"}';}");
            } else {
                // When shopType gives no answer, a URL without this host fragment gets the second
                // layout's script, and one with it gets the first.
                if (!s.contains(".taobao.com")) {//如果URL里不含有taobao.com，则表示为天猫
                    webView.loadUrl("javascript:function getPsEcoTeaTmallItemPrice(){var txt='';var price=document.getElementById('s-price').getElementsByClassName('item price-bar pnormal')[0].getElementsByClassName('mui-price big')[0];var rmb=price.getElementsByClassName('mui-price-rmb')[0].innerHTML;txt=txt+rmb;var integer=price.getElementsByClassName('mui-price-integer')[0].innerHTML;txt=txt+integer;return txt;}function getPsEcoTeaTmallItemImage(){return document.getElementsByClassName('itbox main')[0].getElementsByClassName('item')[0].children[0].src;}function getPsEcoTeaTmallItemName(){return document.getElementById('s-title').getElementsByClassName('main')[0].getElementsByTagName('h1')[0].innerHTML;}function PsEcoTaeshare(){try{var v2=getPsEcoTeaTmallItemPrice();var v3=getPsEcoTeaTmallItemImage();var v1=getPsEcoTeaTmallItemName()}catch(e){}window.location.href='oblatia:///{\"price\":\"' + v2 + '\",\"imageURL\":\"' + v3 + '\",\"title\":\"' + v1 + '\"}';}");
                } else {
                    webView.loadUrl("javascript:function getPsEcoTeaItemPrice(){var p=document.getElementById('item-price-line').getElementsByTagName('ins')[0];var p1=p.childNodes;var p2=p.getElementsByClassName('lp');var txt='';for(i=0;i<p1.length;i++){if(i%2==0) {txt=txt+p1[i].nodeValue;}else{if(i==1) {txt=txt+p2[0].innerHTML;}else{txt=txt+p2[1].innerHTML;}}};return txt;}function getPsEcoTeaItemImage(){return document.getElementsByClassName('dt-slider-cont')[0].getElementsByClassName('dt-slct-ul')[0].firstChild.firstChild.src;}function getPsEcoTeaItemName(){return document.getElementsByClassName('dtif-h')[0].innerHTML;}function PsEcoTaeshare(){try{var v2=getPsEcoTeaItemPrice();var v3=getPsEcoTeaItemImage();var v1=getPsEcoTeaItemName();}catch(e){}window.location.href='oblatia:///{\"price\":\"' + v2 + '\",\"imageURL\":\"' + v3 + '\",\"title\":\"' + v1 + '\"}';}");
                }
            }
            // Goes through the lifecycle listener singleton, which passes the call on to the
            // title-bar delegate for this activity.
            AliTaeActivityLiftcycleListener.getInstance().setVisibilityShareButton(activity, true);//可分享的页面显示shareButton
        } else {
            AliTaeActivityLiftcycleListener.getInstance().setVisibilityShareButton(activity, false);//其他页面隐藏shareButton
        }
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        super.onReceivedSslError(webView, sslErrorHandler, sslError);
        Log.d(TAG, "onReceivedSslError");
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.d(TAG, "shouldOverrideUrlLoading url: " + url);
        // The first URL seen is only recorded. Every later URL is compared with it, so a redirect
        // back to the entry page closes the activity.
        if (TextUtils.isEmpty(lastUrl)) { // 初次进入页面，默认当前url为lastUrl
            lastUrl = url;
        } else { //再次加载相同url时手动关闭页面
            finishIfRevisited(url);
        }
        // These three steps run for every URL, including share URLs, before the share check below.
        recordItemId(url);
        logInvalidItem(url);
        logAlipayOrder(url);

        boolean flag;
        // URLs carrying the share scheme come from the injected script, not from real navigation.
        if (!TextUtils.isEmpty(url) && url.contains("oblatia:///")) {
            String _url = null;
            try {
                // The JSON arrives percent-encoded; it is decoded and combined with the current
                // page URL before the dialog is shown.
                _url = URLDecoder.decode(url, "UTF-8");
                EcoTaeShareDialog.showItemShareDialog(activity, EcoTaeJs.addItemIdAndOther(_url, view.getUrl()));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            Log.d(TAG, "share url: " + url + "\n url: " + _url);
            // Returning true stops the WebView from trying to load the share URL, even when
            // decoding failed.
            return true;
        } else {
            // All other URLs are handled by the SDK's support class, which decides whether to
            // override the load.
            flag = WebViewActivitySupport.getInstance().shouldOverrideUrlLoading(view, url);
        }
        return flag;
    }

    /**
     * 如果本次加载的链接与记录的链接相同，直接退出当前页面
     *
     * @param url
     */
    private void finishIfRevisited(String url) {
        // Both URLs must be non-empty and exactly equal for the activity to finish.
        if (!TextUtils.isEmpty(lastUrl) && !TextUtils.isEmpty(url)) {
            if (url.equals(lastUrl)) {
                if (activity != null) {
                    activity.finish();
                }
            }
        }
    }

    public boolean getNewCustomerPending() {
        return newCustomerPending;
    }

    public void setNewCustomerPending(boolean newCustomerPending) {
        this.newCustomerPending = newCustomerPending;
    }

    public boolean getShareDialogPending() {
        return shareDialogPending;
    }

    public void setShareDialogPending(boolean shareDialogPending) {
        this.shareDialogPending = shareDialogPending;
    }

    /**
     * Lets the host reset the entry URL; an empty value makes the next navigation be recorded
     * again instead of compared.
     */
    public void setLastUrl(String url) {
        lastUrl = url;
    }

    //分享弹窗逻辑
    public void scheduleShareDialog() {
        if (shareDialogPending) {
            // Posted on the main looper after 300 ms, so the dialog is shown on the UI thread
            // after the current work has finished.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    EcoTaeShareDialog.showSeckillDialog(activity, "10", "100", 1);
                }
            }, 300);
        }
    }

    //新人弹窗逻辑
    public void scheduleNewCustomerDialog() {
        if (newCustomerPending) {
            // The 100 ms post runs on the UI thread, and the shared flag is checked only when it
            // fires.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    //新人弹窗还未弹出时，弹出新人弹窗
                    if (!AliTaeActivityLiftcycleListener.getInstance().ismIsNewExclusiveDialogShow()) {
                        // Shown only if the singleton flag is not set, and the flag is then set,
                        // so later pages in this flow do not show it again.
                        NewCustomerDialog newCustomerDialog = new NewCustomerDialog(activity);
                        newCustomerDialog.show();
                        AliTaeActivityLiftcycleListener.getInstance().setmIsNewExclusiveDialogShow(true);
                    }
                }
            }, 100);
        }
    }

    private void recordItemId(String url) {
        if (!TextUtils.isEmpty(url)) {
            // The id runs from just after "itemId=" up to the next '&'. For example, in
            // "a?itemId=123&x=1" the start is 2 and the '&' is at 12, so substring(9, 12) gives
            // "123".
            int itemIdStartIndex = url.indexOf("itemId=");
            // A match at index 0 is ignored, and an itemId with no '&' after it, as the last
            // parameter, is not recorded.
            if (itemIdStartIndex > 0) {
                int itemIdEndIndex = url.indexOf('&', itemIdStartIndex + 1);
                if (itemIdEndIndex > 0) {
                    String itemID = url.substring(itemIdStartIndex + 7, itemIdEndIndex);
                    AliTaeActivityLiftcycleListener.getInstance().setRecordItemId(itemID);
                }
            }
        }
    }


    private void logAlipayOrder(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Only URLs that contain both markers count as payment pages; the URL is stored on the
            // singleton and also sent as a payment log.
            if (url.contains("alipay")
                    && url.contains("trade_pay")) {
                String logUrl = url;

                AliTaeActivityLiftcycleListener.getInstance().setAliPayLogUrl(logUrl);

                EcoTaeOrderLogMapUtil.sendPaymentLog(activity, logUrl, null);
            }
        }
    }


    private void logInvalidItem(String url) {
        if (!TextUtils.isEmpty(url)) {
            //当跳转链接含有id=(null)以及detail.时，链接失效
            if ((url.contains("id=(null)") && url.contains("detail."))
                    || url.contains("isInvalid=true") || url.contains("notfound.htm")) {

                // The log carries the item id and commission type already stored on the singleton,
                // not values taken from this URL.
                EcoTaeOrderLogMapUtil.sendRedirectLog(activity, AliTaeActivityLiftcycleListener.getInstance().getItemID(), AliTaeActivityLiftcycleListener.getInstance().getCommissionType());
            }
        }
    }
}
