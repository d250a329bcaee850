/*
 * Wraps the Alibaba trade SDK so callers can log in, open order, cart and item-detail pages, and
 * learn how payments end, all through static methods. initAliTae sets SDK properties and
 * commission pids, then starts an asynchronous init; only when that succeeds does it install the
 * session listener, which saves the login state through BeanManager's saver and posts
 * LoginStatusEvent on EventBus. Every page-opening method first checks the network, showing a
 * toast and stopping when offline, then asks an SDK service to show the page with a
 * TradeProcessCallback. Most of them then store title, share, price and item settings in the
 * AliTaeActivityLiftcycleListener singleton through prepareCatchAliTaeActivity. Payment outcomes
 * reach the user as XiuAlertDialog or toast messages and reach other code as PaymentFinish events.
 */
package com.oblatia.framework.biz.ui.webview;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.ResultCode;
import com.alibaba.sdk.android.callback.InitResultCallback;
import com.alibaba.sdk.android.login.LoginService;
import com.alibaba.sdk.android.login.callback.LoginCallback;
import com.alibaba.sdk.android.login.callback.LogoutCallback;
import com.alibaba.sdk.android.session.SessionListener;
import com.alibaba.sdk.android.session.model.Session;
import com.alibaba.sdk.android.trade.ItemService;
import com.alibaba.sdk.android.trade.OrderService;
import com.alibaba.sdk.android.trade.TradeConfigs;
import com.alibaba.sdk.android.trade.TradeService;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.OrderItem;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.alibaba.sdk.android.trade.model.TradeResult;
import com.alibaba.sdk.android.trade.page.ItemDetailPage;
import com.alibaba.sdk.android.trade.page.MyCartsPage;
import com.alibaba.sdk.android.trade.page.MyOrdersPage;
import com.velmefen.supportlib.BeanManager;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.sdk.common.filestore.FileStoreProxy;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;
import com.taobao.tae.sdk.webview.TaeWebViewUiSettings;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class AliTaeUtil {


    private static final String TAG = "AliTaeUtil";

    /**
     * Used as a backFlag, this value builds no TaokeParams in subimtOrder or showItemDetail,
     * because only COMMISSION_BY_TAE and COMMISSION_BY_KAOKE create one; any other value behaves
     * the same way.
     */
    public static final int COMMISSION_BY_NO = -1;
    public static final int COMMISSION_BY_TAE = 1;// 通过百川返利
    public static final int COMMISSION_BY_KAOKE = 2;// 通过靠客返利

    private static final String TAOBAO_TITLE = "淘宝商品";
    private static final String TMALL_TITLE = "天猫商品";

    public static final String ALITAE_ACTIVITY_CLASS_NAME = "com.alibaba.sdk.android.trade.ui.TradeWebViewActivity";

    private static final String DEFAULT_SUCCESS = "您的订单已支付成功~\n快去“我的订单”看看吧";
    /**
     * Public fallback text for the payment-failure dialog, used when the file store holds no
     * pay_error_message.
     */
    public static final String DEFAULT_ERROR = "您的订单正在处理哦~\n快去“我的订单”看看吧";

    /**
     * 初始化百川SDK
     * @param context
     * @param c2bKaokePid
     * @param c2bTaobaoPid
     */
    public static void initAliTae(final Context context , String c2bKaokePid, String c2bTaobaoPid) {
        // The kaoke pid becomes the default taoke pid and is also stored under taoke_pid_key, and
        // the taobao pid under baichuan_pid_key; subimtOrder and showItemDetail read these keys
        // back when they build TaokeParams. All of this is set before asyncInit starts.
        AlibabaSDK.setProperty("ui", "historyGoBackIgnoreUrls", "awp/base/order.htm,a.m.tmall.com");
        TradeConfigs.defaultTaokePid = c2bKaokePid;
        // The ISV code starts as this fixed value; the kaoke commission path later overwrites it
        // globally with a union id, and showItemDetail copies whatever value it currently holds
        // into isv_code.
        TradeConfigs.defaultISVCode = "myIsvCode";
        AlibabaSDK.setGlobalProperty("taoke_pid_key", c2bKaokePid);
        AlibabaSDK.setGlobalProperty("baichuan_pid_key", c2bTaobaoPid);

        // Init completes asynchronously, and the session listener is installed only in onSuccess,
        // so login changes before init finishes, or after init fails, are never saved by it.
        AlibabaSDK.asyncInit(context, new InitResultCallback() {

            @Override
            public void onSuccess() {
                Log.d(TAG, "TaeSDK 初始化成  v: " + AlibabaSDK.getVersion().toString());
                loginSessionListener(context);
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.d(TAG, "初始化异常，code = " + code + ", info = " + msg);
            }

        });
    }


    /**
     * Saves every login state change from the SDK through the application context, so the listener
     * does not depend on the passed context staying alive. It then posts LoginStatusEvent 1 on
     * login and 2 on logout.
     */
    static void loginSessionListener(final Context context) {
        AlibabaSDK.getService(LoginService.class).setSessionListener(new SessionListener() {
			@Override
			public void onStateChanged(Session session) {
				boolean isLogin = session.isLogin();
			// The status is saved before the event is posted, so subscribers that read the saver
			// already see the new value.
			BeanManager.getUtilSaver().setTbLoginStatus(context.getApplicationContext(),isLogin);
				if(isLogin){
					String userId = session.getUserId();
					BeanManager.getUtilSaver().saveTbUserId(context.getApplicationContext(), userId);
					Log.d(TAG,"登录：userid："+userId);
					EventBus.getDefault().post(new LoginStatusEvent(1));
				}else{
					// Saving null clears the stored user id on logout.
					BeanManager.getUtilSaver().saveTbUserId(context.getApplicationContext(), null);
					Log.d(TAG,"登出,userid="+null);
					EventBus.getDefault().post(new LoginStatusEvent(2));
				}
			}
		});

    }

    /**
     * EventBus payload for login changes: 1 means logged in and 2 means logged out. The -1 default
     * is always replaced by the constructor value, and any other value makes both isLogin and
     * isLogout return false.
     */
    public static class LoginStatusEvent{

        public int loginStatus = -1;//1:登录成功 2:登出成功

        public LoginStatusEvent(int loginStatus){
            this.loginStatus = loginStatus;
        }

        public boolean isLogin(){
            return loginStatus==1;
        }
        public boolean isLogout(){
            return loginStatus==2;
        }
    }

    // 淘宝登录
    public static void showLogin(final Activity activity) {
        // On success the session user id is saved and sent to the web view listener, then a login
        // event is posted. A failure is only logged and posts no event.
        AlibabaSDK.getService(LoginService.class).showLogin(activity, new LoginCallback() {
            @Override
            public void onSuccess(Session session) {
                checkSessionAndBindUserId(activity, session);
                EventBus.getDefault().post(new LoginStatusEvent(1));
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.d(TAG, "登录失败: code: " + code + " msg: " + msg);
            }
        });
    }


    public static void logout(final Activity activity){
        // Posts the logged-out event on both success and failure, so subscribers treat a failed
        // logout as a completed one.
        AlibabaSDK.getService(LoginService.class).logout(activity, new LogoutCallback() {
			@Override
			public void onSuccess() {
				EventBus.getDefault().post(new LoginStatusEvent(2));
				
			}
			@Override
			public void onFailure(int code, String msg) {
				EventBus.getDefault().post(new LoginStatusEvent(2));
			}
		});
    }

    /**
     * Returns false when no session can be obtained, including when getCurrentUser caught an
     * exception.
     */
    public static boolean isLogin() {
        Session session = getCurrentUser();
        return session != null ? session.isLogin().booleanValue() : false;
    }

    /**
     * 获取当前登录的用户id
     *
     * @return
     */
    public static String getCurrentUserID() {
        // Never returns null: a missing session or an empty user id both give "".
        Session session = getCurrentUser();
        if (session == null || StringUtils.isNull(session.getUserId())) {
            return "";
        } else {
            return session.getUserId();
        }
    }

    /**
     * Any exception from getService or getSession is printed and swallowed, so callers see null
     * instead of a throw.
     */
    private static Session getCurrentUser() {
        Session session = null;
        try {
            session = AlibabaSDK.getService(LoginService.class).getSession();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return session;
    }

    /**
     * The id is saved before handleBindTaobao is called, and both steps share one try block, so an
     * exception from either is printed and not thrown. Nothing happens when the session or its
     * user id is empty.
     */
    static void checkSessionAndBindUserId(Activity activity, Session session) {
        try {
            if (session != null && !StringUtils.isNull(session.getUserId())) {
				BeanManager.getUtilSaver().saveTbUserId(activity.getApplicationContext(), session.getUserId());
                WebViewController.getInstance().getWebViewListener().handleBindTaobao(session.getUserId() + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 我的订单
     * @param activity
     * @param type  订单类型，见MyOrdersPage
     * @param customTitle
     */
    public static void showMyOrders(final Activity activity,int type,boolean needRefresh,String customTitle) {
        // The click is reported before the network check, so it is counted even when the page is
        // not opened because the device is offline.
        WebViewController.getInstance().getWebViewListener().reportClickMyOrderEvent();
        if (checkNetWorkAndShowToastInfo(activity, R.string.network_broken)) {
            // My-orders pages use getOrderTradeCallback, which toasts failures and posts no
            // PaymentFinish for them. The title step that follows passes itemType 0.
            AlibabaSDK.getService(TradeService.class).show(new MyOrdersPage(type, needRefresh), null, activity, null,
                    getOrderTradeCallback(activity));
            prepareCatchAliTaeActivity(activity, customTitle, 0);
        }
    }

    /**
     * 展示订单
     *
     * @param activity
     * @param orderUrl
     */
    public static void showOrder(final Activity activity, String orderUrl) {
        // Opens the order URL with a fixed title and its own callback: failures are only logged,
        // and success posts PaymentFinish with code 0 but shows no dialog.
        // prepareCatchAliTaeActivity is not called, so the singleton keeps the settings left by
        // the previous page.
        if (checkNetWorkAndShowToastInfo(activity, R.string.network_broken)) {
            try {
                TaeWebViewUiSettings taeWebViewUiSettings = new TaeWebViewUiSettings();
                taeWebViewUiSettings.title = "我的订单";
                AlibabaSDK.getService(ItemService.class).showPage(activity, new TradeProcessCallback() {

                    @Override
                    public void onFailure(int code, String msg) {
                        Log.d(TAG, "showOrder onFailure: code: " + code + " message: " + msg);
                    }

                    @Override
                    public void onPaySuccess(TradeResult tradeResult) {
                        EventBus.getDefault().post(new PaymentFinish(tradeResult, 0));
                    }
                }, taeWebViewUiSettings, orderUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 提交订单
     *
     * @param activity
     * @param tbItemID 淘宝商品ID
     */
    public static void subimtOrder(final Activity activity, String tbItemID, int quantity, String skuId, int backFlag, String customTitle) {
        if (checkNetWorkAndShowToastInfo(activity, R.string.network_broken)) {
            // skuId is set only when it is non-empty, so an empty skuId leaves the item without
            // one.
            OrderItem item = new OrderItem();
            item.itemId = tbItemID;
            item.quantity = quantity;
            if (!StringUtils.isNull(skuId)) {
                item.skuId = skuId;
            }
            // Stays null for COMMISSION_BY_NO or any unknown backFlag, so the order is shown
            // without taoke parameters.
            TaokeParams taokeParams = null;
            if (backFlag == COMMISSION_BY_KAOKE) {
                taokeParams = new TaokeParams();
                taokeParams.pid = AlibabaSDK.getGlobalProperty("taoke_pid_key");
                taokeParams.unionId = EcoUtil.getUnionId(BeanManager.getUtilSaver().getPlatFormAppId(),BeanManager.getUtilSaver().getUserId(activity));
                // This assignment changes the global ISV code for every later call, including the
                // isv_code that showItemDetail sends.
                TradeConfigs.defaultISVCode = taokeParams.unionId;
            } else if (backFlag == COMMISSION_BY_TAE) {
            	taokeParams = new TaokeParams();
            	taokeParams.pid = AlibabaSDK.getGlobalProperty("baichuan_pid_key");
            }
            AlibabaSDK.getService(OrderService.class).showTaokeOrder(activity, getOrderTradeCallback(activity), item,
                    taokeParams);
			prepareCatchAliTaeActivity(activity, customTitle, 0);
        }
    }

    public static boolean showMyCarts(Activity activity, String customTitle) {
        // Returns false only when offline. true means the page request was handed to the SDK, not
        // that the page opened.
        boolean dispatched = true;
        if (!checkNetWorkAndShowToastInfo(activity, R.string.network_broken)) {
            dispatched = false;
        } else {
            AlibabaSDK.getService(TradeService.class).show(new MyCartsPage(), null, activity, null,
                    getDefultTradeCallback(activity));
			prepareCatchAliTaeActivity(activity, customTitle, 0);
        }
        return dispatched;
    }

    /**
     * 打开淘宝商品详情页
     *
     * @param activity
     * @param url
     * @param customTitle
     */
    public static void showItemDetailByUrl(Activity activity, String url, String customTitle) {
        showItemDetailByUrl(activity, url, customTitle, false);
    }

    /**
     * 根据Url显示商品详情
     * @param activity
     * @param url
     * @param customTitle
     * @param showShare
     */
    public static void showItemDetailByUrl(Activity activity, String url, String customTitle, boolean showShare) {
        if (checkNetWorkAndShowToastInfo(activity, R.string.network_broken)) {
            // The network is checked first, so an empty url returns silently with no toast only
            // when the device is online.
            if (TextUtils.isEmpty(url)) {
                return;
            }

            AlibabaSDK.getService(ItemService.class).showPage(activity, getDefultTradeCallback(activity), null, url);
            // Passes itemType 0, so the item type stored by an earlier showItemDetail call is
            // overwritten.
            prepareCatchAliTaeActivity(activity, customTitle, 0, showShare);
        }
    }

    /**
     * 展示商品详情
     *
     * @param activity
     * @param itemId       //淘宝商品ID
     * @param type         1(淘宝)  2(天猫)
     * @param backFlag     COMMISSION_BY_NO    COMMISSION_BY_TAE    byTae   COMMISSION_BY_KAOKE    byKaoKe
     * @param customTitle
     * @param reportSource 上报返利用的
     */
    public static void showItemDetail(Activity activity, String itemId, int type, int backFlag, String customTitle,
                                      String reportSource) {
        showItemDetail(activity, itemId, type, backFlag, customTitle, reportSource, false);
    }

    /**
     * 展示商品详情
     *
     * @param activity
     * @param itemId       //淘宝商品ID
     * @param type         1(淘宝)  2(天猫)
     * @param backFlag     COMMISSION_BY_NO    COMMISSION_BY_TAE    byTae   COMMISSION_BY_KAOKE    byKaoKe
     * @param customTitle
     * @param reportSource 上报返利用的
     * @param showShare    是否显示分享按钮
     */
    public static void showItemDetail(Activity activity, String itemId, int type, int backFlag, String customTitle,
                                      String reportSource, boolean showShare) {
        showItemDetail(activity, itemId, type, backFlag, customTitle, reportSource, showShare,
                false, false, null, null);
    }

    /**
     * 展示商品详情
     *
     * @param activity
     * @param itemId         //淘宝商品ID
     * @param type           1(淘宝)  2(天猫)
     * @param backFlag       COMMISSION_BY_NO    COMMISSION_BY_TAE    byTae   COMMISSION_BY_KAOKE    byKaoKe
     * @param customTitle
     * @param reportSource   上报返利用的
     * @param showShare      是否显示分享按钮
     * @param isNewExclusive 是否是新人专享
     */
    public static void showItemDetail(Activity activity, String itemId, int type, int backFlag, String customTitle, String reportSource,
                                      boolean showShare, boolean isNewExclusive, boolean isSecKill, String promotionPrice, String originalPrice) {
        if (checkNetWorkAndShowToastInfo(activity, R.string.network_broken)) {
            if (TextUtils.isEmpty(itemId)) {
                return;
            }
            // Reported only after the network check and the non-empty itemId check pass.
            WebViewController.getInstance().getWebViewListener().reportClickBaichuanDetailPage(itemId + "", reportSource);

            TaokeParams taokeParams = null;
            if (backFlag == COMMISSION_BY_KAOKE) {
                taokeParams = new TaokeParams();
                taokeParams.pid = AlibabaSDK.getGlobalProperty("taoke_pid_key");
                taokeParams.unionId = EcoUtil.getUnionId(BeanManager.getUtilSaver().getPlatFormAppId(),BeanManager.getUtilSaver().getUserId(activity));
                TradeConfigs.defaultISVCode = taokeParams.unionId;
            } else if (backFlag == COMMISSION_BY_TAE) {
            	taokeParams = new TaokeParams();
            	taokeParams.pid = AlibabaSDK.getGlobalProperty("baichuan_pid_key");
            }
            // isv_code is taken from the current global ISV code, which an earlier kaoke call may
            // have replaced with a union id, and it is left out when that code is empty.
            Map<String, String> exParams = new HashMap<String, String>();
            if (!exParams.containsKey("isv_code")) {
                if (!StringUtils.isNull(TradeConfigs.defaultISVCode)) {
                    exParams.put("isv_code", TradeConfigs.defaultISVCode);
                }
            }
            exParams.put("itemDetailViewType", "taobaoH5");// 淘宝H5样式
            ItemDetailPage itemDetailPage = new ItemDetailPage(itemId, exParams);
            AlibabaSDK.getService(TradeService.class).show(itemDetailPage, taokeParams, activity, null,
                    getDefultTradeCallback(activity));
            // Stored so that the failure branch of getDefultTradeCallback can read the item id and
            // commission type back when it uploads its error log.
            AliTaeActivityLiftcycleListener.getInstance().setCommissionType(backFlag);
            AliTaeActivityLiftcycleListener.getInstance().setItemID(itemId);
            // The caller's item type is passed through as itemType, together with the
            // new-exclusive, flash-sale and price flags.
            prepareCatchAliTaeActivity(activity, customTitle, type, showShare, isNewExclusive, isSecKill, promotionPrice, originalPrice);
        }
    }

    /**
     * Shorthand with showShare false and no exclusive, flash-sale or price data.
     */
    private static void prepareCatchAliTaeActivity(Activity activity, String customTitle, int itemType) {
        prepareCatchAliTaeActivity(activity, customTitle, itemType, false);
    }

    /**
     * Shorthand with the exclusive and flash-sale flags false and both prices null.
     */
    private static void prepareCatchAliTaeActivity(Activity activity, String customTitle, int itemType, boolean showShare) {
        prepareCatchAliTaeActivity(activity, customTitle, itemType, showShare, false, false, null, null);
    }

    /**
     * Each setter overwrites its singleton field, so every call replaces all settings from the
     * previous page, null prices and an empty title included.
     */
    private static void prepareCatchAliTaeActivity(Activity activity, String customTitle, int itemType,
                                                   boolean showShare, boolean isNewExclusive, boolean isSecKill, String promotionPrice, String originalPrice) {
        AliTaeActivityLiftcycleListener.getInstance().setAliTaeCustomTitle(customTitle);
        AliTaeActivityLiftcycleListener.getInstance().setShowShare(showShare);
        AliTaeActivityLiftcycleListener.getInstance().setItemType(itemType);
        AliTaeActivityLiftcycleListener.getInstance().setIsNewExclusive(isNewExclusive);
        AliTaeActivityLiftcycleListener.getInstance().setIsSecKill(isSecKill);
        AliTaeActivityLiftcycleListener.getInstance().setPromotionPrice(promotionPrice);
        AliTaeActivityLiftcycleListener.getInstance().setOriginalPrice(originalPrice);
        // The title bar is patched by hand only below API 14, and only when there is a title or
        // the share button is requested.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH && (!TextUtils.isEmpty(customTitle) || showShare)) {
            setCustomAliTaeActiviyTitle(activity, customTitle, showShare);
        }
    }

    /**
     * 显示支付信息对话框
     *
     * @param activity
     * @param amount   提示内容
     */
    static void showOrderDialog(final Activity activity, String amount) {
        // Shows the dialog with the given text as its message. The OnNegativeListener records an
        // analytics event through MobclickAgent; no other reaction to the buttons is set here.
        XiuAlertDialog dialog = new XiuAlertDialog(activity, "提示", amount);
        dialog.b("知道了").a("我的订单").a(new XiuAlertDialog.OnNegativeListener() {
            @Override
            public void onNegative(XiuAlertDialog dialog) {
                MobclickAgent.onEvent(activity, "zfsb-dd");
            }
        });
        dialog.show();
    }

    /**
     * 显示支付成功信息的的对话框
     *
     * @param activity 环境
     * @param amount   提示内容
     */
    public static void showOrderDialogSucc(final Activity activity, String amount) {
        // Its OnNegativeListener records the analytics event zfcg-wddd; the message is whatever
        // text the caller passes.
        XiuAlertDialog dialog = new XiuAlertDialog(activity, "支付成功", amount);
        dialog.b("继续购物").a("我的订单").a(new XiuAlertDialog.OnNegativeListener() {

            @Override
            public void onNegative(XiuAlertDialog dialog) {
                MobclickAgent.onEvent(activity, "zfcg-wddd");
            }
        });
        dialog.show();
    }

    /**
     * 显示支付失败的对话框，优先使用文件存储中的错误信息
     *
     * @param activity
     */
    public static void showOrderDialog(final Activity activity) {
        // A stored message takes priority; a null or empty one falls back to DEFAULT_ERROR.
        String errorMessage = FileStoreProxy.getString("pay_error_message");
        String message = StringUtils.isNull(errorMessage) ? DEFAULT_ERROR : errorMessage;
        XiuAlertDialog dialog = new XiuAlertDialog(activity, "支付失败", message);
        dialog.b("取消").a("我的订单").a(new XiuAlertDialog.OnNegativeListener() {
            @Override
            public void onNegative(XiuAlertDialog dialog) {
                MobclickAgent.onEvent(activity, "zfsb-dd");
            }
        });
        dialog.show();
    }


    /**
     * 根据商品类型获取标题
     *
     * @param type 1:淘宝 2:天猫
     * @return
     */
    public static String getCustomAliTaeActivityTitle(int type) {
        // Compares type with the commission constants: type 1 equals COMMISSION_BY_TAE and returns
        // TAOBAO_TITLE, type 2 returns TMALL_TITLE, and any other value returns "".
        if (type == COMMISSION_BY_TAE) {
            return TAOBAO_TITLE;
        } else if (type == COMMISSION_BY_KAOKE) {
            return TMALL_TITLE;
        } else {
            return "";
        }
    }

    /**
     * Runs on the main looper 400 ms later and looks up views on the passed activity. It returns
     * at the first missing view, so when no title view is found the share button's visibility is
     * left unchanged.
     */
    private static void setCustomAliTaeActiviyTitle(final Activity activity, final String title, final boolean showShare) {
        // 需要延迟
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The activity may finish during the delay, so the work is skipped in that case.
                if(activity==null||activity.isFinishing()){
                    return;
                }
                // Tries the regular title bar container first, then the alternate grey bar root,
                // and falls back the same way for the title view.
                View barTitleContainer = activity.findViewById(R.id.tae_titlebar_container);// titleBar容器
                if (barTitleContainer == null) {
                	barTitleContainer =  activity.findViewById(R.id.alitae_common_titlebar_root);//营销后，灰色topbar的id
                	if(barTitleContainer==null){
                		return;
                	}
                }
                View titlebar_title = barTitleContainer.findViewById(R.id.tae_titlebar_title);// title
                if(titlebar_title==null){
                	titlebar_title = barTitleContainer.findViewById(R.id.alitae_common_titlebar_title);//灰色的
                }
                if (titlebar_title == null || !(titlebar_title instanceof TextView)) {
                    return;
                }

                ((TextView) titlebar_title).setText(StringUtils.isNull(title)?"":title);

                View shareView = activity.findViewById(R.id.imgShowShare);
                if (shareView == null || !(shareView instanceof ImageView)) {
                    return;
                }
                shareView.setVisibility(showShare ? View.VISIBLE : View.GONE);
            }
        }, 400);// 400 毫秒
    }


    /**
     * 检查网络情况，无网络时toast提示
     *
     * @param activity
     * @return true:有网络
     */
    static boolean checkNetWorkAndShowToastInfo(Activity activity, int msgRes) {
        // Uses the application context for both the check and the toast; returns true only when a
        // network is available.
        if (!NetWorkStatusUtil.isNetworkAvailable(activity.getApplicationContext())) {
            ToastUtils.show(activity.getApplicationContext(), activity.getResources().getString(msgRes));
            return false;
        }
        return true;
    }

    /**
     * 获取当前task的最上层的activity
     *
     * @param activity
     * @return
     */
    static Activity getTaskTopActivity(Activity activity) {
        // Takes the class name of the top activity of the first running task, then uses reflection
        // to walk Application.mLoadedApk to its mActivityThread and on to mActivities, comparing
        // each record's activity class name with it. Returns null when there is no task, the name
        // is empty, the map is empty, nothing matches or any reflection step throws.
        Activity result = null;
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> recentAppTasksInfo = manager.getRunningTasks(1);
        String title = null;
        if (recentAppTasksInfo.size() > 0) {
            title = recentAppTasksInfo.get(0).topActivity.getClassName();
        }
        if (TextUtils.isEmpty(title)) {
            return result;
        }

        Application application = activity.getApplication();
        if (application == null) {
            // A null application is thrown as an error rather than returned as null.
            throw new IllegalStateException("Application is null");
        }
        boolean findOut = false;
        Object mActivityThread = null;
        try {
            Field field = Application.class.getDeclaredField("mLoadedApk");
            field.setAccessible(true);
            mActivityThread = field.get(application);// LoadedApk
            field = mActivityThread.getClass().getDeclaredField("mActivityThread");// ActivityThread
            field.setAccessible(true);
            // The same variable is reused for each reflective hop, so its meaning changes from
            // LoadedApk to ActivityThread to the activities map.
            mActivityThread = field.get(mActivityThread);
            field = mActivityThread.getClass().getDeclaredField("mActivities");
            field.setAccessible(true);
            mActivityThread = field.get(mActivityThread);// Activitys

            // 如果是4.4 前的版本mActivities的类型为HashMap<IBinder, ActivityRecord>
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                if (mActivityThread instanceof HashMap) {
                    HashMap map = (HashMap) mActivityThread;
                    if (map.values().size() == 0) {
                        return result;
                    }
                    Object[] objectArr = map.values().toArray();
                    for (Object o : objectArr) {
                        field = o.getClass().getDeclaredField("activity");
                        field.setAccessible(true);
                        mActivityThread = field.get(o);
                        // This branch compares the task's top class name against getName(),
                        // as the API 19+ branch does; both branches match against the fully
                        // qualified form of the class name.
                        String activityName = mActivityThread.getClass().getName();
                        if (title.equals(activityName)) {
                            // break leaves the variable holding the matched activity. With no
                            // match it holds the last record's activity, but findOut stays false,
                            // so that activity is not returned.
                            findOut = true;
                            break;
                        }
                    }
                }
            } else {
                // From KITKAT on, mActivities is expected to be an ArrayMap; any other type skips
                // the search and null is returned.
                if (mActivityThread instanceof ArrayMap) {
                    ArrayMap map = (ArrayMap) mActivityThread;
                    if (map.values().size() == 0) {
                        return result;
                    }
                    Object[] objectArr = map.values().toArray();
                    for (Object o : objectArr) {
                        field = o.getClass().getDeclaredField("activity");
                        field.setAccessible(true);
                        mActivityThread = field.get(o);
                        String activityName = mActivityThread.getClass().getName();
                        if (title.equals(activityName)) {
                            findOut = true;
                            break;
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both a match and an actual Activity instance are required before a result is returned.
        if (findOut && mActivityThread instanceof Activity) {
            result = (Activity) mActivityThread;
        }
        return result;
    }

    /**
     * 获取交易结果的接口类（默认）
     *
     * @return
     */
    private static TradeProcessCallback getDefultTradeCallback(final Activity activity) {

        // On failure it logs the failure, shows the failure dialog for four codes or uploads an
        // error log for one other code, and always posts PaymentFinish with a null result and that
        // code. Success shows the success dialog, records an analytics event and posts the result
        // with code 0.
        return new TradeProcessCallback() {

            @Override
            public void onFailure(int code, String msg) {
                Log.d(TAG, "onFailure: code: " + code + " message: " + msg);
                // Only these four codes record the zfsb event and open the failure dialog built
                // from the file-store message; other codes show nothing.
                if (code == 805 || code == 808 || code == 806 || code == 807) {
                    MobclickAgent.onEvent(activity, "zfsb");
                    showOrderDialog(activity);
                } else if (code == 651) {
                    // The item id and commission type are the last ones stored by showItemDetail,
                    // because no other method here sets them.
                    AliTaeActivityLiftcycleListener.getInstance().getAliTaeActivityCustomDelegate().uploadItemIDErrorLog(activity,
                            AliTaeActivityLiftcycleListener.getInstance().getItemID(),
                            AliTaeActivityLiftcycleListener.getInstance().getCommissionType());
                }
                // Posted for every failure code, after any dialog or upload has been done.
                EventBus.getDefault().post(new PaymentFinish(null, code));
            }

            @Override
            public void onPaySuccess(TradeResult tradeResult) {
                showOrderDialogSucc(activity, "支付成功");
                MobclickAgent.onEvent(activity, "fkcg");
                Log.d(TAG, "onPaySuccess: " + tradeResult.toString());
                EventBus.getDefault().post(new PaymentFinish(tradeResult, 0));
            }
        };
    }

    /**
     * 获取交易结果的接口类（我的订单）
     * 主要是处理错误提示
     *
     * @return
     */
    private static TradeProcessCallback getOrderTradeCallback(final Activity activity) {

        // Failures only produce toasts and post no PaymentFinish. Code 10003 produces no toast at
        // all, and every other code not matched above shows the generic trade error. Success shows
        // DEFAULT_SUCCESS and posts the result with code 0.
        return new TradeProcessCallback() {

            @Override
            public void onFailure(int code, String msg) {
                if (code == ResultCode.QUERY_ORDER_RESULT_EXCEPTION.code) {// 确认交易订单失败
                    ToastUtils.show(activity, "确认交易订单失败");
                } else if (code != 10003) {
                    ToastUtils.show(activity, "交易异常");
                }
            }

            @Override
            public void onPaySuccess(TradeResult tradeResult) {
                showOrderDialogSucc(activity, DEFAULT_SUCCESS);
                EventBus.getDefault().post(new PaymentFinish(tradeResult, 0));

            }
        };
    }

    /**
     * EventBus payload for the end of a payment. On success mResult holds the SDK result and
     * mTradeCode is 0; on failure from the default callback mResult is null and mTradeCode is the
     * SDK failure code. The -1 default is always replaced by the constructor.
     */
    public static class PaymentFinish {
        public TradeResult mResult;
        public int mTradeCode = -1;

        public PaymentFinish(TradeResult result, int code) {
            mResult = result;
            mTradeCode = code;
        }
    }
}
