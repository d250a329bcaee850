package com.quavolix.ecoucoin.presenter;

import com.oblatia.ecobase.view.abs.IBaseView;

/**
 * 获取优币收益列表视图
 */

public interface IMyRewardListView<T> extends IBaseView {
    public void showData(T data);

    /**
     * 设置加载状态 根据
     * @param hasMore
     * @param isError
     */
    void setFooterState(boolean hasMore, boolean isError);

    /**
     * 隐藏动画
     */
    void hideLoading();
}
