package com.oblatia.pregnancy.data;

public class KnowledgeDO {
    private String icon2;
    private String id;
    private String name;

    public String getIcon2() {
        return icon2;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
