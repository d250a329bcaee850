/*
 * Shared community constants: page sizes, a default color, aspect ratios and two router paths.
 */
package com.velmefen.seeyou.ui.activity.community.common;

/**
 * <p/>
 * 常量类
 */
public class Constants {

    public static final int PAGE_SIZE = 20;
    public static final int DEFAULT_PAGE_SIZE = 20;
    public static final int DEFAULT_COLOR = 0xc7e19e;

    /**
     * Each named ratio is the smaller side over the larger: 9 / 16 = 0.5625 and 33 / 64 =
     * 0.515625.
     */
    public static final float ASPECT_RATIO_16_9 = 0.5625f;//16:9
    public static final float ASPECT_RATIO_SHORT = 0.4125f;
    public static final float ASPECT_RATIO_33_64 = 0.515625f;//33:64

    /**
     * 圈子搜索路由跳转地址（path）
     */
    public static final String SEARCH_CIRCLES_PATH = "circles/search";

    /**
     * 官方专题路由跳转地址（path）
     */
    public static final String SPECIAL_NEWS_PATH = "news/special";
}
