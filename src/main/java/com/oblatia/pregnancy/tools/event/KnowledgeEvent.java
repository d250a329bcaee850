/*
 * Carries a list of KnowledgeDO, kept by reference as passed.
 */
package com.oblatia.pregnancy.tools.event;

import com.oblatia.pregnancy.data.KnowledgeDO;

import java.util.List;

/**
 *
 * @addDescription 知识
 *
 */
public class KnowledgeEvent {

    //知识
    public List<KnowledgeDO> items;

    public KnowledgeEvent(List<KnowledgeDO> items){
        this.items = items;
    }
}
