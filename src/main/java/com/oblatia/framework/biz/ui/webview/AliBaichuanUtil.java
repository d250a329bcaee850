/*
 * Wraps the Alibaba Baichuan SDK's login, item, order and cart services for the Activity held in
 * mAct. The constructor fetches the LoginService and registers a session listener, so each session
 * change saves the Taobao user id and forwards it to the WebViewController listener for binding.
 * Page-opening methods first check network availability and show a toast when offline. They then
 * build TaokeParams from BeanManager's util saver and EcoUtil and pass them to an SDK service
 * together with a TradeProcessCallback. Login and logout results are posted on the default
 * EventBus as LoginEvent and LogoutEvent.
 */
package com.oblatia.framework.biz.ui.webview;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.ResultCode;
import com.alibaba.sdk.android.login.LoginService;
import com.alibaba.sdk.android.login.callback.LoginCallback;
import com.alibaba.sdk.android.login.callback.LogoutCallback;
import com.alibaba.sdk.android.session.SessionListener;
import com.alibaba.sdk.android.session.model.Session;
import com.alibaba.sdk.android.trade.CartService;
import com.alibaba.sdk.android.trade.ItemService;
import com.alibaba.sdk.android.trade.OrderService;
import com.alibaba.sdk.android.trade.TradeConfigs;
import com.alibaba.sdk.android.trade.TradeService;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.OrderItem;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.alibaba.sdk.android.trade.model.TradeResult;
import com.alibaba.sdk.android.trade.page.ItemDetailPage;
import com.velmefen.supportlib.BeanManager;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.webview.WebViewController;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;
import com.taobao.tae.sdk.webview.TaeWebViewUiSettings;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 阿里百川SDK 工具类
 */
@Deprecated
public class AliBaichuanUtil {
    /**
     * Log tag used only by tryReflection's Log.e output.
     */
    private final String TAG = "AliBaichuanUtil";

    /**
     * Shown in the dialog that showTaokeOrder opens after a successful payment.
     */
    private final String DEFAULT_SUCCESS = "您的订单已支付成功~\n快去“我的订单”看看吧";
    private final String DEFAULT_ERROR = "您的订单正在处理哦~\n快去“我的订单”看看吧";


    /**
     * Cached SDK login service. It stays null if the constructor threw, which is why showLogin and
     * logout fetch it again when it is null.
     */
    private LoginService loginService;


    /**
     * Activity that supplies contexts, resources and toasts, and hosts every SDK page opened by
     * the instance methods.
     */
    Activity mAct;

