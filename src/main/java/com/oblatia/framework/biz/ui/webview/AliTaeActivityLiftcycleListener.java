/*
 * Keeps one shared object holding the state of the currently shown product page (title, share
 * flag, prices, item ids, commission type, login flag) and forwards page changes to a registered
 * AliTaeActivityCustomDelegate. Other code writes the state through the setters and reads it back
 * through the getters. The navigation, share-button and user-binding methods do nothing until a
 * delegate is registered. The state fields are volatile, so each single write is visible to other
 * threads, but a series of setter calls is not applied as one unit.
 */
package com.oblatia.framework.biz.ui.webview;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.alibaba.sdk.android.session.model.User;

/**
 * Description :阿里百川页面的状态及显示设置
 */
public class AliTaeActivityLiftcycleListener {


    /**
     * 单例设计模式
     */
    private static AliTaeActivityLiftcycleListener sInstance = new AliTaeActivityLiftcycleListener();

    /**
     * Private so that sInstance, created when the class is initialised, stays the only instance.
     */
    private AliTaeActivityLiftcycleListener() {

    }

    /**
     * Needs no lock, because the instance already exists once the class is initialised.
     */
    public static AliTaeActivityLiftcycleListener getInstance() {
        return sInstance;
    }

    /**
     * 淘宝sdk的自定义页面设置器
     */
    private AliTaeActivityCustomDelegate mAliTaeActivityCustomDelegate;

    /**
     * 注册AliTae页面显示设置器
     */
    public void registerAliTaeCustomDelegate(AliTaeActivityCustomDelegate aliTaeActivityCustomDelegate) {
        // Replaces any earlier delegate. Passing null turns the forwarding methods into no-ops.
        // Unlike the state fields, this field is not volatile.
        this.mAliTaeActivityCustomDelegate = aliTaeActivityCustomDelegate;
    }

    /**
     * 淘宝导航条要显示的标题
     */
    private volatile String mAliTaeCustomTitle = null;
    /**
     * 商品类型
     */
    private volatile int mItemType = 0;
    /**
     * 淘宝导航条右上方是否显示分享按钮
     */
    private volatile boolean mShowShare = false;

    /**
     * 是否是新人专享商品
     */
    private volatile boolean mIsNewExclusive = false;

    /**
     * 是否显示新人专享商品免责dialog
     */
    private volatile boolean mIsNewExclusiveDialogShow = false;

    /**
     * 是否是秒杀商品
     */
    private volatile boolean mIsSecKill = false;

    /**
     * 商品促销价格
     */
    private volatile String mPromotionPrice = null;

    /**
     * 商品原价
     */
    private volatile String mOriginalPrice = null;
    /**
     * 阿里百川日志检索地址
     */
    private volatile String mAliPayLogUrl = null;
    /**
     * 记录的商品itemid
     */
    private volatile String mRecordItemId = null;
    /**
     * Set and read on its own; nothing in this class copies between mItemID and mRecordItemId.
     */
    private volatile String mItemID = null;

    /**
     * 佣金类型
     */
    private volatile int mCommissionType = 1;

    /**
     * 是否有淘宝登录态
     */
    private volatile boolean mHasTbLoginSession = false;

    public boolean isShowShare() {
        return mShowShare;
    }

    public void setShowShare(boolean mShowShare) {
        this.mShowShare = mShowShare;
    }

    public String getAliTaeCustomTitle() {
        return mAliTaeCustomTitle;
    }

    public void setAliTaeCustomTitle(String mAliTaeCustomTitle) {
        this.mAliTaeCustomTitle = mAliTaeCustomTitle;
    }

    public int getItemType() {
        return mItemType;
    }

    public void setItemType(int mItemType) {
        this.mItemType = mItemType;
    }

    public boolean isIsSecKill() {
        return mIsSecKill;
    }

    public void setIsSecKill(boolean mIsSecKill) {
        this.mIsSecKill = mIsSecKill;
    }

    public boolean isIsNewExclusive() {
        return mIsNewExclusive;
    }

    public void setIsNewExclusive(boolean mIsNewExclusive) {
        this.mIsNewExclusive = mIsNewExclusive;
    }

