package com.oblatia.pregnancy.data;

public class AssistantExPackageDO {
    private String tool_alias;
    private int unPrepareCount;

    public String getTool_alias() {
        return tool_alias;
    }

    public int getUnPrepareCount() {
        return unPrepareCount;
    }

    public void setUnPrepareCount(int unPrepareCount) {
        this.unPrepareCount = unPrepareCount;
    }
}
