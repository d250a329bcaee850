/*
 * Carries a list of KnowledgeTipDO, kept by reference, so null reaches receivers.
 */
package com.oblatia.pregnancy.tools.event;

import com.oblatia.pregnancy.data.KnowledgeTipDO;

import java.util.List;

/**
 *
 * @addDescription 引言
 *
 */
public class KnowledgeTipEvent {
    //引言
    public List<KnowledgeTipDO> tips;

    public KnowledgeTipEvent(List<KnowledgeTipDO> tips){
        this.tips = tips;
    }
}
