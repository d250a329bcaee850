package com.oblatia.message.ui.msg.listener;

/**
 * 未读数的回调
 */
public interface OnCountListener {

    /**
     * @param newCount 未读数
     * @param isInit   是否首次统计
     */
    void OnResult(int newCount, boolean isInit);
}
