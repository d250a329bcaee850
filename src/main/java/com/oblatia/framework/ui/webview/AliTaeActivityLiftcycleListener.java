/*
 * Eagerly created singleton that holds the state of the item page being shown: custom title, item
 * type and id, prices, a commission type, and flags for sharing, SecKill, new-exclusive, its
 * dialog and the login session. Each state field is volatile, so a value set on one thread is seen
 * by reads on another, but a series of setters is not applied as one step. It also holds a single
 * AliTaeActivityCustomDelegate and forwards title and share-button changes to it, doing nothing
 * when the delegate or the activity is null.
 */
package com.oblatia.framework.ui.webview;

import android.app.Activity;
import android.os.Build;

public class AliTaeActivityLiftcycleListener {
    private volatile String mAliTaeCustomTitle = null;
    private volatile int mItemType = 0;
    /**
     * Created when the class loads; the private constructor leaves getInstance as the only way to
     * reach it.
     */
    private static AliTaeActivityLiftcycleListener sInstance = new AliTaeActivityLiftcycleListener();
    /**
     * Null until registerAliTaeCustomDelegate is called; every forwarding method checks it first.
     */
    private AliTaeActivityCustomDelegate mAliTaeActivityCustomDelegate;
    private volatile boolean mShowShare = false;
    private volatile boolean mIsNewExclusive = false;
    private volatile boolean mIsNewExclusiveDialogShow = false;
    private volatile boolean mIsSecKill = false;
    private volatile String mPromotionPrice = null;
    private volatile String mOriginalPrice = null;
    private volatile String mItemID = null;
    private volatile String mAliPayLogUrl = null;
    private volatile String mRecordItemId = null;
    /**
     * Defaults to 1, while the other int field starts at 0.
     */
    private volatile int mCommissionType = 1;
    private volatile boolean mHasTbLoginSession = false;//是否有淘宝的登录态

    private AliTaeActivityLiftcycleListener() {
    }

    public static AliTaeActivityLiftcycleListener getInstance() {
        return sInstance;
    }



    /**
     * Replaces any earlier delegate, and passing null turns the forwarding methods back into
     * no-ops.
     */
    public void registerAliTaeCustomDelegate(AliTaeActivityCustomDelegate aliTaeActivityCustomDelegate) {
        mAliTaeActivityCustomDelegate = aliTaeActivityCustomDelegate;
    }

    public AliTaeActivityCustomDelegate getAliTaeActivityCustomDelegate() {
        return mAliTaeActivityCustomDelegate;
    }

    public boolean isShowShare() {
        return mShowShare;
    }

    public void setShowShare(boolean showShare) {
        mShowShare = showShare;
    }

    public String getAliTaeCustomTitle() {
        return mAliTaeCustomTitle;
    }

    public void setAliTaeCustomTitle(String aliTaeCustomTitle) {
        mAliTaeCustomTitle = aliTaeCustomTitle;
    }

    public int getItemType() {
        return mItemType;
    }

    public void setItemType(int itemType) {
        mItemType = itemType;
    }

    public boolean isIsSecKill() {
        return mIsSecKill;
    }

    public void setIsSecKill(boolean isSecKill) {
        mIsSecKill = isSecKill;
    }

    public boolean isIsNewExclusive() {
        return mIsNewExclusive;
    }

    public void setIsNewExclusive(boolean isNewExclusive) {
        mIsNewExclusive = isNewExclusive;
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

    public void setPromotionPrice(String promotionPrice) {
        mPromotionPrice = promotionPrice;
    }

    public String getOriginalPrice() {
        return mOriginalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        mOriginalPrice = originalPrice;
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

    public void setItemID(String itemID) {
        mItemID = itemID;
    }

    public int getCommissionType() {
        return mCommissionType;
    }

    public void setCommissionType(int mCommissionType) {

        this.mCommissionType = mCommissionType;
    }

    public void setHasTbLoginSession(boolean mHasLogin) {

        this.mHasTbLoginSession = mHasLogin;
    }

    public boolean isHasTbLoginSession() {
        return this.mHasTbLoginSession;
    }


    /**
     * Sets the title and asks the delegate to show or hide the right share button; it does nothing without
     * a delegate or activity.
     */
    public void customAliTaeNavgation(Activity activity, String title, boolean show) {

        if (mAliTaeActivityCustomDelegate != null && activity != null) {
            mAliTaeActivityCustomDelegate.setCustomTitle(activity, title);
            mAliTaeActivityCustomDelegate.setRightShareButton(activity, show);
        }
    }


    /**
     * Forwards only when both a delegate and an activity are present; otherwise the call is
     * dropped without notice.
     */
    public void setVisibilityShareButton(Activity activity, boolean isVisibility) {
        if (mAliTaeActivityCustomDelegate != null && activity != null) {
            mAliTaeActivityCustomDelegate.setVisibilityShareButton(activity, isVisibility);
        }
    }

    /**
     * Acts only below API level 14 (ICE_CREAM_SANDWICH): it applies the title and right share
     * button through customAliTaeNavgation, then asks the delegate to set its web view client; on
     * newer devices nothing happens.
     */
    public void setCustomNavShareBelowIceCreamSandwich(Activity activity,
                                                       String title, boolean show) {
        // These delegate and activity checks also guard setQuavolixWebViewClient, which
        // customAliTaeNavgation does not call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH && mAliTaeActivityCustomDelegate != null && activity != null) {
            customAliTaeNavgation(activity, title, show);
            mAliTaeActivityCustomDelegate.setQuavolixWebViewClient(activity);
        }
    }

}
