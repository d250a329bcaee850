package com.oblatia.pregnancy.data;

/**
 * 首页妈妈课堂模块
 */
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

    public void setId(String id) {
        this.id = id;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setProduce(String produce) {
        this.produce = produce;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
