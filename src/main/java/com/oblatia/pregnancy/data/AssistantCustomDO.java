package com.oblatia.pregnancy.data;

public class AssistantCustomDO {
    private String tool_alias;
    private String tool_desc;
    private String tool_name;
    private String traget_url;

    public String getTool_alias() {
        return tool_alias;
    }

    public String getTool_desc() {
        return tool_desc;
    }

    public String getTool_name() {
        return tool_name;
    }

    public String getTraget_url() {
        return traget_url;
    }
}
