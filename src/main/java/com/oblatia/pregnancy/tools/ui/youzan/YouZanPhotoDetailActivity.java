/*
 * Shows a Youzan goods detail page in the inherited browser and decides whether an upload-photo
 * button is shown for the current goods. On create it reads the "alias" extra and queries the
 * goods detail. The custom web view client watches page and resource URLs for goods aliases and
 * order numbers, and forwards them through MHandler, which loads goods, posts a YouZanOrderEvent
 * or hides the button. loadGoods stores each fetched detail in youZanController and in the shared
 * goodsDetail field, which the button click then uses to report an event and place an order.
 */
package com.oblatia.pregnancy.tools.ui.youzan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.TextView;

import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.pregnancy.data.YouzanTokenDO;
import com.oblatia.pregnancy.middleware.event.YouZanOrderEvent;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.pregnancy.tools.proxy.PregnancyTool2BabyTimeStub;
import com.oblatia.sdk.core.StringUtils;
import com.youzan.androidsdk.YouzanException;
import com.youzan.androidsdk.basic.web.plugin.YouzanWebViewClient;
import com.youzan.androidsdk.loader.http.Http;
import com.youzan.androidsdk.model.goods.GoodsDetailModel;
import com.youzan.androidsdk.query.GoodsItemQuery;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 有赞商品详情页
 */

public class YouZanPhotoDetailActivity extends YouZanForPhotoActivity {

    private static String TAG = YouZanPhotoDetailActivity.class.getSimpleName();

