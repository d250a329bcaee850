/*
 * Carries the AssociateWordDO suggestions; the constructor stores the list reference it receives
 * without copying.
 */
package com.oblatia.pregnancy.tools.event;

import com.oblatia.pregnancy.data.AssociateWordDO;

import java.util.List;

/**
 *
 * @addDescription 联想词汇
 *
 */
public class AssociateSearchEvent {
    //联想词汇
    public List<AssociateWordDO> words;

    public AssociateSearchEvent(List<AssociateWordDO> words){
        this.words = words;
    }
}
