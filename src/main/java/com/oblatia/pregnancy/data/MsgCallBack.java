package com.oblatia.pregnancy.data;

import java.util.Map;

/**
 * 未读消息数的回调：计数类查询回调前者，带详情的查询（"num"、"avatar"等）回调后者；
 * 实现方只需重写自己关心的那一个
 */
public interface MsgCallBack {
    /**
     * @param isEmptyItems 是否没有消息条目
     * @param countUnread  未读数
     */
    default void callBack(boolean isEmptyItems, int countUnread) {
    }

    /**
     * @param countMap 未读数及相关信息
     */
    default void callBack(Map<String, String> countMap) {
    }
}
