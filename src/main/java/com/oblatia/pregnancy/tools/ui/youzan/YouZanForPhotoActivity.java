/*
 * Adds a goods hook to the Youzan page. onBrowserCreate installs a WebViewClient that stops
 * navigation to goods links, keeps the goods alias and url, and then requests a token or opens the
 * login page. When a YouzanTokenEvent arrives while an alias is pending, YouZanPhotoDetailActivity
 * opens with the token, current title, alias and url, and the pending values are cleared. The same
 * client reads order numbers out of intercepted request urls and posts them as YouZanOrderEvent,
 * and a PostPrintOrderEvent without keepOpen closes the page.
 */
package com.oblatia.pregnancy.tools.ui.youzan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.pregnancy.middleware.event.PostPrintOrderEvent;
import com.oblatia.pregnancy.middleware.event.YouZanOrderEvent;
import com.oblatia.pregnancy.tools.controller.youzan.YouZanController;
import com.oblatia.pregnancy.tools.event.YouzanTokenEvent;
import com.oblatia.sdk.core.StringUtils;
import com.youzan.androidsdk.basic.web.plugin.YouzanWebViewClient;
import com.youzan.androidsdk.model.goods.GoodsDetailModel;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

public class YouZanForPhotoActivity extends YouZanActivity {
    /**
     * Path form, where the alias follows /goods/, and query form, where it sits in an alias=
     * parameter after /goods?.
     */
    public static final String GOODS_TAG = "/goods/";
    public static final String GOODS_TAG2 = "/goods?";
    private static String TAG = "YouZanForPhotoActivity";

    /**
     * This field hides YouZanActivity's field of the same name; the inject adapter fills both, and
     * the methods here use this one.
     */
    @Inject
    YouZanController youZanController;
    /**
     * Alias and url of the goods link waiting for a token; both are cleared once the detail page
     * opens.
     */
    String goodsAlias;
    String goodsUrl;
    GoodsDetailModel goodsDetail;
    YouzanWebViewClient webViewClient;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onBrowserCreate() {
        super.onBrowserCreate();
        if (browser != null) {
            webViewClient = new YouzanWebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                    if (url.contains(GOODS_TAG) || url.contains(GOODS_TAG2)) {
                        if (url.contains(GOODS_TAG)) {
                            // Example: for a path ending in /goods/abc?x=1, idIndex is just past
                            // the last '/' and paramIndex is at the '?', which gives abc. With no
                            // '?', the alias runs to the end. If a '/' comes after the '?',
                            // paramIndex is not past idIndex and the link is not taken.
                            int idIndex = url.lastIndexOf("/") + 1;
                            int paramIndex = url.lastIndexOf("?");
                            if (paramIndex < 0) {
                                paramIndex = url.length();
                            }
                            boolean isValid = idIndex > 1 && paramIndex > 1 && paramIndex > idIndex;

                            if (isValid) {
                                String goodsAlias2 = url.substring(idIndex, paramIndex);
                                // Rejects an alias that is empty or still contains a separator.
                                if (!StringUtils.isNotEmpty(goodsAlias2)
                                        || goodsAlias2.contains("/")
                                        || goodsAlias2.contains("?")
                                        || goodsAlias2.contains("&")) {
                                    isValid = false;
                                }
                                if (isValid) {
                                    goodsAlias = goodsAlias2;
                                    goodsUrl = url;
                                    requestTokenOrLogin();
                                    // Returning true keeps the web view from opening the goods
                                    // page itself.
                                    return true;
                                }
                            }
                        } else if (url.contains(GOODS_TAG2)) {
                            // Query form: splits the text after the last '?' on '&' and takes the
                            // first pair whose key is exactly alias, so a=1&alias=xyz gives xyz. A
                            // pair alias= with no value throws on ids[1], and the catch leaves the
                            // url to default handling.
                            int idIndex = url.lastIndexOf("?") + 1;
                            String params = url.substring(idIndex);
                            try {
                                String pairs[] = params.split("&");
                                for (String pair : pairs) {
                                    if (pair.contains("alias")) {
                                        String ids[] = pair.split("=");
                                        if (ids[0].equals("alias") && StringUtils.isNotEmpty(ids[1])) {
                                            String goodsAlias3 = ids[1];
                                            boolean isValid = true;
                                            if (!StringUtils.isNotEmpty(goodsAlias3)
                                                    || goodsAlias3.contains("/")
                                                    || goodsAlias3.contains("?")
                                                    || goodsAlias3.contains("&")) {
                                                isValid = false;
                                            }
                                            if (isValid) {
                                                goodsAlias = goodsAlias3;
                                                goodsUrl = url;
                                                requestTokenOrLogin();
                                                return true;
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {

                            }
                        }
                    }
                    // Links that are not goods links, or were rejected above, load normally.
                    return super.shouldOverrideUrlLoading(webView, url);
                }

                @Override
                public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
                    // Takes the text between "order_no=" and the next "&". When no "&" follows,
                    // the order number runs to the end of the url. The request itself is never
                    // changed.
                    if (url.contains("order_no") && url.indexOf("order_no=") > 1) {
                        try {
                            final String tagStr = "order_no=";
                            int tagIndex = url.indexOf(tagStr);
                            int tagEndIndex = tagIndex + tagStr.length();
                            String orderSub = url.substring(tagEndIndex);
                            int orderNoEnd = orderSub.indexOf("&");
                            if (orderNoEnd < 0) {
                                orderNoEnd = orderSub.length();
                            }
                            String orderNo = orderSub.substring(0, orderNoEnd);
                            if (StringUtils.isNotEmpty(orderNo)) {
                                YouZanOrderEvent orderEvent = new YouZanOrderEvent(orderNo);
                                EventBus.getDefault().post(orderEvent);
                            }
                        } catch (Exception e) {

                        }
                    }
                    return super.shouldInterceptRequest(webView, url);
                }
            };
            browser.setWebViewClient(webViewClient);
        }
    }

    /**
     * When not logged in, the token is requested later by the LoginEvent handler, after a
     * successful login.
     */
    private void requestTokenOrLogin() {
        if (youZanController.isLogined()) {
            youZanController.requestToken();
        } else {
            youZanController.openLoginPage(this);
        }
    }

    /**
     * The supertype's handler is not called. Only a successful login requests a token; a failed
     * one leaves the alias pending.
     */
    @Override
    public void onEventMainThread(LoginEvent event) {
        if (event.isSuccess) {
            youZanController.requestToken();
        }
    }

    public void onEventMainThread(YouzanTokenEvent event) {
        if (event.token != null && goodsAlias != null) {
            // The detail title is the current text of the title view. Clearing goodsAlias makes
            // later token events do nothing until another goods link is tapped.
            YouZanPhotoDetailActivity.enterActivity(this, event.token, titleView.getText().toString(), goodsAlias, goodsUrl);
            goodsAlias = null;
            goodsUrl = null;
        }
    }

    public void onEventMainThread(PostPrintOrderEvent event) {
        if (!event.keepOpen) {
            finish();
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK allows starting from a non-activity context; launchYouZanActivity
     * does not set this flag.
     */
    public static void enterActivity(Context context, String title, String url) {
        Intent intent = new Intent(context, YouZanForPhotoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString(KEY_URL, url);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
