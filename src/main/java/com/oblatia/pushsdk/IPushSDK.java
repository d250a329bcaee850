package com.oblatia.pushsdk;

import android.content.Context;

import com.oblatia.pushsdk.callback.IPushCallback;

/**
 * 描述：推送SDK接口
 */
public interface IPushSDK {


    /**
     * SDK初始化
     */
    void init(Context context, PushSDKInitParams params);

    /**
     * 开始接收推送消息
     */
    void startPush();

    /**
     * 设置是否接收推送消息
     */
    void setPushEnabled(Long userId, Boolean enabled);


    /**
     *
     * 注册推送回调（已过时）
     *
     * */
    @Deprecated
    void registerCallback(IPushCallback iPushCallback);

    /**
     * 注册消息推送的回调
     */
    void bindCallback(IPushCallback callback);

    /**
     * 取消绑定 -- 解注册 取消注册推送回调
     */
    void unregisterCallback(IPushCallback callback);

    /**
     * 获取RegId
     *
     * @return RegId
     */
    String getRegId();

    /**
     * 获取push所属的渠道
     *
     * @return 渠道
     */
    String getChannel();

}
