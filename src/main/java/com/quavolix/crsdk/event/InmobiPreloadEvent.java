package com.quavolix.crsdk.event;

/**
 * 预加载的 Inmobi 开屏广告被点击，带回落地页地址
 */
public class InmobiPreloadEvent {
    public String mLandingPageUrl;
}
