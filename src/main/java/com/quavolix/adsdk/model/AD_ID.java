package com.quavolix.adsdk.model;

/**
 * 广告的页面 id 与广告位 id
 */
public enum AD_ID {
    /**
     * 开屏
     */
    WELCOME(1),
    /**
     * 首页信息流
     */
    HOME(2),
    /**
     * 社区首页（banner）
     */
    COMUNITY_HOME(3),
    /**
     * 社区首页信息流
     */
    COMUNITY_HOME_FEED(301),
    /**
     * 圈子首页
     */
    BLOCK_HOME(4),
    /**
     * 圈子顶部 banner
     */
    BLOCK_BANNER(401),
    /**
     * 圈子话题列表
     */
    BLOCK_ITEM(403),
    /**
     * 圈子侧边浮标
     */
    BLOCK_BESIDE(404),
    /**
     * 话题详情
     */
    TOPIC_DETAIL(5),
    /**
     * 话题详情头部
     */
    TOPIC_DETAIL_HEADER(501),
    /**
     * 话题详情评论列表
     */
    TOPIC_DETAIL_ITEM(502),
    /**
     * 话题详情侧边浮标
     */
    TOPIC_DETAIL_BESIDE(503),
    /**
     * 插屏
     */
    SCREEN_INSERT(6),
    /**
     * 柚妈
     */
    YOUMA(7),
    /**
     * 孕期首页
     */
    PREGNANCY_HOME(8),
    /**
     * 话题详情底部
     */
    TOPIC_DETAIL_BOTTOM(504),
    /**
     * 话题详情下载
     */
    TOPIC_DETAIL_DOWNLOAD(505);

    private final int nCode;

    AD_ID(int code) {
        nCode = code;
    }

    public int value() {
        return nCode;
    }
}
