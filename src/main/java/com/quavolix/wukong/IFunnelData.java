package com.quavolix.wukong;

import com.quavolix.anna.plugin.AntiAnna;

/**
 * 漏斗分析接入数据
 */
@AntiAnna
public interface IFunnelData {
    /**
     * 页面打开
     */
    public void onPageOpen(String page);

    /**
     * 页面离开
     */
    public void onPageLeave(String page);

    /**
     * 点击事件
     */
    public void onClick(String id);

    /**
     * 曝光
     */
    public void onExpose(String id);

    /**
     * 数据请求
     */
    public void onRequest(String id);

    /**
     * 错误信息
     */
    public void onError(String error);

    /**
     * 回到前台
     */
    public void onForeground(String page);
}
