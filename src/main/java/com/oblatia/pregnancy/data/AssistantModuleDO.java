package com.oblatia.pregnancy.data;

import java.util.List;

/**
 * 首页助手模块，包含若干助手条目
 */
public class AssistantModuleDO extends HomeModuleBaseDO {
    private List<IAssistantData> assistantDatas;

    public List<IAssistantData> getAssistantDatas() {
        return assistantDatas;
    }

    public void setAssistantDatas(List<IAssistantData> assistantDatas) {
        this.assistantDatas = assistantDatas;
    }
}
