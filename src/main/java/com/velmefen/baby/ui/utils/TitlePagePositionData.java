/*
 * Holds fixed layout values for each title page style as enum constants. Each constant passes
 * eleven values to the constructor, whose parameter order differs from the field order. Icon width
 * and height come third and fourth, before the left and right image resources, and logo width and
 * height come seventh and eighth. All three styles share the logo image, logo size and both top
 * positions. They vary in content height, age text size and side images.
 */
package com.velmefen.baby.ui.utils;

import com.velmefen.baby.ui.R;

/**
 * 扉页各版式的位置数据
 */
public enum TitlePagePositionData {
    /**
     * Uses -1 for both side images together with a zero icon size, where the other styles name
     * drawables.
     */
    EDITION(
        22,// 内容高度
        8,// 年龄字体大小
        0, // 图标宽度
        0, // 图标高度
        -1, // 左图
        -1, // 右图
        40,// logo宽度
        12.8f, // logo高度
        R.drawable.all_img_babyphoto_logo,// logo图
        131.5f, // 内容顶部位置
        302.2f),// logo顶部位置
    BLUE(// 蓝版
        20,
        10,
        26,
        20,
        R.drawable.all_img_babyphoto_pagefootl, // 左图
        R.drawable.all_img_babyphoto_pagefootr, // 右图
        40,// logo宽度
        12.8f, // logo高度
        R.drawable.all_img_babyphoto_logo,// logo图
        131.5f,
        302.2f),
    YOU(
        16,
        10,
        23,
        41,
        R.drawable.all_img_babyphoto_pagemushrooml, // 左图
        R.drawable.all_img_babyphoto_pagemushroomr, // 右图
        40,// logo宽度
        12.8f, // logo高度
        R.drawable.all_img_babyphoto_logo,// logo图
        131.5f,
        302.2f);

    public float content_height;
    public float age_size;
    /** logo宽度 */
    public float logo_width;
    /** logo高度 */
    public float logo_height;
    public float icon_width;
    public float icon_height;
    /** 底部边框图片 */
    public int icon_res_left;
    public int icon_res_right;
    /** logo图 */
    public int rec_logo;
    /** 内容顶部位置 */
    public float top_content;
    /** logo顶部位置 */
    public float top_logo;

    TitlePagePositionData(float content_height, float age_size, float icon_width, float icon_height, int icon_res_left, int icon_res_right, float logo_width,
                          float logo_height, int rec_logo, float top_content, float top_logo) {
        this.content_height = content_height;
        this.age_size = age_size;
        this.icon_width = icon_width;
        this.icon_height = icon_height;
        this.icon_res_left = icon_res_left;
        this.icon_res_right = icon_res_right;
        this.logo_width = logo_width;
        this.logo_height = logo_height;
        this.rec_logo = rec_logo;
        this.top_content = top_content;
        this.top_logo = top_logo;
    }

}
