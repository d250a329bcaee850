/*
 * Turns URIs sent from a web page into native actions. The constructor reads a properties asset
 * that maps each URI path to the name of a handler method. handleUriParse decodes and parses a URI
 * string, and action finds that handler by reflection and calls it with the Uri. Most handlers
 * read a JSON string from the "params" entry of getParamMap, then drive the web view, the
 * pull-to-refresh container, the title bar, payment, shopping or navigation screens. Results go
 * back to the page through callHandler or the bridge dispatch calls, keyed by the request path or
 * by a fixed path constant.
 */
package com.oblatia.framework.biz.ui.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.supportlib.BeanManager;
import com.oblatia.framework.biz.event.RefreshTryoutEvent;
import com.oblatia.framework.biz.pay.PayController;
import com.oblatia.framework.biz.pay.PayListener;
import com.oblatia.framework.biz.pay.SubmitOrderModel;
import com.oblatia.framework.biz.pay.WexinPayUtil;
import com.oblatia.framework.biz.ui.webview.model.UriTitleBarModel;
import com.oblatia.framework.biz.util.ChannelUtil;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.uriprotocol.UIInterpreterParam;
import com.oblatia.framework.uriprotocol.UIInterpreterParam.UIParam;
import com.oblatia.framework.uriprotocol.UIInterpreterParam.UIPath;
import com.oblatia.framework.uriprotocol.UriInterpreter;
import com.oblatia.sdk.common.filestore.Pref;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;

import de.greenrobot.event.EventBus;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * webview cp内部地址解析
 *
 */
public class WebViewUriInterpreter extends UriInterpreter {

    private static final String TAG = "WebViewUriInterpreter";

    /**
     * Callback name used to report payment results to the page. PATH_MAP_SET is also the
     * preference key under which handleUserInfoMapSet stores data. PATH_MAP_GET is the callback
     * name handleUserInfoMapGet answers on.
     */
    public static final String PATH_PAY_GO_BACK = "pay/goback";
    public static final String PATH_MAP_SET = "map/set";
    public static final String PATH_MAP_GET = "map/get";

    /**
     * Target for navigation, background alpha and every JavaScript callback; the navigation and
     * alpha handlers null-check it, but the callback handlers use it directly.
     */
    CustomWebView webView;
    /**
     * Container whose pull-to-refresh gesture the page can switch on or off.
     */
    private PullToRefreshBase<CustomWebView> pullToRefresh;
    /**
     * Title bar whose web_tv_title and web_tv_right children the title and right-button handlers
     * look up by id.
     */
    private RelativeLayout titleBar;

    /**
     * Rebinds the views and context without touching actionsMap, so the path-to-method table
     * loaded once in the constructor is kept when the interpreter is reused for another screen.
     */
    public void updateView(Context context, CustomWebView previewWebview,
        PullToRefreshBase<CustomWebView> elasticRefreshLayout,
        RelativeLayout titlebar) {
        this.webView = previewWebview;
        this.pullToRefresh = elasticRefreshLayout;
        this.titleBar = titlebar;
        this.context = context;
    }

    public WebViewUriInterpreter(Context context, CustomWebView previewWebview,
        PullToRefreshBase<CustomWebView> elasticRefreshLayout,
        RelativeLayout titlebar) {
        super(context);
        this.webView = previewWebview;
        this.pullToRefresh = elasticRefreshLayout;
        this.titleBar = titlebar;
        this.context = context;
        // actionsMap is assigned before the asset is opened, so if the file is missing or
        // unreadable the catch only logs and the map stays empty rather than null.
        try {
            actionsMap = new HashMap<String, String>();
            // Each property in the asset is a URI path (the key) mapped to the name of a method in
            // this class (the value) that takes a single Uri.
            InputStream inputStream = context.getAssets().open(
                "ecoPathInterpreter.conf");
            Properties properties = new Properties();
            try {
                // Closing the stream in finally releases the asset even when load fails on
                // malformed content.
                properties.load(inputStream);
            } finally {
                inputStream.close();
            }
            Enumeration<Object> keyValue = properties.keys();
            String key;
            String value;
            // Copies every property into actionsMap; a key repeated in the file keeps only the
            // value Properties ended up with.
            while (keyValue.hasMoreElements()) {
                key = (String) keyValue.nextElement();
                value = properties.getProperty(key);
                actionsMap.put(key, value);
            }
        } catch (Exception e) {
            LogUtils.log(e.getLocalizedMessage());
        }
    }

