package com.velmefen.seeyou.account.protocol.impl;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * 版本检查的请求：在后台跑请求，完成后在主线程跑结果；同一个 key 的旧请求可取消
 */
@ProtocolShadow("RxAppUpdate")
public interface IRxAppUpdateProtocal {

    void doStartRequest(String key, Runnable request, Runnable onFinish);

    void cleanRequest(String key);
}
