package com.oblatia.pushsdk.model;

/**
 * socket 上收到的聊天消息的种类
 */
public enum SocketOperationKey {
    /** 收到的聊天消息 */
    RECEIVE_CHAT_MSG,
    /** 收到的离线聊天消息 */
    RECEIVE_CHAT_OFFLINE_MSG,
    /** 发出的聊天消息的回执 */
    RECEIVE_CHAT_RESPONE_MSG,
    /** 公众号消息的回执 */
    MSG_CHAT_PUBLIC_RESP
}
