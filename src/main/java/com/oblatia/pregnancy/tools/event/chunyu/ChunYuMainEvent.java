/*
 * Carries the list of ChunYuHistoryProblemDO items as given. A null or empty list is stored
 * unchanged.
 */
package com.oblatia.pregnancy.tools.event.chunyu;

import com.oblatia.pregnancy.data.chunyu.ChunYuHistoryProblemDO;

import java.util.List;

/**
 * 历史提问
 *
 */
public class ChunYuMainEvent {

    public List<ChunYuHistoryProblemDO> historyProblems;

    public ChunYuMainEvent(List<ChunYuHistoryProblemDO> historyProblems) {
        this.historyProblems = historyProblems;
    }
}
