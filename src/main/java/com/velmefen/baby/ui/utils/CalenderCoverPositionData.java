package com.velmefen.baby.ui.utils;

import com.velmefen.baby.ui.R;

/**
 * 宝宝日历封面的版式数据（设计稿坐标，使用时乘以缩放比例）。
 */
public enum CalenderCoverPositionData {
    CALENDER_COVER(
        200f, // 背景高度
        24f, // 日历图标大小
        10f, // 日历标签字号
        14f, // 名字字号
        12f, // 年份字号
        16f, // 左边距
        16f, // 右边距
        40f, // logo 宽度
        12.8f, // logo 高度
        R.drawable.all_img_babyphoto_logo, // logo 图
        20f); // 占位高度

    public float bg_height;
    public float icon_size;
    public float calender_tag_size;
    public float name_size;
    public float year_size;
    public float left_margin;
    public float right_margin;
    public float logo_width;
    public float logo_height;
    public int logo_res;
    public float place_height;

    CalenderCoverPositionData(float bg_height, float icon_size, float calender_tag_size, float name_size, float year_size,
                              float left_margin, float right_margin, float logo_width, float logo_height, int logo_res,
                              float place_height) {
        this.bg_height = bg_height;
        this.icon_size = icon_size;
        this.calender_tag_size = calender_tag_size;
        this.name_size = name_size;
        this.year_size = year_size;
        this.left_margin = left_margin;
        this.right_margin = right_margin;
        this.logo_width = logo_width;
        this.logo_height = logo_height;
        this.logo_res = logo_res;
        this.place_height = place_height;
    }
}
