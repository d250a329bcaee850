package com.oblatia.pregnancy.home.widget.pullListview;

/**
 * 下拉刷新列表的头部：跟随下拉变化，松手后刷新，刷新完成后收起
 */
public interface IRefreshView {

    /**
     * 头部已被拉出
     */
    boolean isHeaderVisible();

    boolean isRefreshing();

    /**
     * 拉出的距离已够触发刷新
     */
    boolean isReadyToRefresh();

    /**
     * 未触发刷新时收起
     */
    void reset();

    void stopAnimation();

    /**
     * 下拉了 dis 像素
     */
    void onPull(float dis);

    /**
     * 从 sp 下拉到了 sh
     */
    void onPull(float sh, float sp);

    void startRefresh();

    /**
     * 不经下拉直接进入刷新状态
     */
    void autoRefresh();

    /**
     * 刷新完成，msg 为完成的提示
     */
    void setRefreshComplete(String msg);
}