    public boolean ismIsNewExclusiveDialogShow() {
        return mIsNewExclusiveDialogShow;
    }

    public void setmIsNewExclusiveDialogShow(boolean mIsNewExclusiveDialogShow) {
        this.mIsNewExclusiveDialogShow = mIsNewExclusiveDialogShow;
    }

    public String getPromotionPrice() {
        return mPromotionPrice;
    }

    public void setPromotionPrice(String mPromotionPrice) {
        this.mPromotionPrice = mPromotionPrice;
    }

    public String getOriginalPrice() {
        return mOriginalPrice;
    }

    public void setOriginalPrice(String mOriginalPrice) {
        this.mOriginalPrice = mOriginalPrice;
    }

    public String getAliPayLogUrl() {
        return mAliPayLogUrl;
    }

    public void setAliPayLogUrl(String mAliPayLogUrl) {
        this.mAliPayLogUrl = mAliPayLogUrl;
    }

    public String getRecordItemId() {
        return mRecordItemId;
    }

    public void setRecordItemId(String mRecordItemId) {
        this.mRecordItemId = mRecordItemId;
    }

    public String getItemID() {
        return mItemID;
    }

    public void setItemID(String mItemID) {
        this.mItemID = mItemID;
    }

    /**
     * Starts at 1, while mItemType starts at 0, so a caller that never sets it still reads 1.
     */
    public int getCommissionType() {
        return mCommissionType;
    }

    public void setCommissionType(int mCommissionType) {
        this.mCommissionType = mCommissionType;
    }

    /**
     * This flag is only stored here; bindTaoBaoUser does not update it.
     */
    public void setHasTbLoginSession(boolean mHasTbLoginSession) {
        this.mHasTbLoginSession = mHasTbLoginSession;
    }

    public boolean isHasTbLoginSession() {
        return mHasTbLoginSession;
    }

    /**
     * Returns null until registerAliTaeCustomDelegate has been called with a non-null delegate.
     */
    public AliTaeActivityCustomDelegate getAliTaeActivityCustomDelegate() {
        return mAliTaeActivityCustomDelegate;
    }

    /**
     * 定制阿里百川的导航条显示
     */
    public void customAliTaeNavgation(Activity activity, String customTitle, boolean showShare) {
        // With no delegate or no activity the call is silently dropped; it neither throws nor
        // queues the change.
        if (mAliTaeActivityCustomDelegate == null || null == activity) {
            return;
        }
        // The title and the share button are applied to the same activity, title first.
        mAliTaeActivityCustomDelegate.setCustomTitle(activity, customTitle);
        mAliTaeActivityCustomDelegate.setRightShareButton(activity, showShare);
    }

    /**
     * 设置淘宝阿里百川详情页是否可见分享按钮
     */
    public void setVisibilityShareButton(Activity activity, boolean b) {
        // Same guard as customAliTaeNavgation: no delegate or no activity means nothing happens.
        if (mAliTaeActivityCustomDelegate == null || null == activity) {
            return;
        }
        mAliTaeActivityCustomDelegate.setVisibilityShareButton(activity, b);
    }

    /**
     * android系统版本在4.0以下时候，单独设置阿里百川的导航条及分享按钮
     */
    public void setCustomNavShareBelowIceCreamSandwich(Activity activity, String customTitle, boolean showShare) {
        // Acts only below API level 14. For example, with SDK_INT 19 the whole method does
        // nothing. The delegate and activity checks are repeated here because
        // setQuavolixWebViewClient is called directly, outside customAliTaeNavgation's own guard.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH && mAliTaeActivityCustomDelegate != null && null != activity) {
            customAliTaeNavgation(activity, customTitle, showShare);
            //单独设置webviewclient
            mAliTaeActivityCustomDelegate.setQuavolixWebViewClient(activity);
        }
    }

    /**
     * Only the delegate is checked for null; the context and user are forwarded unchecked.
     */
    public void bindTaoBaoUser(Context activity, User user) {
        if (mAliTaeActivityCustomDelegate != null) {
            mAliTaeActivityCustomDelegate.bindTaobaoUser(activity, user);
        }
    }
}
