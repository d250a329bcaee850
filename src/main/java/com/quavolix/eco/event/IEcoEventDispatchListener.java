package com.quavolix.eco.event;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.oblatia.app.common.model.O2OUCoinModel;
import com.oblatia.framework.ui.views.RoundedImageView;

/**
 * eco 到 eco的跳转，都通过这个接口
 */
public interface IEcoEventDispatchListener {

    /**
     * cart 显示的 title
     */
    String getCartTitle(Context context);

    /**
     * 获取购物车数量
     */
    int getCartCount();

    /**
     * @param context  页面 context
     * @desc cart 页面的resume事件
     */
    void onCartResume(Context context);

    /**
     * @param context  页面 context
     * @desc cart 页面Tab点击
     */
    void onCartTabChange(Context context, int position);

    /**
     * 显示分享对话框
     *
     * @param activity 发起分享的 android.app.Activity
     */
    void showShareDialog(Activity activity, int shareType, String title, String content, int imageId, String imageUrl, int topicGroupId, int topicId);

    /**
     * 显示 图像
     */
    void showAvatar(Activity activity, RoundedImageView imgAvatar);

    /**
     * 显示 帮助中心的 底部分享弹出层
     *
     * @param activity 页面的 android.app.Activity
     * @param rootView help 布局的 根布局
     */
    void showPopupView(Activity activity, View rootView);

    /**
     * 获取UCoinModel
     */
    O2OUCoinModel getCoinModel(Context context);

    /**
     * 获取UCoinModel
     */
    O2OUCoinModel getCoinInfo(Context context);

    /**
     * coin_amount
     */
    int getCoinAmount(Context context);

    /**
     * 任务数量
     */
    int getTaskCount(Context context);

    /**
     * 追加活动 链接 特殊处理
     */
    boolean isSupportedUrl(Activity activity, String url);

    /**
     * openPage
     */
    void openPage(Activity activity, int pageType);

    /**
     * getBrandData
     */
    Object getBrandData(Context mContext);

    /**
     * 获取是否是第一次启动
     */
    boolean isFirstLaunch(Context mContext);
}
