package com.quavolix.crsdk.model;

/**
 * 广告的页面 id 与广告位 id（请求参数 pageid、pos_id，返回数据的 position）
 */
public enum CR_ID {
    /**
     * 开屏
     */
    WELCOME(1),
    /**
     * 首页信息流
     */
    HOME(2),
    /**
     * 首页关注流
     */
    HOME_ITEM_FOLLOW(201),
    /**
     * 首页二楼
     */
    HOME_ITEM_SECOND_FLOOR(202),
    /**
     * 首页资讯
     */
    HOME_P_NEWS(203),
    /**
     * 首页资讯 tab
     */
    HOME_P_NEWS_TAB(204),
    /**
     * 首页资讯关注流
     */
    HOME_P_NEWS_FOLLOW(205),
    /**
     * 首页视频 tab 倒计时
     */
    HOME_VIDEO_TAB_COUNT_DOWN(206),
    /**
     * 社区首页（banner）
     */
    COMUNITY_HOME(3),
    /**
     * 社区首页信息流
     */
    COMUNITY_HOME_FEED(301),
    /**
     * 社区首页关注流
     */
    COMUNITY_HOME_FEED_FOLLOW(302),
    /**
     * 圈子首页
     */
    BLOCK_HOME(4),
    /**
     * 圈子顶部 banner
     */
    BLOCK_BANNER(401),
    /**
     * 圈子小便条
     */
    BLOCK_MINI_BANNER(402),
    /**
     * 圈子话题列表
     */
    BLOCK_ITEM(403),
    /**
     * 圈子侧边浮标
     */
    BLOCK_BESIDE(404),
    /**
     * 圈子签到
     */
    BLOCK_SIGN(405),
    /**
     * 圈子置顶
     */
    BLOCK_TOP(406),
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
     * 首页插屏
     */
    SCREEN_INSERT_HOME(601),
    /**
     * 社区插屏
     */
    SCREEN_INSERT_COMMUNITY(602),
    /**
     * 柚妈
     */
    YOUMA(7),
    /**
     * 孕期首页
     */
    PREGNANCY_HOME(8),
    /**
     * 孕期首页话题
     */
    PREGNANCY_HOME_TOPIC_ITEM(801),
    /**
     * 孕期首页每日建议
     */
    PREGNANCY_HOME_TODAY_SUGGESTION(802),
    /**
     * 孕期首页侧边浮标
     */
    PREGNANCY_HOME_BESIDE(803),
    /**
     * 孕期首页弹出
     */
    PREGNANCY_HOME_POP(804),
    /**
     * 孕期首页工具
     */
    PREGNANCY_HOME_TOOLS(805),
    /**
     * 孕期福利
     */
    PREGNANCY_WELFARE(9),
    /**
     * 孕期福利条目
     */
    PREGNANCY_WELFARE_ITEM(901),
    /**
     * 妈妈变化
     */
    MOTHER_CHANGE(10),
    /**
     * 妈妈变化条目
     */
    MOTHER_CHANGE_ITEM(1001),
    /**
     * 我的
     */
    MY_TAB(11),
    /**
     * 我的条目
     */
    MY_TAB_ITEM(1101),
    /**
     * 我的体验流
     */
    MY_TAB_EVALUATION(1102),
    /**
     * 相册
     */
    PHOTOALBUM(12),
    /**
     * 相册条目
     */
    PHOTOALBUM_ITEM(1201),
    /**
     * 相册侧边浮标
     */
    PHOTOALBUM2_BESIDE(1202),
    /**
     * 视频 tab
     */
    TAB_VIDEO(13),
    /**
     * 视频 tab 信息流
     */
    TAB_VIDEO_ITEM(1301),
    /**
     * 视频 tab 插屏
     */
    TAB_VIDEO_INSERT(1302),
    /**
     * 视频 tab 倒计时
     */
    TAB_VIDEO_COUNT_DOWN(1303),
    /**
     * 资讯详情
     */
    NEWS_DETAIL(14),
    /**
     * 资讯详情头部（页）
     */
    NEWS_DETAIL_HEADER(1401),
    /**
     * 资讯详情头部
     */
    NEWS_DETAIL_HEADER_ITEM(1402),
    /**
     * 资讯详情推荐
     */
    NEWS_DETAIL_RECOMMEND(1403),
    /**
     * 资讯详情推荐条目
     */
    NEWS_DETAIL_RECOMMEND_ITEM(1404),
    /**
     * 资讯详情底部
     */
    NEWS_DETAIL_FLOOR(1405),
    /**
     * 资讯详情视频倒计时
     */
    NEWS_DETAIL_VIDEO_COUNT_DOWN(1406),
    /**
     * 视频资讯详情
     */
    VIDEO_NEWS_DETAIL(15),
    /**
     * 视频资讯详情推荐
     */
    VIDEO_NEWS_DETAIL_RECOMMEND(1501),
    /**
     * 视频资讯详情推荐条目
     */
    VIDEO_NEWS_DETAIL_RECOMMEND_ITEM(1502),
    /**
     * 视频资讯详情底部
     */
    VIDEO_NEWS_DETAIL_FLOOR(1503),
    /**
     * 视频资讯详情倒计时
     */
    VIDEO_NEWS_DETAIL_COUNT_DOWN(1504),
    /**
     * 图集资讯详情
     */
    NEWS_IMAGE_DETAIL(16),
    /**
     * 图集资讯详情推荐
     */
    NEWS_IMAGE_DETAIL_RECOMMEND(1601),
    /**
     * 搜索结果
     */
    SEARCH_RESULT(17),
    /**
     * 搜索结果条目
     */
    SEARCH_RESULTS_ITEM(1701),
    /**
     * 搜索结果提示条目
     */
    SEARCH_RESULT_TIP_ITEM(1702),
    /**
     * 搜索词
     */
    SEARCH_WORDS(1703),
    /**
     * 综合搜索结果
     */
    SEARCH_ALL_RESULT(18),
    /**
     * 综合搜索结果条目
     */
    SEARCH_ALL_RESULT_ITEM(1801),
    /**
     * 圈内搜索
     */
    CIRCLE_SEARCH(19),
    /**
     * 圈内搜索条目
     */
    CIRCLE_SEARCH_ITEM(1901),
    /**
     * 工具 tab
     */
    TOOL_P_TAB(20),
    /**
     * 工具 tab 条目
     */
    TOOL_P_TAB_ITEM(2001),
    /**
     * 今日提示 banner
     */
    TODAY_TIPS_BANNER(21),
    /**
     * 今日提示条目
     */
    TODAY_TIPS_ITEM(2101),
    /**
     * 记录页卯酉灯
     */
    DING_KUN_DAN(22),
    /**
     * 消息页
     */
    MESSAGE(23),
    /**
     * 消息页条目
     */
    MESSAGE_ITEM(2301),
    /**
     * 待产包
     */
    EXPECTANT_PACKAGE(24),
    /**
     * 待产包 banner
     */
    EXPECTANT_PACKAGE_ITEM(2401);

    private final int nCode;

    CR_ID(int code) {
        nCode = code;
    }

    public int value() {
        return nCode;
    }
}
