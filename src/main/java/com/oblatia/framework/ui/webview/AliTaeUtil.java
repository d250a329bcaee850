package com.oblatia.framework.ui.webview;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.callback.InitResultCallback;
import com.alibaba.sdk.android.trade.TradeConfigs;
import com.alibaba.sdk.android.trade.model.TradeResult;

/**
 * The Taobao/Tmall pages (item detail, cart, orders) as static calls. The pages are opened by
 * the shop module's {@link AliTaeUtilDelegate}, registered in {@link AliTaeUtilSingleton}.
 */
public class AliTaeUtil {

    private static final String TAG = "AliTaeUtil";

    public static final int COMMISSION_BY_NO = -1;
    public static final int COMMISSION_BY_TAE = 1;// 通过百川返利
    public static final int COMMISSION_BY_KAOKE = 2;// 通过靠客返利

    private static AliTaeUtilDelegate delegate() {
        return AliTaeUtilSingleton.getInstance().getAliTaeUtilDelegate();
    }

    /**
     * 初始化百川SDK: the commission pids are set before the SDK starts, and read back when
     * orders and detail pages are built.
     */
    public static void initAliTae(final Context context, String c2bKaokePid, String c2bTaobaoPid) {
        AlibabaSDK.setProperty("ui", "historyGoBackIgnoreUrls", "awp/base/order.htm,a.m.tmall.com");
        TradeConfigs.defaultTaokePid = c2bKaokePid;
        TradeConfigs.defaultISVCode = "myIsvCode";
        AlibabaSDK.setGlobalProperty("taoke_pid_key", c2bKaokePid);
        AlibabaSDK.setGlobalProperty("baichuan_pid_key", c2bTaobaoPid);
        AlibabaSDK.asyncInit(context, new InitResultCallback() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "TaeSDK 初始化成功");
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.d(TAG, "初始化异常，code = " + code + ", info = " + msg);
            }
        });
    }

    /** 购物车; false when it could not be opened (no network). */
    public static boolean showMyCarts(Activity activity, String customTitle) {
        return delegate().showMyCarts(activity, customTitle);
    }

    /** 我的订单 (the shop module always opens all orders). */
    public static void showMyOrders(Activity activity, int type, boolean needRefresh, String customTitle) {
        delegate().showMyOrders(activity, customTitle);
    }

    /**
     * 展示商品详情
     *
     * @param itemId       淘宝商品ID
     * @param type         1(淘宝)  2(天猫)
     * @param backFlag     COMMISSION_BY_NO, COMMISSION_BY_TAE or COMMISSION_BY_KAOKE
     * @param reportSource 上报返利用的
     * @param showShare    是否显示分享按钮
     */
    public static void showItemDetail(Activity activity, String itemId, int type, int backFlag, String customTitle,
                                      String reportSource, boolean showShare) {
        delegate().showItemDetail(activity, itemId, type, backFlag, customTitle, reportSource, showShare);
    }

    /**
     * 展示商品详情, also for new-customer and flash-sale items; the shop module's page takes
     * the item and the title, so the prices and the two marks are not passed on.
     */
    public static void showItemDetail(Activity activity, String itemId, int type, int backFlag, String customTitle,
                                      String reportSource, boolean showShare, boolean isNewExclusive, boolean isSecKill,
                                      String promotionPrice, String originalPrice) {
        showItemDetail(activity, itemId, type, backFlag, customTitle, reportSource, showShare);
    }

    /** 根据商品类型获取标题: 1 淘宝, 2 天猫. */
    public static String getCustomAliTaeActivityTitle(int type) {
        return delegate().getCustomAliTaeActivityTitle(type);
    }

    /** A finished payment: code 0 on success with the result, else the SDK's failure code. */
    public static class PaymentFinish {
        public TradeResult mResult;
        public int mTradeCode = -1;

        public PaymentFinish(TradeResult result, int code) {
            mResult = result;
            mTradeCode = code;
        }
    }
}
