package com.oblatia.pregnancy.data;

import java.util.List;

/**
 * 今日知识的位置
 */
public class TodayKnowledgePositionDO {
    private int keyword;
    private List<Integer> knowledge;
    private int tool;

    public int getKeyword() {
        return keyword;
    }

    public void setKeyword(int keyword) {
        this.keyword = keyword;
    }

    public List<Integer> getKnowledge() {
        return knowledge;
    }

    public void setKnowledge(List<Integer> knowledge) {
        this.knowledge = knowledge;
    }

    public int getTool() {
        return tool;
    }

    public void setTool(int tool) {
        this.tool = tool;
    }
}