    /**
     * 初始化
     *
     * @param act
     */
    public AliBaichuanUtil(Activity act) {
        // mAct is assigned before the SDK calls, so it is set even when fetching the login service
        // or registering the listener throws.
        try {
            mAct = act;
            // 初始化粗粒度页面登录跳转
            loginService = AlibabaSDK.getService(LoginService.class);
            // Routes every SDK session change to checkSessionAndBindUserId, which saves and binds
            // the Taobao user id.
            loginService.setSessionListener(new MySessionListener());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    public void showLogin() {
        // Re-fetches the service in case the constructor failed before caching it.
        if (loginService == null) {
            loginService = AlibabaSDK.getService(LoginService.class);
        }
        // 登录接口调用需要在用户点击操作发生时进行，添加业务接入代码
        loginService.showLogin(mAct, new LoginCallback() {

            /**
             * 登录成功回调方法
             * @param session 为登陆后的用户会话相关信息
             */
            @Override
            public void onSuccess(Session session) {
                // Subscribers on the default EventBus learn the outcome through
                // LoginEvent.success; the session itself is not passed on.
                EventBus.getDefault().post(new LoginEvent(true));
            }

            /**
             * 登录失败回调方法
             * @param errorCode 错误码
             */
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // The error code and message are dropped; only a false flag is posted.
                EventBus.getDefault().post(new LoginEvent(false));
            }

        });
    }

    /**
     * 打开我的订单页面
     */
    public void showOrder() {
        try {
            // When offline, only a toast is shown and neither the click report nor the page
            // happens.
            if (!NetWorkStatusUtil.isNetworkAvailable(mAct.getApplicationContext())) {
                ToastUtils.show(mAct.getApplicationContext(), mAct.getResources().getString(R.string.network_broken));
            } else {
                // The click is reported before the order page is requested.
                WebViewController.getInstance().getWebViewListener().reportClickMyOrderEvent();
                // The order page URL is read from the util saver rather than built here.
                String orderRrl = BeanManager.getUtilSaver().getEBOrderUrl(mAct.getApplicationContext());
                // Delegates to the private overload, which checks the network a second time before
                // opening the page.
                showOrder(mAct, orderRrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据openItemId打开淘客详情页【注意，openItemId不是商品Id】
     *
     * @param openItemId
     * @param taeJSNotify
     */
    public void showItemDetailByOpenItemId(final String openItemId, final int isvCodeType, String taeJSNotify) {
        // Reporting happens before the network check, so the click is recorded even when the page
        // cannot open.
        WebViewController.getInstance().getWebViewListener().reportClickBaichuanDetailPage(openItemId, taeJSNotify);
         try {
            if (!NetWorkStatusUtil.isNetworkAvailable(mAct.getApplicationContext())) {
                ToastUtils.show(mAct.getApplicationContext(), mAct.getResources().getString(R.string.network_broken));
            } else {
                TaokeParams taokeParams = new TaokeParams();
                // The pid comes from the util saver, and the unionId is derived by EcoUtil from
                // the platform app id and the current user id.
                taokeParams.pid = BeanManager.getUtilSaver().getTaobaoId();
                taokeParams.unionId = EcoUtil.getUnionId(BeanManager.getUtilSaver().getPlatFormAppId(), BeanManager.getUtilSaver().getUserId(mAct));
                // Writes the static TradeConfigs.defaultISVCode. This global value is read just
                // below and also by showTaokeItemDetail.
                TradeConfigs.defaultISVCode = taokeParams.unionId;

                Map<String, String> trackParams = new HashMap<String, String>();
                // The map was just created, so the only real test is whether defaultISVCode is
                // non-empty. If it is empty, no isv_code entry is sent.
                if (!trackParams.containsKey("isv_code")
                        && !StringUtils.isNull(TradeConfigs.defaultISVCode)) {
                    trackParams.put("isv_code", TradeConfigs.defaultISVCode);
                }

                // The view type follows the SDK's global default, unlike showTaokeItemDetail,
                // which fixes it to taobaoH5.
                trackParams
                        .put("itemDetailViewType", TradeConfigs.defaultItemDetailWebViewType);
                ItemService itemService = AlibabaSDK.getService(ItemService.class);
                TaeWebViewUiSettings taeWebViewUiSettings = new TaeWebViewUiSettings();
                // Opens the taoke detail page by open item id, passing the tracking map, the taoke
                // params and the caller's isvCodeType.
                itemService.showTaokeItemDetailByOpenItemId(mAct, new TradeProcessCallback() {
                    @Override
                    public void onPaySuccess(TradeResult tradeResult) {
                        //支付成功回调
                        ToastUtils.show(mAct, "支付成功");
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        // Failures are only written to the debug log; the user sees nothing.
                        LogUtils.d("productId:" + openItemId + " 操作失败：" + errorCode + ":" + msg);
                    }
                }, taeWebViewUiSettings, openItemId, isvCodeType, trackParams, taokeParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示订单页面
     *
     * @param activity
     * @param orderDetailUrl
     */
    private void showOrder(final Activity activity, String orderDetailUrl) {
         try {
            if (!NetWorkStatusUtil.isNetworkAvailable(activity.getApplicationContext())) {
                ToastUtils.show(activity.getApplicationContext(), activity.getResources().getString(R.string.network_broken));
            } else {
                TaeWebViewUiSettings taeWebViewUiSettings = new TaeWebViewUiSettings();
                // The only UI customisation is the page title.
                taeWebViewUiSettings.title = "我的订单";

                AlibabaSDK.getService(ItemService.class).showPage(activity, new TradeProcessCallback() {
                    @Override
                    public void onFailure(int errorCode, String msg) {
                        // A query-order exception gets its own toast. Any other error shows the
                        // network toast only if the device is now offline; otherwise it is silent.
                        if (errorCode == ResultCode.QUERY_ORDER_RESULT_EXCEPTION.code) {
                            ToastUtils.show(activity, "确认交易订单失败");
                        } else if (!NetWorkStatusUtil.isNetworkAvailable(activity)) {
                            ToastUtils.show(activity, activity.getResources().getString(R.string.network_broken));
                        }
                    }

                    @Override
                    public void onPaySuccess(TradeResult tradeResult) {
                        // The toast appends the result's paid and failed order fields after the
                        // success text.
                        ToastUtils.show(activity, "支付成功" + tradeResult.paySuccessOrders + "   " + tradeResult.payFailedOrders);
                    }
                }, taeWebViewUiSettings, orderDetailUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 反射看下有哪些方法
     */
    public void tryReflection() {
        // Dumps the public method signatures of AlibabaSDK to the error log.
        Log.e(TAG, "tryReflection");
        try {
            // getMethods also includes public methods inherited from Object.
            Method[] methods = AlibabaSDK.class.getMethods();
            Log.e(TAG, "methods.length:" + methods.length);
            for (int i = 0; i < methods.length; i++) {
                StringBuffer sbs = new StringBuffer();
                // Each line is built as modifiers, return type, name and a parenthesised parameter
                // list, for example "public static void m(java.lang.String, int)".
                sbs.append(Modifier.toString(methods[i].getModifiers())).append(" ");
                sbs.append(methods[i].getReturnType().getName());
                sbs.append(" ").append(methods[i].getName()).append("(");
                Class<?> cls[] = methods[i].getParameterTypes();
                for (int j = 0; j < cls.length; j++) {
                    sbs.append(cls[j].getName());
                    // Adds a separator only between parameters. With two parameters it is appended
                    // after index 0 (2 > 1) but not after index 1.
                    if (cls.length > j + 1) {
                        sbs.append(", ");
                    }
                }
                sbs.append(")");
                Log.e(TAG, sbs.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查百川用户并绑定
     */
    public void checkSessionAndBindUserId() {
        try {
            Session session = getCurrentUser();
            // Reads the current SDK session and hands it to the private overload, the same path
            // the session listener uses.
            checkSessionAndBindUserId(session);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查百川用户并绑定
     */
    private void checkSessionAndBindUserId(Session session) {
        try {
            // Only a session with a non-empty user id is acted on. The id is saved locally first
            // and then sent for binding.
            if (session != null && !StringUtils.isNull(session.getUserId())) {
                //保存在本地的淘宝id
                BeanManager.getUtilSaver().saveTbUserId(mAct.getApplicationContext(), session.getUserId());
                //调用绑定回调
                bindTaoBaoID(mAct, session.getUserId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定百川用户
     */
    public void bindTaoBaoID(final Context context, String userId) {
        // Binding is delegated entirely to the WebViewController listener, which receives the id
        // as a String.
        WebViewController.getInstance().getWebViewListener().handleBindTaobao("" + userId);
    }


    /**
     * 是否已经登录
     *
     * @return
     */
    public boolean isLogin() {
        // Queries the SDK twice through getCurrentUser. It returns false when there is no session,
        // including when the query threw.
        return getCurrentUser() == null ? false : getCurrentUser().isLogin();
    }

    /**
     * 获取当前用户的百川Session
     *
     * @return
     */
    public Session getCurrentUser() {
        Session session = null;
        try {
            // Any exception from the SDK is printed, and null is returned.
            session = AlibabaSDK.getService(LoginService.class).getSession();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return session;
    }

    /**
     * 获取当前用户的淘宝ID，未登录返回空字符串
     *
     * @return
     */
    public static String getCurrentUserID() {
        // Unlike getCurrentUser, this static method does not catch exceptions from the SDK.
        String userId = "";
        LoginService loginService = AlibabaSDK.getService(LoginService.class);
        // Returns an empty string when there is no service, no session, or a session whose user id
        // is empty.
        if (loginService != null && loginService.getSession() != null) {
            userId = loginService.getSession().getUserId();
            if (StringUtils.isNull(userId)) {
                userId = "";
            }
        }
        return userId;
    }

    /**
     * 百川退出登录
     */
    public void logout(Activity activity) {
        // Same lazy fetch as showLogin, covering a constructor failure.
        if (loginService == null) {
            loginService = AlibabaSDK.getService(LoginService.class);
        }
        // 登出接口调用需要在用户点击操作发生时进行，添加业务接入代码
        loginService.logout(activity, new LogoutCallback() {
            /**
             * 登出成功回调方法
             */
            @Override
            public void onSuccess() {
                // The result goes out only as a LogoutEvent on the default EventBus.
                EventBus.getDefault().post(new LogoutEvent(true));
            }

            /**
             * 登出失败回调方法
             * @param errorCode 错误码
             */
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                EventBus.getDefault().post(new LogoutEvent(false));
            }
        });
    }

    /**
     * 下淘客订单
     *
     * @param itemId
     * @param quantity
     * @param skuId
     */
    public void showTaokeOrder(String itemId, int quantity, String skuId) {
        // Builds a single-item order; no network check is made before calling the SDK.
        final OrderItem orderItem = new OrderItem();
        orderItem.itemId = itemId;// 商品ID
        orderItem.quantity = quantity;
        // The sku is set only when non-empty; otherwise the OrderItem keeps its own default.
        if (!StringUtils.isNull(skuId)) {
            orderItem.skuId = skuId;
        }
        //淘客参数
        TaokeParams taokeParams = new TaokeParams();
        // Same pid and unionId derivation as the detail pages, but TradeConfigs.defaultISVCode is
        // not updated here.
        taokeParams.pid = BeanManager.getUtilSaver().getTaobaoId();
        taokeParams.unionId = EcoUtil.getUnionId(BeanManager.getUtilSaver().getPlatFormAppId(), BeanManager.getUtilSaver().getUserId(mAct));
        // 调用订单服务showTaokeOrder（淘客订单）
        AlibabaSDK.getService(OrderService.class).showTaokeOrder(mAct, new TradeProcessCallback() {
            @Override
            public void onFailure(int errorCode, String msg) {
                // A query-order exception gets a specific toast, error 10003 is silent, and every
                // other code shows a generic trade-error toast.
                if (errorCode == ResultCode.QUERY_ORDER_RESULT_EXCEPTION.code) {
                    ToastUtils.show(mAct, "确认交易订单失败");
                } else if (errorCode != 10003) {
                    // 错误码 10003 不提示
                    ToastUtils.show(mAct, "交易异常");
                }
            }

            @Override
            public void onPaySuccess(TradeResult tradeResult) {
                // On payment success, a dialog offers a shortcut to the order list.
                showOrderDialog(DEFAULT_SUCCESS);
            }
        }, orderItem, taokeParams);
    }

    /**
     * The OK button ("my orders") runs showOrder(), which reports the click, rechecks the network
     * and opens the order URL. The cancel button only closes the dialog.
     */
    final void showOrderDialog(String tips) {
        XiuAlertDialog xiuAlertDialog = new XiuAlertDialog(mAct, "提示", tips);
        xiuAlertDialog.setButtonCancleText("知道了").setButtonOkText("我的订单").setOnDialogClickListener(new XiuAlertDialog.onDialogClickListener() {

            @Override
            public void onOk() {
                showOrder();
            }

            @Override
            public void onCancle() {

            }
        });
        xiuAlertDialog.show();
    }

    /**
     * 根据商品id打开淘宝详情页面，非数字id按openItemId打开
     *
     * @param itemId      商品id
     * @param isvCodeType
     */
    public void showItemDetailById(String itemId, int isvCodeType, String taeJSNotify) {
        // An empty or non-numeric id goes to the open-item-id path. For example, "12345" is parsed
        // to 12345L and opens by item id, while "AbC1" opens by open item id.
        if (StringUtils.isNull(itemId) || !StringUtils.isNumber(itemId)) {
            showItemDetailByOpenItemId(itemId, isvCodeType, taeJSNotify);
        } else {
            try {
                // Should parsing throw, for example on a digit string too long for a long, the
                // exception is printed and no page opens.
                long mItemId = Long.valueOf(itemId);
                showItemDetailByItemId(mItemId, isvCodeType, taeJSNotify);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 帮助类
     *
     * @param activity
     * @param itemId
     * @param trackType
     * @param warfareModeType
     */
    public static void showTaokeItemDetail(final Activity activity, String itemId, int trackType, int warfareModeType, String taeJSNotify) {
        // A static variant that takes its Activity as an argument, so it works without an
        // instance.
        if (!NetWorkStatusUtil.isNetworkAvailable(activity.getApplicationContext())) {
            ToastUtils.show(activity.getApplicationContext(), activity.getResources().getString(R.string.network_broken));
        } else {
            // Unlike the instance detail methods, the click is reported only after the network
            // check passes.
            WebViewController.getInstance().getWebViewListener().reportClickBaichuanDetailPage("" + itemId, taeJSNotify);

            TaokeParams taokeParams = null;
            // trackType 0 uses the taoke pid global property plus a unionId and updates
            // defaultISVCode. Type 1 uses the Baichuan pid with no unionId. Any other value leaves
            // taokeParams null.
            if (trackType == 0) {
                taokeParams = new TaokeParams();
                taokeParams.pid = AlibabaSDK.getGlobalProperty("taoke_pid_key");
                taokeParams.unionId = EcoUtil.getUnionId(BeanManager.getUtilSaver().getPlatFormAppId(), BeanManager.getUtilSaver().getUserId(activity));
                TradeConfigs.defaultISVCode = taokeParams.unionId;
            } else if (trackType == 1) {
                taokeParams = new TaokeParams();
                taokeParams.pid = AlibabaSDK.getGlobalProperty("baichuan_pid_key");
            }
            // For trackType 1 or other values, defaultISVCode still holds whatever an earlier call
            // assigned, so isv_code may come from that earlier call.
            Map<String, String> trackParams = new HashMap<>();
            if (!trackParams.containsKey("isv_code")
                    && !StringUtils.isNull(TradeConfigs.defaultISVCode)) {
                trackParams.put("isv_code", TradeConfigs.defaultISVCode);
            }

            // The view type is fixed here instead of read from TradeConfigs.
            trackParams.put("itemDetailViewType", "taobaoH5");

            // Both callbacks are empty, so payment results and failures have no effect.
            AlibabaSDK.getService(TradeService.class).show(new ItemDetailPage(itemId, trackParams), taokeParams, activity, null, new TradeProcessCallback() {
                @Override
                public void onPaySuccess(TradeResult tradeResult) {

                }

                @Override
                public void onFailure(int errorCode, String msg) {
                }
            });
        }
    }

    /**
     * 根据商品id打开淘宝详情页面
     *
     * @param productId   商品id
     * @param isvCodeType
     * @param taeJSNotify
     */
    public void showItemDetailByItemId(final long productId, final int isvCodeType, String taeJSNotify) {
        // The click is reported before the network check, matching showItemDetailByOpenItemId.
        WebViewController.getInstance().getWebViewListener().reportClickBaichuanDetailPage("" + productId, taeJSNotify);

        try {
            if (!NetWorkStatusUtil.isNetworkAvailable(mAct.getApplicationContext())) {
                ToastUtils.show(mAct.getApplicationContext(), mAct.getResources().getString(R.string.network_broken));
            } else {
                // Builds the same taoke params as the open-item-id path and again overwrites the
                // static defaultISVCode.
                TaokeParams taokeParams = new TaokeParams();
                taokeParams.pid = BeanManager.getUtilSaver().getTaobaoId();
                taokeParams.unionId = EcoUtil.getUnionId(BeanManager.getUtilSaver().getPlatFormAppId(), BeanManager.getUtilSaver().getUserId(mAct));

                TradeConfigs.defaultISVCode = taokeParams.unionId;

                Map<String, String> trackParams = new HashMap<String, String>();
                if (!trackParams.containsKey("isv_code")
                        && !StringUtils.isNull(TradeConfigs.defaultISVCode)) {
                    trackParams.put("isv_code", TradeConfigs.defaultISVCode);
                }

                trackParams
                        .put("itemDetailViewType", TradeConfigs.defaultItemDetailWebViewType);
                ItemService itemService = AlibabaSDK.getService(ItemService.class);
                TaeWebViewUiSettings taeWebViewUiSettings = new TaeWebViewUiSettings();
                // Opens the detail page by numeric item id. Failures are ignored, and payment
                // success shows a toast.
                itemService.showTaokeItemDetailByItemId(mAct, new TradeProcessCallback() {
                    @Override
                    public void onPaySuccess(TradeResult tradeResult) {
                        //支付成功回调
                        ToastUtils.show(mAct, "支付成功");
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                    }
                }, taeWebViewUiSettings, productId, isvCodeType, trackParams, taokeParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps isvCodeType 1 and 2 to shop title strings, and any other value to an empty string.
     */
    private String getShopItemTitle(int isvCodeType) {
        String title = "";
        if (isvCodeType == 1) { //1：代表淘宝
            title = mAct.getString(R.string.taobao_shop_item_title);
        } else if (isvCodeType == 2) {//2：代表天猫
            title = mAct.getString(R.string.tiainmao_shop_item_title);
        }
        return title;
    }

    /**
     * 根据商品URL打开淘宝详情页面
     *
     * @param url 商品url
     */
    public void showItemDetailByUrl(final String url) {
        // Opens an arbitrary URL in the SDK page with default UI settings and no-op callbacks.
        try {
            if (!NetWorkStatusUtil.isNetworkAvailable(mAct.getApplicationContext())) {
                ToastUtils.show(mAct.getApplicationContext(), mAct.getResources().getString(R.string.network_broken));
            } else {
                ItemService itemService = AlibabaSDK.getService(ItemService.class);
                TaeWebViewUiSettings taeWebViewUiSettings = new TaeWebViewUiSettings();
                itemService.showPage(mAct, new TradeProcessCallback() {

                    @Override
                    public void onFailure(int errorCode, String msg) {
                    }

                    @Override
                    public void onPaySuccess(TradeResult tradeResult) {
                    }
                }, taeWebViewUiSettings, url);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据商品URL打开淘宝详情页面，并设置标题
     *
     * @param url 商品url
     */
    public void showItemDetailByUrlAndTitle(final String url, final String title) {
        try {
            if (!NetWorkStatusUtil.isNetworkAvailable(mAct.getApplicationContext())) {
                ToastUtils.show(mAct.getApplicationContext(), mAct.getResources().getString(R.string.network_broken));
            } else {
                ItemService itemService = AlibabaSDK.getService(ItemService.class);
                TaeWebViewUiSettings taeWebViewUiSettings = new TaeWebViewUiSettings();
                // The only difference from showItemDetailByUrl is the caller-supplied page title.
                taeWebViewUiSettings.title = title;
                itemService.showPage(mAct, new TradeProcessCallback() {

                    @Override
                    public void onFailure(int errorCode, String msg) {
                    }

                    @Override
                    public void onPaySuccess(TradeResult tradeResult) {
                    }
                }, taeWebViewUiSettings, url);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示购物车
     */
    public boolean showCart() {
        // Returns true only when the network is available and showCart returned without throwing.
        // It returns false when offline or on any exception.
        boolean success = false;
        try {
            if (!NetWorkStatusUtil.isNetworkAvailable(mAct.getApplicationContext())) {
                ToastUtils.show(mAct.getApplicationContext(), mAct.getResources().getString(R.string.network_broken));
            } else {
                CartService cartService = AlibabaSDK.getService(CartService.class);
                // No callback is given, so cart results are not observed here.
                cartService.showCart(mAct, null);
                success = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * 下淘客订单(order list)
     *
     * @param orderIDsAndNum：itemId,num,skuId(可以为空);itemId,num,skuId(可以为空);itemId,num,skuId(可以为空);...;
     */
    public void showTaokeOrderList(String orderIDsAndNum) {
        // Parses "itemId,num,skuId;..." into OrderItem objects. For example, "101,2,a;102,1,b"
        // yields two items: 101×2 with sku a, and 102×1 with sku b.
        final List<OrderItem> orderItems = new ArrayList<OrderItem>();
        if (!StringUtils.isNull(orderIDsAndNum)) {
            String[] splitCar = orderIDsAndNum.split(";");
            if (splitCar != null && splitCar.length > 0) {
                for (String item : splitCar) {
                    String[] itemInfo = item.split(",");//itemId,num,skuId(可以为空);
                    // Entries with fewer than three comma-separated parts are skipped.
                    if (itemInfo != null && itemInfo.length >= 3) {
                        OrderItem orderItem = new OrderItem();
                        orderItem.itemId = itemInfo[0];
                        try {
                            // A non-numeric quantity is printed and leaves the item's default
                            // quantity in place; the item is still added.
                            orderItem.quantity = Integer.valueOf(itemInfo[1]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // An empty sku field leaves skuId at its default.
                        if (!StringUtils.isNull(itemInfo[2])) {
                            orderItem.skuId = itemInfo[2];
                        }
                        orderItems.add(orderItem);
                    }
                }

                if (orderItems.size() > 0) {

                }
            }
        }
    }


    /**
     * 百川Session状态监听
     */
    class MySessionListener implements SessionListener {
        /**
         * 当Session状态变化时被调用
         */
        @Override
        public void onStateChanged(Session session) {
            //检查百川用户并绑定
            checkSessionAndBindUserId(session);
        }
    }

    /**
     * 百川退出登录回调通知
     */
    public static class LogoutEvent {
        /**
         * True when the SDK reported a successful logout, false when it reported failure.
         */
        public boolean success;

        /**
         * Built only by logout's callbacks.
         */
        public LogoutEvent(boolean isSuccess){
            this.success = isSuccess;
        }
    }

    /**
     * 百川登录回调通知
     */
    public static class LoginEvent {
        /**
         * True when the SDK login callback succeeded, false when it failed.
         */
        public boolean success;

        /**
         * Built only by showLogin's callbacks.
         */
        public LoginEvent(boolean isSuccess){
            this.success = isSuccess;
        }
    }

}
