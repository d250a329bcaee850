package com.oblatia.pregnancy.data;

public class HomeMotherKnowsDO extends HomeModuleBaseDO {
    private String cat_id;
    private String id;
    private String word;

    public String getCat_id() {
        return cat_id;
    }

    public String getId() {
        return id;
    }

    public String getWord() {
        return word;
    }
}
