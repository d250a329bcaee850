package com.quavolix.news.ui.news_home.constant;

/**
 * 首页信息流的推荐类型（TalkModel.recomm_type）和内容类型的名字
 */
public class NewsHomeType {
    /** 话题（主题帖），可置顶 */
    public static final int TYPE_TOPIC = 1;
    /** 资讯 */
    public static final int TYPE_NEWS = 6;
    /** 小说 */
    public static final int TYPE_NOVEL = 11;
    /** 专题 */
    public static final int TYPE_SPECIAL = 12;
    /** 工具 */
    public static final int TYPE_TOOL = 15;
    /** 专题卡 */
    public static final int TYPE_SPECIAL_CARD = 19;
    /** 兴趣卡 */
    public static final int TYPE_HOBBY = 100;

    /**
     * 能置顶的类型：置顶的只有主题帖
     */
    public static boolean isTopType(int recommType) {
        return recommType == TYPE_TOPIC;
    }

    /**
     * 内容类型（见 NewsType）的名字，统计用；不认识的类型给出它的数字
     */
    public static String getTypeName(int type) {
        switch (type) {
            case 1:
                return "文字";
            case 2:
                return "图文";
            case 3:
                return "图片";
            case 4:
                return "视频";
            case 5:
                return "图文视频";
            case 6:
                return "话题视频";
            case 7:
                return "帖子视频";
            case 8:
                return "H5活动";
            case 9:
                return "音频";
            default:
                return String.valueOf(type);
        }
    }
}