    TextView uploadPhotoButton;
    String alias;
    /**
     * Set on the first qualifying goods result, so the "xcspxqy" event is sent at most once per
     * activity instance even when several aliases are loaded.
     */
    boolean analyticsSent;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // May be null when the extra is absent; loadGoods then returns without a query.
        alias = getIntent().getStringExtra("alias");
        uploadPhotoButton = (TextView) findViewById(R.id.txt_up_photo);
        loadGoods(alias);
        uploadPhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click does nothing until a goods query has succeeded and set goodsDetail.
                if (goodsDetail != null) {
                    Map map = new HashMap();
                    // "from" is the outer id divided by 10000 with integer division, e.g. "20001"
                    // gives "2" and "10003" gives "1"; a non-numeric outer id makes parseInt
                    // throw.
                    map.put("from", "" + (Integer.parseInt(goodsDetail.getOuterId()) / 10000));
                    AnalysisClickAgent.onEvent(PregnancyToolApp.getContext(), "xcspxqy-ljdz", map);
                    ProtocolInterpreter.getDefault().create(PregnancyTool2BabyTimeStub.class).orderImmediately(goodsDetail);
                }
            }
        });
    }

    @Override
    public void onBrowserCreate() {
        // With no browser, no client is installed and none of the URL handling below runs.
        if (browser != null) {
            webViewClient = new YouzanWebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String address) {
                    // Two URL shapes carry an alias: a path form "/goods/<alias>?..." and a query
                    // form "/goods?alias=<alias>&...".
                    if (address.contains("/goods/") || address.contains("/goods?")) {
                        if (address.contains("/goods/")) {
                            // Example: ".../goods/abc123?x=1" gives startPos just after the last
                            // "/" and endPos at "?", so value is "abc123"; without "?" the alias
                            // runs to the end.
                            int startPos = address.lastIndexOf("/") + 1;
                            int endPos = address.lastIndexOf("?");
                            if (endPos < 0) {
                                endPos = address.length();
                            }
                            // If a "/" appears after the "?", startPos lands past endPos and the
                            // URL is skipped.
                            if (startPos > 1 && endPos > 1 && endPos > startPos) {
                                String value = address.substring(startPos, endPos);
                                // Rejects values that still contain separators, so only a single
                                // path segment is taken as an alias.
                                if (StringUtils.isNotNull(value) && !value.contains("/") && !value.contains("?") && !value.contains("&")) {
                                    // The alias and URL are recorded before the query starts; this
                                    // method runs on the UI thread, so loadGoods is called
                                    // directly instead of through the handler.
                                    goodsAlias = value;
                                    goodsUrl = address;
                                    loadGoods(value);
                                }
                            }
                        } else if (address.contains("/goods?")) {
                            // Example: ".../goods?alias=xyz&k=v" gives content "alias=xyz&k=v";
                            // the param "alias=xyz" splits into "alias" and "xyz".
                            int pos = address.lastIndexOf("?") + 1;
                            String key = "alias";
                            String content = address.substring(pos);
                            try {
                                String[] params = content.split("&");
                                for (String param : params) {
                                    if (param.contains(key)) {
                                        String[] split = param.split("=");
                                        // The exact key check skips params such as
                                        // "goods_alias=..."; "alias" or "alias=" splits into one
                                        // element, so split[1] throws and the catch below drops
                                        // it.
                                        if (split[0].equals(key) && StringUtils.isNotNull(split[1])) {
                                            String value = split[1];
                                            if (StringUtils.isNotNull(value) && !value.contains("/") && !value.contains("?") && !value.contains("&")) {
                                                goodsAlias = value;
                                                goodsUrl = address;
                                                loadGoods(value);
                                            }
                                        }
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }
                    // Alias detection never changes navigation; the decision is left to the Youzan
                    // client.
                    return super.shouldOverrideUrlLoading(webView, address);
                }

                @Override
                public WebResourceResponse shouldInterceptRequest(WebView webView, String address) {
                    // Requires "order_no=" past index 1; the order number runs to the next "&",
                    // or to the end of the URL when no "&" follows.
                    if (address.contains("order_no")) {
                        // This callback runs off the UI thread, so results go to the handler
                        // instead of touching views or starting queries here.
                        int s = address.indexOf("order_no=");
                        if (s > 1) {
                            try {
                                // Example: "...?a=1&order_no=E123&b=2" yields "E123", sent as
                                // message 1.
                                int endIndex = address.indexOf("order_no=") + "order_no=".length();
                                String tempAddress = address.substring(endIndex);
                                int ampIndex = tempAddress.indexOf("&");
                                String orderNo = ampIndex < 0 ? tempAddress : tempAddress.substring(0, ampIndex);
                                handler.sendMessage(handler.obtainMessage(1, orderNo));
                            } catch (Exception ignored) {

                            }
                        }
                    } else if (address.contains("/goods/")) {
                        // A "?" is required here, since end must lie past start; URLs without one
                        // fall through to the Youzan client.
                        int start = address.lastIndexOf("/") + 1;
                        int end = address.lastIndexOf("?");
                        if (start > 1 && end > 1 && end > start) {
                            String value = address.substring(start, end);
                            handler.sendMessage(handler.obtainMessage(0, value));
                            // Returning null lets the WebView load the request itself, bypassing
                            // the Youzan client's interception for this URL.
                            return null;
                        }
                    }
                    return super.shouldInterceptRequest(webView, address);
                }

                @Override
                public void onPageFinished(WebView webView, String address) {
                    super.onPageFinished(webView, address);
                    // Any finished page that is not a goods page hides the upload button.
                    if (!address.contains("/goods/") && !address.contains("/goods?")) {
                        handler.sendMessage(handler.obtainMessage(2));
                    }
                }
            };
            browser.setWebViewClient(webViewClient);
        }
    }

    /**
     * Created during construction, so its messages are handled on the thread that created the
     * activity.
     */
    MHandler handler = new MHandler();

    /**
     * Message codes: 0 carries an alias to load, 1 an order number to post as YouZanOrderEvent, 2
     * hides the upload button.
     */
    class MHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                String message = (String) msg.obj;
                if (StringUtils.isNotNull(message)) {
                    loadGoods(message);
                }
            } else if (msg.what == 1) {
                String message = (String) msg.obj;
                if (StringUtils.isNotNull(message)) {
                    EventBus.getDefault().post(new YouZanOrderEvent(message));
                }
            } else if (msg.what == 2) {
                uploadPhotoButton.setVisibility(View.GONE);
            }
        }
    }

    private void loadGoods(String data) {
        // Null input (as StringUtils.isNull judges it) starts no query and leaves the button and
        // goodsDetail unchanged.
        if (StringUtils.isNull(data)) {
            return;
        }
        // Queries goods by alias; the callbacks below set or hide the button depending on the
        // result.
        Http.attach(this).put("alias", data).with(new GoodsItemQuery() {
            @Override
            protected void onSuccess(@NonNull Object o) {
                // GoodsItemQuery delivers an untyped result, cast here to the goods model.
                final GoodsDetailModel goods = (GoodsDetailModel) o;
                handleGoodsDetail(goods);
            }

            // Sets the controller's goods detail before the field, and only the listed outer ids
            // show the upload button; other goods hide it.
            protected void handleGoodsDetail(@NonNull GoodsDetailModel goods) {
                youZanController.saveGoodsDetail(goods);
                goodsDetail = goods;
                String outerId = goodsDetail.getOuterId();
                if (outerId != null && (outerId.equals("10001") || outerId.equals("10002") || outerId.equals("10003")
                        || outerId.equals("20001")
                        || outerId.equals("30001"))) {
                    uploadPhotoButton.setVisibility(View.VISIBLE);
                    Map map = new HashMap();
                    // Example: outer id "30001" sends "from" = "3".
                    map.put("from", "" + (Integer.parseInt(outerId) / 10000));
                    if (!analyticsSent){
                        analyticsSent = true;
                        AnalysisClickAgent.onEvent(PregnancyToolApp.getContext(), "xcspxqy", map);
                    }
                } else {
                    uploadPhotoButton.setVisibility(View.GONE);
                }
            }

            // Failures hide the upload button; goodsDetail keeps its previous value, or stays null.
            @Override
            protected void onFailure(@NonNull YouzanException e) {
                uploadPhotoButton.setVisibility(View.GONE);

            }
        });
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the context be a non-activity context; of the extras only
     * "alias" is read in this class.
     */
    public static void enterActivity(Context context, YouzanTokenDO tokenDO, String title, String alias, String url) {
        Intent intent = new Intent(context, YouZanPhotoDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("alias", alias);
        bundle.putString("url", url);
        bundle.putSerializable("token_do", tokenDO);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
