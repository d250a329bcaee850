package com.oblatia.pregnancy.data;

public class AssistantBabyGrowUpDO {
    private String tool_alias;
    private String tool_name;
    private String tool_url;

    public String getTool_alias() {
        return tool_alias;
    }

    public String getTool_name() {
        return tool_name;
    }

    public String getTool_url() {
        return tool_url;
    }
}
