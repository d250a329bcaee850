package com.oblatia.pregnancy.data;

/**
 * 知识
 */
public class KnowledgeDO {
    private String icon2;
    private String id;
    private String name;

    public String getIcon2() {
        return icon2;
    }

    public void setIcon2(String icon2) {
        this.icon2 = icon2;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
