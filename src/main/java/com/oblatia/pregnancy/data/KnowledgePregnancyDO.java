package com.oblatia.pregnancy.data;

import java.util.List;

/**
 * 孕期知识
 */
public class KnowledgePregnancyDO {
    public List<KnowledgeTipDO> toptips;
    private String icon2;
    private String id;
    private String name;

    public List<KnowledgeTipDO> getToptips() {
        return toptips;
    }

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
