package com.quavolix.crsdk.listener;

/**
 * Inmobi 广告加载结果：成功带回广告对象，点击带回落地页地址
 */
public interface InmobiLoadListener {
    void succeed(Object ad);

    void fail();

    void click(String url);
}
