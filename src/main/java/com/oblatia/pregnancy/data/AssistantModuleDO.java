package com.oblatia.pregnancy.data;

import java.util.List;

public class AssistantModuleDO {
    private List<IAssistantData> assistantDatas;

    public List<IAssistantData> getAssistantDatas() {
        return assistantDatas;
    }
}
