package com.quavolix.ecoucoin.presenter;

import com.oblatia.ecobase.view.abs.IBaseView;

/**
 * 订单青柚优币活动
 */

public interface IOrderUcoinBonusView<T> extends IBaseView {
    public void showData(T data);

    /**
     * 设置加载状态 根据
     * @param hasMore
     * @param isError
     */
    void setFooterState(boolean hasMore, boolean isError);

    /**
     * 隐藏页面加载动画
     */
    void hideLoading();
}
