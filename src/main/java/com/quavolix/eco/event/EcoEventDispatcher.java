/*
 * Routes UI requests from this module to one externally registered IEcoEventDispatchListener,
 * reached through the shared instance from getInstance. Each method first checks whether a
 * listener is set. With no listener, void calls are dropped and queries return a fixed fallback of
 * "", 0, false or null. A host must call setListener before these calls do any work, and a later
 * setListener replaces the earlier listener for every caller.
 */
package com.quavolix.eco.event;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.oblatia.app.common.model.O2OUCoinModel;
import com.oblatia.framework.ui.views.RoundedImageView;

public class EcoEventDispatcher {

    /**
     * Created on the first getInstance call and then kept, so all callers share one listener.
     */
    private static EcoEventDispatcher instance = null;
    private IEcoEventDispatchListener listener;

    /**
     * Synchronized so two threads racing on the first call cannot each create their own instance.
     */
    public static synchronized EcoEventDispatcher getInstance() {
        if (instance == null) {
            instance = new EcoEventDispatcher();
        }
        return instance;
    }

    /**
     * Passing null switches every method back to its fallback behaviour.
     */
    public void setListener(IEcoEventDispatchListener listener) {
        this.listener = listener;
    }

    /**
     * cart 页面的resume事件
     *
     * @param context
     */
    public void onCartResume(Context context) {
        if (listener != null) {
            listener.onCartResume(context);
        }
    }

    /**
     * 显示分享对话框
     *
     * @param activity
     * @param shareToBabyId
     * @param title
     * @param text
     * @param url
     * @param shareUrl
     * @param boardId
     * @param categoryId
     */
    public void showShareDialog(Activity activity, int shareToBabyId, String title, String text, int url, String shareUrl, int boardId, int categoryId) {
        if (listener != null) {
            // Arguments are passed in the same order, so the value given as url fills the
            // listener's imageId parameter and shareUrl fills imageUrl.
            listener.showShareDialog(activity, shareToBabyId, title, text, url, shareUrl, boardId, categoryId);
        }
    }

    /**
     * 显示 avatar
     *
     * @param activity
     * @param imgAvatar
     */
    public void showAvatar(Activity activity, RoundedImageView imgAvatar) {
        if (listener != null) {
            listener.showAvatar(activity, imgAvatar);
        }
    }

    /**
     * 显示 cartTitle
     *
     * @param activity
     * @return
     */
    public String getCartTitle(Context activity) {
        // With no listener this returns an empty string rather than null; a listener's result is
        // passed through unchanged.
        return listener != null ? listener.getCartTitle(activity) : "";
    }

    /**
     * getCartCount
     *
     * @return
     */
    public int getCartCount() {
        return listener != null ? listener.getCartCount() : 0;
    }

    /**
     * help 页面的 popupview
     *
     * @param activity
     * @param rootView
     */
    public void showPopupView(Activity activity, View rootView) {
        if (listener != null) {
            listener.showPopupView(activity, rootView);
        }
    }

    /**
     * 获取UCoinModel
     *
     * @return
     */
    public O2OUCoinModel getCoinModel(Context context) {
        // Unlike the int and String queries, both coin-model getters return null when no listener
        // is set, so callers must check for it.
        return listener != null ? listener.getCoinModel(context) : null;
    }

    /**
     * coinInfo
     *
     * @return
     */
    public O2OUCoinModel getCoinInfo(Context context) {
        return listener != null ? listener.getCoinInfo(context) : null;
    }

    /**
     * coinAmount
     *
     * @return
     */
    public int getCoinAmount(Context context) {
        // Returning 0 with no listener cannot be told apart from a real zero from the listener.
        return listener != null ? listener.getCoinAmount(context) : 0;
    }

    /**
     * TaskCount
     *
     * @return
     */
    public int getTaskCount(Context context) {
        return listener != null ? listener.getTaskCount(context) : 0;
    }

    /**
     * 追加活动链接 做处理
     *
     * @param url
     * @return
     */
    public boolean isSupportedUrl(Activity activity, String url) {
        // With no listener, every URL is reported as unsupported.
        return listener != null ? listener.isSupportedUrl(activity, url) : false;
    }

    /**
     * openPage
     */
    public void openPage(Activity activity, int pageType) {
        if (listener != null) {
            listener.openPage(activity, pageType);
        }
    }

    /**
     * getBrandData
     *
     * @return
     */
    public Object getBrandData(Context mContext) {
        return listener != null ? listener.getBrandData(mContext) : null;
    }

    /**
     * onCartTabChange
     */
    public void onCartTabChange(Context mContext, int type) {
        if (listener != null) {
            listener.onCartTabChange(mContext, type);
        }
    }

    /**
     * 是否第一次启动
     *
     * @return
     */
    public boolean isFirstLaunch(Context mContext) {
        // With no listener, this reports false, meaning not a first launch.
        return listener != null ? listener.isFirstLaunch(mContext) : false;
    }

}
