package com.oblatia.pregnancy.data;

/**
 * 首页宝宝 3D 发育详情
 */
public class HomeBaby3DDetailDO {
    private String baby_size;
    private String growth_descirbe;
    private String img;
    private int week_of_gestation;

    public String getBaby_size() {
        return baby_size;
    }

    public void setBaby_size(String baby_size) {
        this.baby_size = baby_size;
    }

    public String getGrowth_descirbe() {
        return growth_descirbe;
    }

    public void setGrowth_descirbe(String growth_descirbe) {
        this.growth_descirbe = growth_descirbe;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getWeek_of_gestation() {
        return week_of_gestation;
    }

    public void setWeek_of_gestation(int week_of_gestation) {
        this.week_of_gestation = week_of_gestation;
    }
}
