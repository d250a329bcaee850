package com.quavolix.adsdk.model;

/**
 * 广告统计上报的行为（上报参数 action）
 */
public enum ACTION {
    /**
     * 曝光
     */
    SHOW(1),
    /**
     * 点击
     */
    CLICK(2),
    /**
     * SDK 取到广告
     */
    SDK_GET(3),
    /**
     * 冷启动
     */
    APP_START_FIRST(4),
    /**
     * 热启动
     */
    APP_START_SECOND(5),
    /**
     * 侧边浮标展开
     */
    BESIDE_EXPEND(6);

    private final int nCode;

    ACTION(int code) {
        nCode = code;
    }

    public int value() {
        return nCode;
    }
}
