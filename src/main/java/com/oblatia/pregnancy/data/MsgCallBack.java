package com.oblatia.pregnancy.data;

/**
 * 未读消息数的回调
 */
public interface MsgCallBack {
    /**
     * @param isEmptyItems 是否没有消息条目
     * @param countUnread  未读数
     */
    void callBack(boolean isEmptyItems, int countUnread);
}
