/*
 * Receives what the Huawei channel code produces. Tokens from both the receiver and the client
 * manager arrive through onToken. Connection and service failures arrive through onError with an
 * empty message. Decoded pass-through messages arrive through onPushMessage.
 */
package com.oblatia.pushsdk.hwpush;

import com.oblatia.pushsdk.model.PushMsgModel;

/**
 * 华为推送回调接口，用于返回设备注册华为推送后获得的token、收到透传消息以及错误信息
 */

public interface HuaweiPushCallBack {
    /**
     * 收到通知消息回调
     * @param message
     */
    public void onNotification(String message);

    /* 注册成功后在此获取token ,需上报默认推送通道*/
    public void onToken(String regId);

    /*
    * 取消订阅本应用后在此处做注销处理
    * */
    public void onTokenRevoked(String regId);

    public void onError(int errorCode,String errorMessage);

    // 透传消息通知到APP ,可能也会需要通知到服务器
    public void onPushMessage(PushMsgModel pushMsgModel);
}
