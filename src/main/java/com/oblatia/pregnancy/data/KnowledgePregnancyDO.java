package com.oblatia.pregnancy.data;

import java.util.List;

public class KnowledgePregnancyDO {
    public List<KnowledgeTipDO> toptips;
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

    public List<KnowledgeTipDO> getToptips() {
        return toptips;
    }
}
