package com.oblatia.pregnancy.data;

/**
 * 首页妈妈必知模块
 */
public class HomeMotherKnowsDO extends HomeModuleBaseDO {
    private int cat_id;
    private String id;
    private String word;

    public int getCat_id() {
        return cat_id;
    }

    public void setCat_id(int cat_id) {
        this.cat_id = cat_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
