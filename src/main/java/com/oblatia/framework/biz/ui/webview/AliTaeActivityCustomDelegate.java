package com.oblatia.framework.biz.ui.webview;

import android.app.Activity;
import android.content.Context;

import com.alibaba.sdk.android.session.model.User;

/**
 * 页面定制代理类
 * AliTaeWebActivity 中会有一系列view<br>
 * 需要一些个性化的购买<br>
 */
public interface AliTaeActivityCustomDelegate {
    /**
     * 是否需要隐藏整个标题栏<br>
     * visibility 的值：<br>
     * @see android.view.View#GONE, {@link android.view.View#INVISIBLE}, {@link android.view.View#VISIBLE}<br>
     */
    void setTaeTitleVisibility(Activity activity,int visibility);

    /**
     * 设置分享图标是否可见<br>
     * @param visible
     */
    void setVisibilityShareButton(Activity activity,boolean visible);

    /**
     * 设置需要替换的 WebViewClient<br>
     */
    void setQuavolixWebViewClient(Activity activity);

    /**
     * 上报item错误的数据<br>
     * @param itemId
     * @param isvCodeType
     */
    void uploadItemIDErrorLog(Context context,String itemId,int isvCodeType);

    /**
     * 自定义title<br>
     * @param customTitle
     */
    void setCustomTitle(Activity activity,String customTitle);

    /**
     * 绑定阿里用户
     * @param user
     */
    void bindTaobaoUser(Context context,User user);

    /**
     * 设置右侧分享按钮
     * @param show
     */
    void setRightShareButton(Activity activity,boolean show);
}
