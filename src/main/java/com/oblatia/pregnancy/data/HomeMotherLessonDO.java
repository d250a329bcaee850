package com.oblatia.pregnancy.data;

public class HomeMotherLessonDO extends HomeModuleBaseDO {
    private String id;
    private String pic;
    private String produce;
    private String title;
    private int type;

    public String getId() {
        return id;
    }

    public String getPic() {
        return pic;
    }

    public String getProduce() {
        return produce;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }
}
