/*
 * Carries one of two payloads. One is a knowledge page's content: head items, knowledge items,
 * title, media items, position and labels. The other is a GlobalSearchWords value.
 */
package com.oblatia.pregnancy.tools.event;

import com.oblatia.pregnancy.data.GlobalSearchWords;
import com.oblatia.pregnancy.data.TodayKnowledgeDO;
import com.oblatia.pregnancy.data.TodayKnowledgeHeadDO;
import com.oblatia.pregnancy.data.TodayKnowledgeMediaDO;
import com.oblatia.pregnancy.data.TodayKnowledgePositionDO;

import java.util.List;

public class TodayKnowLedgeEvent {
    public List<TodayKnowledgeHeadDO> headList;
    public List<TodayKnowledgeDO> knowledgeList;
    public String title;
    public List<TodayKnowledgeMediaDO> mediaList;
    public TodayKnowledgePositionDO position;
    public GlobalSearchWords searchWords;
    public List<String> labels;

    /**
     * Leaves searchWords null, and a null searchWords marks this form.
     */
    public TodayKnowLedgeEvent(List<TodayKnowledgeHeadDO> headList, List<TodayKnowledgeDO> knowledgeList, String title, List<TodayKnowledgeMediaDO> mediaList, TodayKnowledgePositionDO position,List<String> labels) {
        this.headList = headList;
        this.knowledgeList = knowledgeList;
        this.title = title;
        this.mediaList = mediaList;
        this.position = position;
        this.labels = labels;
    }

    /**
     * Sets only searchWords, so every list, the title and position stay null.
     */
    public TodayKnowLedgeEvent(GlobalSearchWords words) {
        this.searchWords = words;
    }
}
