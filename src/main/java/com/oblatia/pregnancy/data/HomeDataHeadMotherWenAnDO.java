package com.oblatia.pregnancy.data;

/**
 * 首页头部的育儿文案
 */
public class HomeDataHeadMotherWenAnDO {
    private String baby_phase_article;
    private String parenting_photo;
    private String parenting_word;
    private HomeMotherHeadBabyDataDO homeMotherHeadBabyDataDO;

    public String getBaby_phase_article() {
        return baby_phase_article;
    }

    public void setBaby_phase_article(String baby_phase_article) {
        this.baby_phase_article = baby_phase_article;
    }

    public String getParenting_photo() {
        return parenting_photo;
    }

    public void setParenting_photo(String parenting_photo) {
        this.parenting_photo = parenting_photo;
    }

    public String getParenting_word() {
        return parenting_word;
    }

    public void setParenting_word(String parenting_word) {
        this.parenting_word = parenting_word;
    }

    public HomeMotherHeadBabyDataDO getHomeMotherHeadBabyDataDO() {
        return homeMotherHeadBabyDataDO;
    }

    public void setHomeMotherHeadBabyDataDO(HomeMotherHeadBabyDataDO homeMotherHeadBabyDataDO) {
        this.homeMotherHeadBabyDataDO = homeMotherHeadBabyDataDO;
    }
}
