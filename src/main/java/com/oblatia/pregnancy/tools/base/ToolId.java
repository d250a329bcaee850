/*
 * Enumerates tools, each with a display name and a numeric id stored as a string. Ids do not
 * follow the ordinal order; for example, MOTHER_LESSON comes last but has id "8".
 */
package com.oblatia.pregnancy.tools.base;

public enum ToolId {
    CANEAT("能不能吃", "1"),
    ANTENATAL_CARE("产检单", "2"),
    BSCAN("B超单", "3"),
    EXPCTANT_PACKAGE("待产包", "4"),
    Music("音乐", "9"),
    Story("故事", "10"),
    CANDO("能不能做", "12"),
    VOTE("测一测", "20"),
    BABY_FOOD("宝宝辅食", "32"),
    BABY_GROW_UP("成长测评", "33"),
    RECORD_PERIOD("记经期", "35"),
    VACCINE("疫苗", "38"),
    MOTHER_LESSON("妈妈听课", "8");
    String toolId;
    String toolName;

    /**
     * The constructor takes the name first and the id second, the reverse of the order the fields
     * are declared in.
     */
    ToolId(String toolName, String toolId) {
        this.toolId = toolId;
        this.toolName = toolName;
    }

    public String getToolId() {
        return toolId;
    }

    /**
     * Changes the single shared constant, so every user of that constant across the process sees
     * the new value.
     */
    public void setToolId(String toolId) {
        this.toolId = toolId;
    }

    public String getToolName() {
        return toolName;
    }

    public void setToolName(String toolName) {
        this.toolName = toolName;
    }
}
