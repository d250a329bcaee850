package com.oblatia.pregnancy.data;

import java.util.List;

public class AssistantModuleDO extends HomeModuleBaseDO {
    private List<IAssistantData> assistantDatas;

    public List<IAssistantData> getAssistantDatas() {
        return assistantDatas;
    }
}
