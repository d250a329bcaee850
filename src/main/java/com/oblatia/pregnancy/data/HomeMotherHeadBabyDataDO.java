package com.oblatia.pregnancy.data;

import android.content.Context;

/**
 * 宝宝的身高、体重参考数据（男孩和女孩分开）
 */
public class HomeMotherHeadBabyDataDO {
    /**
     * 男孩身高参考，如 "49.9~54.7"，单位 cm
     */
    private String boy_height;
    /**
     * 女孩身高参考，单位 cm
     */
    private String girl_height;
    /**
     * 男孩体重参考，单位 kg
     */
    private String boy_weight;
    /**
     * 女孩体重参考，单位 kg
     */
    private String girl_weight;

    public String getBoy_height() {
        return boy_height;
    }

    public void setBoy_height(String boy_height) {
        this.boy_height = boy_height;
    }

    public String getGirl_height() {
        return girl_height;
    }

    public void setGirl_height(String girl_height) {
        this.girl_height = girl_height;
    }

    public String getBoy_weight() {
        return boy_weight;
    }

    public void setBoy_weight(String boy_weight) {
        this.boy_weight = boy_weight;
    }

    public String getGirl_weight() {
        return girl_weight;
    }

    public void setGirl_weight(String girl_weight) {
        this.girl_weight = girl_weight;
    }

    /**
     * 身高文字：性别 2 取女孩的数据，其他取男孩的数据；没有数据时为空串
     */
    public String getHeightContent(Context context, int gender) {
        String value = gender == 2 ? girl_height : boy_height;
        return value == null || value.length() == 0 ? "" : value + "cm";
    }

    /**
     * 体重文字：性别 2 取女孩的数据，其他取男孩的数据；没有数据时为空串
     */
    public String getWeightContent(Context context, int gender) {
        String value = gender == 2 ? girl_weight : boy_weight;
        return value == null || value.length() == 0 ? "" : value + "kg";
    }
}