    @Override
    public void action(Uri uri) {
        try {
            Method method;
            String path = getNewPath(uri);
            // Only methods with exactly one Uri parameter match, so handlers with no parameters
            // cannot be reached through this lookup.
            method = this.getClass().getDeclaredMethod(actionsMap.get(path),
                new Class[]{Uri.class});
            method.invoke(this, new Object[]{uri});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces only the context; the view fields stay as they were.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Returns true when thisType accepts the parsed URI and it was dispatched, even if the handler
     * then failed inside action; false means the URI belongs to another interpreter.
     */
    public boolean handleUriParse(String uri) {
        try {
            // The whole string is URL-decoded before parsing, so for example
            // "%7B%22url%22%3A%22a%22%7D" becomes {"url":"a"} and "+" becomes a space. A decoding
            // failure leaves the string as it was.
            uri = URLDecoder.decode(uri, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Uri uriobj = Uri.parse(uri);
        if (thisType(uriobj)) {
            action(uriobj);
            return true;
        }
        return false;
    }

    /**
     * The raw Uri path is the key into actionsMap and also the callback id the install-check
     * handlers answer on.
     */
    private String getNewPath(Uri uri) {
        String path = uri.getPath();
        return path;
    }

    /**
     * 支付
     * <p/>
     * {"paymode":1,"payinfo":"...","html":"..."}
     * <p/>
     * {"paymode":2,"data":{...}}
     */

    public boolean handlePay(Uri uri) {
        // JSON errors, a missing "data" object and other failures are caught and printed, and the
        // method still returns true, so the page gets no callback in those cases.
        try {
            Map<String, String> argsmap = getParamMap(uri);
            String params = argsmap.get("params");
            if (!StringUtils.isEmpty(params)) {
                JSONObject json = new JSONObject(params);
                // optInt yields 0 when "paymode" is absent, so any value other than 1, including a
                // missing one, takes the second branch.
                int payMode = json.optInt("paymode");
                String payinfo = json.optString("payinfo");
                String payHtml = json.optString("html");
                String aliPayStr = json.optString("data");
                // Mode 1 builds the order from the "payinfo" and "html" strings, and mode 2 builds
                // it from the "data" object. Both then start payment only when the context is an
                // Activity, otherwise nothing happens and no callback is sent.
                if (payMode == 1) {
                    SubmitOrderModel orderDetailModel = new SubmitOrderModel();
                    orderDetailModel.order_info = payinfo;
                    orderDetailModel.html = payHtml;

                    if (context instanceof Activity) {
                        // Success and failure both call the page's PATH_PAY_GO_BACK handler with
                        // {"paymode":n,"result":1|0,"msg":...}. A failure from mode 2, for
                        // example, sends {"paymode":2,"result":0,"msg":"..."}.
                        PayController.getInstance().pay((Activity) context, 1, orderDetailModel, new PayListener() {
                            @Override
                            public void paySuccess(int payMode, String msg) {
                                Map<String, Object> payMap = new HashMap<>();
                                payMap.put("paymode", payMode);
                                payMap.put("result", 1);
                                payMap.put("msg", msg);
                                webView.callHandler(PATH_PAY_GO_BACK, new JSONObject(payMap).toString());
                            }

                            @Override
                            public void payFail(int payMode, String msg) {
                                Map<String, Object> payMap = new HashMap<>();
                                payMap.put("paymode", payMode);
                                payMap.put("result", 0);
                                payMap.put("msg", msg);
                                webView.callHandler(PATH_PAY_GO_BACK, new JSONObject(payMap).toString());
                            }
                        });
                    }
                } else {
                    // optString returns the nested "data" object as JSON text, which is parsed
                    // back into a JSONObject for the order model. An absent "data" gives an empty
                    // string, and that throws here.
                    SubmitOrderModel orderDetailModel = new SubmitOrderModel(new JSONObject(aliPayStr));

                    if (context instanceof Activity) {
                        PayController.getInstance().pay((Activity) context, 2, orderDetailModel, new PayListener() {
                            @Override
                            public void paySuccess(int payMode, String msg) {
                                Map<String, Object> payMap = new HashMap<>();
                                payMap.put("paymode", payMode);
                                payMap.put("result", 1);
                                payMap.put("msg", msg);
                                webView.callHandler(PATH_PAY_GO_BACK, new JSONObject(payMap).toString());
                            }

                            @Override
                            public void payFail(int payMode, String msg) {
                                Map<String, Object> payMap = new HashMap<>();
                                payMap.put("paymode", payMode);
                                payMap.put("result", 0);
                                payMap.put("msg", msg);
                                webView.callHandler(PATH_PAY_GO_BACK, new JSONObject(payMap).toString());
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 检查是否安装支付宝，结果回调给网页
     */
    public boolean handleAlipayInstall(Uri uri) {
        // The answer goes to the page on the request's own path as {"type":1} when the app with
        // the given package name is installed, or {"type":0} when it is not.
        try {
            final String path = this.getNewPath(uri);
            boolean has = DeviceUtils.isAppInstalled(context,
                "com.eg.android.AlipayGphone");
            if (has) {
                // Posting to the web view queues callHandler on the view's thread rather than
                // calling it from wherever action was invoked.
                webView.post(new Runnable() {

                    @Override
                    public void run() {
                        Map<String, Object> resultMap = new HashMap<String, Object>();
                        resultMap.put("type", 1);
                        webView.callHandler(path, new JSONObject(resultMap)
                            .toString());
                    }
                });
            } else {
                webView.post(new Runnable() {

                    @Override
                    public void run() {
                        Map<String, Object> resultMap = new HashMap<String, Object>();
                        resultMap.put("type", 0);
                        webView.callHandler(path, new JSONObject(resultMap)
                            .toString());
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 检查是否安装微信，结果回调给网页
     */
    private boolean handleWechatInstall(Uri uri) {
        // Same reply scheme as handleAlipayInstall: {"type":1} or {"type":0} is sent on the
        // request path, depending on whether the given package is installed.
        try {
            final String path = this.getNewPath(uri);
            boolean has = DeviceUtils.isAppInstalled(context,
                "com.tencent.mm");
            if (has) {
                webView.post(new Runnable() {

                    @Override
                    public void run() {
                        Map<String, Object> resultMap = new HashMap<String, Object>();
                        resultMap.put("type", 1);
                        webView.callHandler(path, new JSONObject(resultMap)
                            .toString());
                    }
                });
            } else {
                webView.post(new Runnable() {

                    @Override
                    public void run() {
                        Map<String, Object> resultMap = new HashMap<String, Object>();
                        resultMap.put("type", 0);
                        webView.callHandler(path, new JSONObject(resultMap)
                            .toString());
                    }
                });

            }
            WexinPayUtil.getInstance().isAvailable();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * {}
     */
    public boolean handleWebViewGoBack(Uri uri) {
        // Steps back in the page history when there is one; on the first page it finishes the
        // hosting Activity instead. A non-Activity context leaves the request with no effect.
        if (webView != null) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        }
        return true;
    }

    /**
     * {}
     */
    public boolean handleWebViewGoBackTop(Uri uri) {
        // Delegates to CustomWebView.goBackTop; nothing happens when the view is not bound.
        if (webView != null) {
            webView.goBackTop();
        }
        return true;
    }

    /**
     * {}
     */
    public boolean handleWebViewGoBackDismiss(Uri uri) {
        // Performs the same goBackTop call as handleWebViewGoBackTop.
        if (webView != null) {
            webView.goBackTop();
        }
        return true;
    }

    /**
     * {"value":"1.0"} 在0,1之间，越接近1越不透明，越接近0越透明
     */
    public boolean handleWebViewAlpha(Uri uri) {
        // Missing params or a missing "value" key keep full opacity (1.0). Otherwise the value is
        // scaled to 0–255 and truncated, so 0.5 becomes 127.5 and then 127; no clamping is applied
        // here.
        try {
            Map<String, String> argsmap = getParamMap(uri);
            double value = 1.0;
            String params = argsmap.get("params");
            if (!StringUtils.isEmpty(params)) {
                JSONObject json = new JSONObject(params);
                value = json.optDouble("value", 1.0);
            }
            value = value * 255;
            if (webView != null) {
                // The background is first made a transparent color so that getBackground returns a
                // drawable whose alpha can then be set.
                webView.setBackgroundColor(Color.TRANSPARENT);
                webView.getBackground().setAlpha((int) value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * webview 关闭了下拉刷新
     * <p/>
     * {}
     */
    public boolean handlePullRefreshClose(Uri uri) {
        // Turns off the pull-to-refresh gesture; it stays off until handlePullRefreshOpen is
        // called.
        if (pullToRefresh != null) {
            pullToRefresh.setPullToRefreshEnabled(false);
        }
        return true;
    }

    /**
     * webview 打开了下拉刷新
     * <p/>
     * {}
     */
    public boolean handlePullRefreshOpen(Uri uri) {
        // Turns the pull-to-refresh gesture back on.
        if (pullToRefresh != null) {
            pullToRefresh.setPullToRefreshEnabled(true);
        }
        return true;
    }

    /**
     * 设置左上角按钮
     * <p/>
     */
    public boolean handleTopbarLeftBtn(Uri uri) {
        Map<String, String> argsmap = getParamMap(uri);
        String params = argsmap.get("params");
        if (!StringUtils.isEmpty(params)) {
        }
        return true;
    }

    /**
     * 设置左边菜单列表按钮组
     * <p/>
     */
    public boolean handleTopbarMoreLeftBtn(Uri uri) {
        Map<String, String> argsmap = getParamMap(uri);
        String params = argsmap.get("params");
        if (!StringUtils.isEmpty(params)) {

        }
        return true;
    }

    /**
     * 顶部右边按钮文字设置
     */
    public boolean handleTopbarRightBtn(Uri uri) {
        // Needs both non-empty params and a bound title bar. The button is only shown and wired
        // when the model's title is non-empty. A missing callbackID falls back to
        // "topbar/rightButton", so the page hears clicks on that name.
        Map<String, String> argsmap = getParamMap(uri);
        String params = argsmap.get("params");
        if (!StringUtils.isEmpty(params) && titleBar != null) {
            final UriTitleBarModel uriTitleBarModel = new UriTitleBarModel(
                params);
            if (StringUtils.isEmpty(uriTitleBarModel.callbackID)) {
                uriTitleBarModel.callbackID = "topbar/rightButton";
            }
            if (!StringUtils.isEmpty(uriTitleBarModel.title)) {
                TextView tvRight = (TextView) titleBar
                    .findViewById(R.id.web_tv_right);
                if (tvRight != null) {
                    tvRight.setText(uriTitleBarModel.title);
                    tvRight.setVisibility(View.VISIBLE);
                    // The listener captures this model instance, so its hasSelect flag carries the
                    // toggle state between clicks.
                    tvRight.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handleClickTitleBarView(uriTitleBarModel,
                                    (TextView) v);
                        }
                    });
                }
            }

        }
        return true;
    }

    /**
     * 点击titlebar 回调
     */
    final void handleClickTitleBarView(UriTitleBarModel uriTitleBarModel,
        TextView tvRight) {
        try {
            JSONObject jsonObject = new JSONObject();
            if (uriTitleBarModel.hasSelect) {
                if (!StringUtils.isEmpty(uriTitleBarModel.title)) {
                    tvRight.setText(uriTitleBarModel.title);
                }
                uriTitleBarModel.hasSelect = false;
                jsonObject.put("selected", 0);

            } else {
                if (!StringUtils.isEmpty(uriTitleBarModel.selected)) {
                    tvRight.setText(uriTitleBarModel.selected + "");
                }
                uriTitleBarModel.hasSelect = true;
                jsonObject.put("selected", 1);
            }
            OblaTiaJSBridgeUtil.getInstance().dispatchListener(
                webView,
                uriTitleBarModel.callbackID,
                jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置右边边菜单列表按钮组
     * <p/>
     */
    public boolean handleTopbarMoreRightBtn(Uri uri) {
        Map<String, String> argsmap = getParamMap(uri);
        String params = argsmap.get("params");
        if (!StringUtils.isEmpty(params) && titleBar != null) {

        }

        return true;
    }

    /**
     * 社区分类
     */
    public boolean handleTabCategory(Uri uri) {
        // Opens the activity class named in the string with extras "uri-call-path" = "/circles"
        // and "uri-call-param" = a JSON object mapping the COMMUNITY_CATEGORY_TAB parameter name
        // to "1". A missing class is caught and printed.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(
                UIInterpreterParam
                    .getParamName(UIParam.COMMUNITY_CATEGORY_TAB),
                "1");

            // Resolving the class by name at run time means this module needs no compile-time link
            // to that activity.
            Class SeeyouActivityClass = Class
                .forName("com.velmefen.seeyou.ui.activity.main.SeeyouActivity");
            Intent intent = new Intent(context, SeeyouActivityClass);
            intent.putExtra("uri-call-path", "/circles");
            intent.putExtra("uri-call-param", jsonObject.toString());
            // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when the context is not an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 设置顶部标题
     */
    public boolean handleTobarTitle(Uri uri) {

        // Sets web_tv_title to the "title" value, which optString turns into an empty string when
        // absent, so the title is cleared. Missing params or an unbound title bar leave it
        // unchanged.
        try {
            Map<String, String> argsmap = getParamMap(uri);
            String params = argsmap.get("params");
            if (!StringUtils.isEmpty(params)) {
                JSONObject json = new JSONObject(params);
                String title = json.optString("title");
                if (titleBar != null) {
                    TextView tvTitle = (TextView) titleBar
                        .findViewById(R.id.web_tv_title);
                    if (tvTitle != null) {
                        tvTitle.setText(title);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Handlers handleRecord, handleExchange and handleTask open the same coin detail activity and
     * differ only in "isFromMsgType": 1 here, 2 for handleExchange and 0 for handleTask.
     */
    public boolean handleRecord() {
        try {
            Class UcoinDetalActivityClass = Class
                .forName("com.velmefen.seeyou.ui.activity.my.coin.UCoinDetailActivity");
            Intent intent = new Intent(context, UcoinDetalActivityClass);
            intent.putExtra("isFromMsgType", 1);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public boolean handleExchange() {
        try {
            Class UcoinDetalActivityClass = Class
                .forName("com.velmefen.seeyou.ui.activity.my.coin.UCoinDetailActivity");
            Intent intent = new Intent(context, UcoinDetalActivityClass);
            intent.putExtra("isFromMsgType", 2);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public boolean handleTask() {
        try {
            Class UcoinDetalActivityClass = Class
                .forName("com.velmefen.seeyou.ui.activity.my.coin.UCoinDetailActivity");
            Intent intent = new Intent(context, UcoinDetalActivityClass);
            intent.putExtra("isFromMsgType", 0);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * @param uri {"item_id":"10012","quantity":2,"sku_id":"","coin_amount":0}
     */
    public boolean handleEcoOrderPost(Uri uri) {
        // Missing params leave the defaults ("" ids, 0 quantity, 0 coins), so the non-coin branch
        // still runs with those values.
        try {
            Map<String, String> argsmap = getParamMap(uri);
            String params = argsmap.get("params");
            String item_id = "";
            int quantity = 0;
            String sku_id = "";
            int coin_amount = 0;
            if (!StringUtils.isEmpty(params)) {
                JSONObject json = new JSONObject(params);
                item_id = json.optString("item_id");
                quantity = json.optInt("quantity");
                sku_id = json.optString("sku_id");
                coin_amount = json.optInt("coin_amount");

            }
            // An order that uses coins (coin_amount > 0) first requires a logged-in user. A user
            // id of 0 or less routes a LOGIN URI back through handleUriParse and skips the order,
            // and the page has to post the order again after login.
            if (coin_amount > 0) {
                if (BeanManager.getUtilSaver().getUserId(context) <= 0) {
                    handleUriParse(UIInterpreterParam.buildUri(UIPath.LOGIN,
                        new JSONObject()));
                } else if (context instanceof Activity) {

                    // With a registered delegate the order goes through it with the argument 2;
                    // otherwise AliTaeUtil handles it with 1. The coin branch and the non-coin
                    // branch make the same choice.
                    if (AliTaeUtilSingleton.getInstance()
                        .hasRegisterAliTaeUtilDelegate()) {
                        AliTaeUtilSingleton.getInstance().getAliTaeUtilDelegate()
                            .subimtOrder((Activity) context, item_id,
                                quantity, sku_id,
                                2,
                                null);
                    } else {
                        AliTaeUtil.subimtOrder((Activity) context,
                            item_id, quantity, sku_id,
                            1, null);
                    }
                }
            } else {
                if (context instanceof Activity) {
                    if (!AliTaeUtilSingleton.getInstance()
                        .hasRegisterAliTaeUtilDelegate()) {
                        AliTaeUtil.subimtOrder((Activity) context,
                            item_id, quantity, sku_id,
                            1, null);
                    } else {
                        AliTaeUtilSingleton.getInstance().getAliTaeUtilDelegate()
                            .subimtOrder((Activity) context, item_id,
                                quantity, sku_id,
                                2,
                                null);
                    }
                }
            }

            // Logged at error level every time, including when no order was submitted.
            Log.e(TAG, "get item_id:" + item_id + " ,get quantity:"
                + quantity + " sku_id:" + sku_id + " ,coin_amount:"
                + coin_amount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 电商批量调用淘宝订单列表
     *
     * @param uri {items:"123,345,567,789"}，多个以逗号隔开
     */
    public boolean handleEcoOrderListPost(Uri uri) {
        // The "items" string is passed through unsplit, for example "123,345,567", and nothing
        // happens unless the context is an Activity.
        try {
            Map<String, String> argsmap = getParamMap(uri);
            String params = argsmap.get("params");
            if (!StringUtils.isEmpty(params)) {
                JSONObject json = new JSONObject(params);
                String item_id = json.optString("items");
                if (context instanceof Activity) {

                    new AliBaichuanUtil((Activity) context)
                        .showTaokeOrderList(item_id);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * @param uri {"item_id":"123","shop_type":"1"}
     */
    public boolean handleTaokeItemDetail(Uri uri) {
        // Without a network the user gets a toast and the method returns true at once, so the page
        // receives no further signal.
        try {
            if (!NetWorkStatusUtil.isNetworkAvailable(context)) {
                ToastUtils.showToast(context,
                    context.getResources()
                        .getString(R.string.no_internet_for_loading));
                return true;
            }
            Map<String, String> argsmap = getParamMap(uri);
            String params = argsmap.get("params");
            String item_id = "";
            int shop_type = 0;
            if (!StringUtils.isEmpty(params)) {

                // Params are parsed only for an Activity context, so for any other context the log
                // shows the default id "" and type 0.
                if (context instanceof Activity) {
                    JSONObject json = new JSONObject(params);
                    shop_type = json.optInt("shop_type");
                    item_id = json.optString("item_id");
                    // Without a delegate, AliTaeUtil is called with 2, the custom title for
                    // shop_type and true; with a delegate, the delegate's own title lookup is used
                    // with the same flags.
                    if(!AliTaeUtilSingleton.getInstance().hasRegisterAliTaeUtilDelegate()){
                        AliTaeUtil.showItemDetail((Activity) context, item_id,
                            shop_type, 2,
                            AliTaeUtil.getCustomAliTaeActivityTitle(shop_type),
                            "source", true);
                    }else{
                        AliTaeUtilSingleton.getInstance().getAliTaeUtilDelegate().showItemDetail((Activity) context, item_id,
                            shop_type, 2,
                            AliTaeUtilSingleton.getInstance().getAliTaeUtilDelegate().getCustomAliTaeActivityTitle(shop_type),
                            "source", true);
                    }

                }
            }

            Log.e(TAG, "get item_id:" + item_id + " ,get topicID:" + shop_type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * @param uri {"item_id":"123","shop_type":"1"}
     */
    public boolean handleEcoItemDetail(Uri uri) {
        // Same network guard as handleTaokeItemDetail: a toast, then return true.
        try {
            if (!NetWorkStatusUtil.isNetworkAvailable(context)) {
                ToastUtils.showToast(context,
                    context.getResources()
                        .getString(R.string.no_internet_for_loading));
                return true;
            }

            Map<String, String> argsmap = getParamMap(uri);
            String params = argsmap.get("params");
            String item_id = "";
            int shop_type = 0;
            if (!StringUtils.isEmpty(params)) {

                if (context instanceof Activity) {
                    JSONObject json = new JSONObject(params);
                    shop_type = json.optInt("shop_type");
                    item_id = json.optString("item_id");
                    // Differs from handleTaokeItemDetail only when no delegate is registered:
                    // AliTaeUtil gets 1 and a null title instead of 2 and a custom title. The
                    // delegate path is identical.
                    if(!AliTaeUtilSingleton.getInstance().hasRegisterAliTaeUtilDelegate()){
                        AliTaeUtil.showItemDetail((Activity) context, item_id,
                            shop_type, 1, null,
                            "source");
                    }else{
                        AliTaeUtilSingleton.getInstance().getAliTaeUtilDelegate().showItemDetail((Activity) context, item_id,
                            shop_type, 2,
                            AliTaeUtilSingleton.getInstance().getAliTaeUtilDelegate().getCustomAliTaeActivityTitle(shop_type),
                            "source", true);
                    }

                }
            }

            Log.e(TAG, "get item_id:" + item_id + " ,get topicID:" + shop_type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 我的订单
     */
    public boolean handleEcoMyOrder(Uri uri) {
        // Opens the order list through AliBaichuanUtil, and only when the context is an Activity.
        try {
            if (context instanceof Activity) {

                new AliBaichuanUtil((Activity) context).showOrder();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 会员中心我的订单
     */
    public boolean handleMyOrder(Uri uri) {
        // Tries three sources in order: the "url" from params (normalized by getWebUrl), then the
        // order URL saved by the util saver, then the native order list (Activity context only).
        // The first one that is non-empty wins.
        try {
            String webUrl = getWebUrl(uri);

            Log.e(TAG, "get webUrl:" + webUrl);
            if (!StringUtils.isEmpty(webUrl)) {
                // The application context is passed rather than the possibly short-lived Activity.
                WebViewActivity.enterActivity(
                        context.getApplicationContext(),
                        webUrl,
                        context.getResources().getString(
                                R.string.my_order_title), false, true, true,
                        true);
            } else {
                String url = BeanManager.getUtilSaver()
                    .getEBOrderUrl(context.getApplicationContext());
                if (!StringUtils.isEmpty(url)) {
                    WebViewActivity
                            .enterActivity(
                                    context.getApplicationContext(),
                                    url,
                                    context.getResources().getString(
                                            R.string.my_order_title), false,
                                    true, true, true);

                } else {
                    if (context instanceof Activity) {

                        new AliBaichuanUtil((Activity) context)
                            .showOrder();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 电商我的购物车
     */
    public boolean handleEcoMyCart(Uri uri) {
        // A registered delegate takes precedence; otherwise AliTaeUtil shows the cart. A
        // non-Activity context does nothing.
        try {
            if (context instanceof Activity) {
                if(!AliTaeUtilSingleton.getInstance().hasRegisterAliTaeUtilDelegate()){
                    AliTaeUtil.showMyCarts((Activity) context,null);
                }else {
                    AliTaeUtilSingleton.getInstance().getAliTaeUtilDelegate().showMyCarts((Activity) context,null);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 会员中心我的购物车
     */
    public boolean handleMyCart(Uri uri) {
        // Follows the same three-step fallback as handleMyOrder, using the saved cart URL and then
        // the native cart.
        try {
            String webUrl = getWebUrl(uri);
            Log.e(TAG, "get webUrl:" + webUrl);
            if (!StringUtils.isEmpty(webUrl)) {
                WebViewActivity.enterActivity(
                        context.getApplicationContext(),
                        webUrl,
                        context.getResources().getString(
                                R.string.my_cart_title), false, true, true,
                        true);
            } else {
                String url = BeanManager.getUtilSaver().getEBMyCartUrl(context.getApplicationContext());
                if (!StringUtils.isEmpty(url)) {
                    WebViewActivity
                            .enterActivity(
                                    context.getApplicationContext(),
                                    url,
                                    context.getResources().getString(
                                            R.string.my_cart_title), false,
                                    true, true, true);

                } else {
                    if (context instanceof Activity) {
                        if(!AliTaeUtilSingleton.getInstance().hasRegisterAliTaeUtilDelegate()){
                            AliTaeUtil.showMyCarts((Activity) context,null);
                        }else {
                            AliTaeUtilSingleton.getInstance().getAliTaeUtilDelegate().showMyCarts((Activity) context,null);
                        }

                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 电商我的收藏
     */
    public boolean handleEcoMyFavor(Uri uri) {
        // Returns false, marking the request as not handled; action ignores the result either way.
        return false;
    }

    /**
     * 会员中心我的收藏
     */
    public boolean handleMyFavor(Uri uri) {
        // Returns true when a "url" was opened, and also when an exception occurred. Returns false
        // only when no URL was supplied, since there is no saved-URL or native fallback here.
        boolean handled = false;
        try {
            String webUrl = getWebUrl(uri);
            Log.e(TAG, "get webUrl:" + webUrl);
            if (!StringUtils.isEmpty(webUrl)) {
                WebViewActivity.enterActivity(
                        context.getApplicationContext(),
                        webUrl,
                        context.getResources().getString(
                                R.string.my_fav_title), false, true, true,
                        true);
                handled = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            handled = true;
        }
        return handled;
    }

    /**
     * 显示右上角按钮，默认是显示的。
     */
    public boolean handleShowTopRightButton(Uri uri) {
        // Returns false only when web_tv_right is not found. A null titleBar throws inside the
        // try, ends in the catch and yields true.
        try {
            TextView mTvRight = (TextView) titleBar
                .findViewById(R.id.web_tv_right);
            if (mTvRight != null) {
                mTvRight.setVisibility(View.VISIBLE);
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 隐藏右上角按钮
     */
    public boolean handleHideTopRightButton(Uri uri) {
        // VISIBLE pairs with INVISIBLE here, so hiding keeps the button's space in the title bar
        // layout. Return values follow handleShowTopRightButton.
        try {
            TextView mTvRight = (TextView) titleBar
                .findViewById(R.id.web_tv_right);
            if (mTvRight != null) {
                mTvRight.setVisibility(View.INVISIBLE);
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 分享。用于替代系统分享schema
     *
     * @param uri {"type":1,
     *            "title":"URL TITLE",
     *            "image_url":"image_url",
     *            "content":"分享内容",
     *            "from_url":"http://share.example/page.html"}
     *            <p/>
     *            TPYE = "type";
     *            URL_TITLE = "title";
     *            CONTENT = "content";
     *            IMAGE_URL = "image_url";
     *            FROM_URL = "from_url";
     */
    public boolean handleShare(final Uri uri) {
        // Returns false only when params are missing; a malformed JSON body or a failed start of
        // the activity is caught and still yields true.
        try {
            Map<String, String> argsmap = getParamMap(uri);
            String params = argsmap.get("params");
            if (StringUtils.isEmpty(params)) {
                return false;
            }
            JSONObject json = new JSONObject(params);
            // optInt yields 0 for a missing "type", which falls in the share range.
            int type = json
                .optInt(UIInterpreterParam
                    .getParamName(UIParam.TPYE));
            String title = json.optString(UIInterpreterParam
                .getParamName(UIParam.URL_TITLE));
            String content = json.optString(UIInterpreterParam
                .getParamName(UIParam.CONTENT));
            String imageUrL = json.optString(UIInterpreterParam
                .getParamName(UIParam.IMAGE_URL));
            String fromUrl = json.optString(UIInterpreterParam
                .getParamName(UIParam.FROM_URL));

            // Every field is copied into the share record before branching, so the share activity
            // receives it whole; the copy branch uses only fromUrl.
            WebViewDO webviewDb = new WebViewDO();

            webviewDb.setType(type + "");
            webviewDb.setTitle(title);
            webviewDb.setContent(content);
            webviewDb.setImage_url(imageUrL);
            webviewDb.setUrl(fromUrl);

            // Types 0 to 6 open the transparent share activity, and type 7 copies the link. Any
            // other type is ignored.
            switch (type) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6: {
                    Intent intent = new Intent();
                    // Limiting the intent to this app's package keeps the custom action from
                    // resolving to another application's activity.
                    intent.setPackage(context.getPackageName());
                    intent.setAction("com.oblatia.framework.share.SHOW_TRANSCULT_SHARE_ACTIVITY");
                    intent.putExtra("share_data", webviewDb);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
                }
                case 7: {//复制
                    // optString never returns null, so only an empty fromUrl skips the copy; for
                    // example {"type":7,"from_url":"a.b"} copies "a.b" to the clipboard.
                    if (null != content && !StringUtils.isEmpty(fromUrl)) {
                        StringUtils.copyToClipboard(context, fromUrl);
                    }
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * webview 输送给游币刷新数据的请求
     * <p/>
     * {}
     */
    public boolean handleUserInfoYouBiRefresh(Uri uri) {
        // Posts the same WebViewEvent(6) as handleUserInfoYouBiSigned, so subscribers cannot tell
        // a refresh from a sign-in.
        EventBus.getDefault().post(new WebViewEvent(6));
        return true;
    }

    public boolean handleUserInfoYouBiSigned(Uri uri) {
        EventBus.getDefault().post(new WebViewEvent(6));
        return true;
    }

    /**
     * 获取用户信息
     */
    public boolean handleUserInfoGet(Uri uri) {
        // Answers on the request path with the JSON built by getUserInfo2ECO.
        String path = this.getNewPath(uri);
        OblaTiaJSBridgeUtil.getInstance().dispatchWait(webView,
            path,
            getUserInfo2ECO(context).toString());
        return true;
    }

    /**
     * Always holds "userid" and "hasLogin" (true when userid > 0). "userToken", "virtualToken",
     * "channelID" and "app_id" are added only when non-empty, so the page must treat them as
     * optional. An error stops filling and returns whatever was put so far.
     */
    public JSONObject getUserInfo2ECO(Context context) {
        JSONObject data = new JSONObject();
        try {
            data.put("userid", BeanManager.getUtilSaver()
                .getUserId(context));
            data.put("hasLogin", BeanManager.getUtilSaver()
                .getUserId(context) > 0);
            if (!StringUtils.isEmpty(BeanManager.getUtilSaver()
                .getUserToken(context))) {
                data.put("userToken", BeanManager.getUtilSaver()
                    .getUserToken(context));
            }
            if (!StringUtils.isEmpty(BeanManager.getUtilSaver()
                .getUserVirtualToken(context))) {
                data.put("virtualToken", BeanManager
                    .getUtilSaver().getUserVirtualToken(context));
            }

            if (!StringUtils.isEmpty(ChannelUtil.getChannel(context))) {
                data.put("channelID",
                    ChannelUtil.getChannel(context));
            }

            if (!StringUtils.isEmpty(BeanManager.getUtilSaver()
                .getPlatFormAppId())) {
                data.put("app_id", BeanManager.getUtilSaver()
                    .getPlatFormAppId());
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return data;
    }

    /**
     * 将map数据保存
     * <p/>
     * {}
     */
    public boolean handleUserInfoMapSet(Uri uri) {
        // Stores the raw params string as-is under the PATH_MAP_SET key, replacing any earlier
        // value; the content is not parsed or merged.
        try {
            Map<String, String> argsmap = getParamMap(uri);
            String params = argsmap.get("params");
            Pref.saveString(PATH_MAP_SET, params, context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * 将map数据取出来
     * <p/>
     * {}
     */
    public boolean handleUserInfoMapGet(Uri uri) {
        try {

            // Sends the last string stored by handleUserInfoMapSet to the page on PATH_MAP_GET,
            // regardless of the requested path.
            String params = Pref.getString(PATH_MAP_SET, context);
            OblaTiaJSBridgeUtil.getInstance().dispatchWait(webView,
                PATH_MAP_GET,
                params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * web或外部应用
     */
    public boolean handleWeb(Uri uri) {
        // An empty or missing "url" does nothing. handleWeb passes the flags (true, false, false,
        // true), while handleWebCool and the handlers after it pass (true, true, true, true).
        try {
            String webUrl = getWebUrl(uri);

            if (!StringUtils.isEmpty(webUrl)) {
                WebViewActivity.enterActivity(
                    context.getApplicationContext(), webUrl, "", true,
                    false, false, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 在浏览器内打开
     */
    public boolean handleWebCool(Uri uri) {
        // Opens the page with the same arguments as handleWebRefresh, handleWebCoolAndRefresh,
        // handleEbWeb and handleEcoTrade.
        try {
            String webUrl = getWebUrl(uri);

            if (!StringUtils.isEmpty(webUrl)) {
                WebViewActivity.enterActivity(
                    context.getApplicationContext(), webUrl, "", true,
                    true, true, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 在浏览器打开，同时刷新
     */

    public boolean handleWebRefresh(Uri uri) {
        try {
            String webUrl = getWebUrl(uri);

            if (!StringUtils.isEmpty(webUrl)) {
                WebViewActivity.enterActivity(
                    context.getApplicationContext(), webUrl, "", true,
                    true, true, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 在浏览器打开，同时刷新
     */
    public boolean handleWebCoolAndRefresh(Uri uri) {
        try {
            String webUrl = getWebUrl(uri);

            if (!StringUtils.isEmpty(webUrl)) {
                WebViewActivity.enterActivity(
                    context.getApplicationContext(), webUrl, "", true,
                    true, true, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 会员中心打开
     */
    public boolean handleEbWeb(Uri uri) {
        try {
            String webUrl = getWebUrl(uri);

            if (!StringUtils.isEmpty(webUrl)) {
                WebViewActivity.enterActivity(
                    context.getApplicationContext(), webUrl, "", true,
                    true, true, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }


    /**
     * 跳内嵌页面
     *
     * @param uri 路径
     */
    public boolean handleEcoTrade(Uri uri) {
        try {
            String webUrl = getWebUrl(uri);

            if (!StringUtils.isEmpty(webUrl)) {
                WebViewActivity.enterActivity(
                    context.getApplicationContext(), webUrl, "", true,
                    true, true, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 跳电商页面
     *
     * @param uri 路径
     */
    private boolean handleEcoWeb(Uri uri) {
        // An empty URL or a non-Activity context does nothing. A registered delegate receives only
        // the URL, while AliTaeUtil gets an extra null argument.
        try {
            String webUrl = getWebUrl(uri);

            if (!StringUtils.isEmpty(webUrl)) {
                if (context instanceof Activity) {

                    if(!AliTaeUtilSingleton.getInstance().hasRegisterAliTaeUtilDelegate()){
                        AliTaeUtil.showItemDetailByUrl(
                            (Activity) context,
                            webUrl,
                            null);
                    }else{
                        AliTaeUtilSingleton.getInstance().getAliTaeUtilDelegate().showItemDetailByUrl(
                            (Activity) context,
                            webUrl);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 用浏览器打开链接
     *
     * @param uri 路径
     */
    public boolean handlOpenLink(Uri uri) {
        try {
            // Unlike the other web handlers there is no empty check, so an empty string from
            // getWebUrl is passed on to enterActivityOutside.
            String webUrl = getWebUrl(uri);
            WebViewActivity.enterActivityOutside(context, webUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 刷新试用列表，发一个eventbus
     */
    public boolean handleShiyongRefresh(Uri uri) {
        // A missing "aid" posts RefreshTryoutEvent(0). Missing params post nothing, and only JSON
        // errors are caught here.
        Map<String, String> argsmap = getParamMap(uri);
        String params = argsmap.get("params");
        if (!StringUtils.isEmpty(params)) {
            try {
                JSONObject json = new JSONObject(params);
                int aid = json.optInt("aid");
                EventBus.getDefault().post(new RefreshTryoutEvent(aid));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Copies each top-level key of the params JSON into the given map, overwriting existing keys,
     * and returns that same map. Nested objects stay JSONObject or JSONArray values, and a
     * malformed string throws JSONException to the caller.
     */
    public Map<String, Object> getParamsForHashMap(
        Map<String, Object> paramsHashMap, String params)
        throws JSONException {
        if (!StringUtils.isEmpty(params)) {
            JSONObject json = new JSONObject(params);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object val = json.get(key);
                paramsHashMap.put(key, val);
            }
        }
        return paramsHashMap;
    }

    public String getWebUrl(Uri uri) throws JSONException {
        Map<String, String> argsmap = getParamMap(uri);
        String params = argsmap.get("params");
        String webUrl = "";
        if (!StringUtils.isEmpty(params)) {
            JSONObject json = new JSONObject(params);
            webUrl = json.optString("url");
        }

        if (!StringUtils.isEmpty(webUrl)) {
            if (!webUrl.startsWith("http:") && !webUrl.startsWith("https:")) {
                webUrl = "http://" + webUrl;
            }
        }
        return webUrl;
    }

}
