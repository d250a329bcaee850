package com.quavolix.crsdk.model;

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
    BESIDE_EXPEND(6),
    /**
     * 拨打电话
     */
    CALL_PHONE(7),
    /**
     * 点击下载
     */
    CLICK_DOWNLOAD(8),
    /**
     * 开始下载
     */
    DOWNLOAD_START(9),
    /**
     * 下载成功
     */
    DOWNLOAD_SUCCESS(10),
    /**
     * 下载失败
     */
    DOWNLOAD_FAILURE(11),
    /**
     * 视频开始播放
     */
    VIDEO_PLAY(12),
    /**
     * 视频暂停
     */
    VIDEO_PAUSE(13),
    /**
     * 视频继续播放
     */
    VIDEO_CONTINUE(14),
    /**
     * 视频播放到 1/4
     */
    VIDEO_ONEQUARTER(15),
    /**
     * 视频播放到 1/2
     */
    VIDEO_HALF(16),
    /**
     * 视频播放到 3/4
     */
    VIDEO_THREEQUARTER(17),
    /**
     * 视频播放完成
     */
    VIDEO_COMPLETE(18),
    /**
     * 动图大图标曝光
     */
    ANIMATION_START(19),
    /**
     * 动图小图标曝光
     */
    ANIMATION_END(20),
    /**
     * 动图大图标点击
     */
    ANIMATION_START_CLICK(21),
    /**
     * 动图小图标点击
     */
    ANIMATION_END_CLICK(22);

    private final int nCode;

    ACTION(int code) {
        nCode = code;
    }

    public int value() {
        return nCode;
    }
}
