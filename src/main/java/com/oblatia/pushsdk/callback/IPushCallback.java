package com.oblatia.pushsdk.callback;

import android.content.Intent;

import com.oblatia.pushsdk.model.PushMsgModel;

/**
 * Callback contract for the app side. PushCallbackManager invokes every method on the deprecated
 * single callback first, then on each registered callback in the order it was added.
 */
public interface IPushCallback {
    /**
     * 通知停止或者开启推送这个开关，各对应的消息通道告知当前这个消息通道的开关状态
     * @param pushClientType
     */
    void onPushStatus(int pushClientType);

    /**
     * 打开消息APP的intent信息，这个方法调用于app启动的情况
     * @param pushClientType
     */
    void onMessageIntent(int pushClientType, Intent intent);

    /**
     * 通过PUSH SDK定义的数据模型，通知到当前APP
     * @see BaseBizMsgModel
     * @param pushClientType @see PushClientType
     */
    void onPushMessage(int pushClientType, PushMsgModel pushMsgModel);
    /**
     * 获取通道的注册token
     * @param token
     */
    void onToken(String token);
    /**
     * 获取错误日志
     * @param pushClientType
     * @param errorMessage
     */
    void onError(int pushClientType, String errorMessage);

    /**
     * 接收原始的推送信息
     * @param message
     */
    void onNotification(String message);

    /**
     * socket 透传的数据（type 33）
     * @param data json
     */
    void onReceiveData(String data);

    /**
     * 多端同步了消息的已读状态
     * @param topicId
     */
    void onSyncComplete(int topicId);
}
