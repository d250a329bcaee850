package com.oblatia.pregnancy.data;

import java.util.List;

public class TodayKnowledgePositionDO {
    private int keyword;
    private List<Object> knowledge;
    private int tool;

    public int getKeyword() {
        return keyword;
    }

    public List<Object> getKnowledge() {
        return knowledge;
    }

    public int getTool() {
        return tool;
    }
}
