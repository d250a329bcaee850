/*
 * Carries a list of KnowledgePregnancyDO with a position, both public and set at construction.
 */
package com.oblatia.pregnancy.tools.event;

import com.oblatia.pregnancy.data.KnowledgePregnancyDO;

import java.util.List;

/**
 *
 * @addDescription 孕期知识
 *
 */
public class PregnancyKnowledgeEvent {
    //孕期知识
    public List<KnowledgePregnancyDO> items;
    //位置
    public int position;

    public PregnancyKnowledgeEvent(List<KnowledgePregnancyDO> items, int position){
        this.items = items;
        this.position = position;
    }
}
