/*
 * Holds one group of topic history records, its statistics plus a list of ReadHistoyModel entries,
 * and carries a selection flag for batch editing.
 */
package com.velmefen.seeyou.ui.activity.community.mytopic.collect;

import com.velmefen.seeyou.ui.activity.community.model.Recognizable;
import com.velmefen.seeyou.ui.activity.community.model.Selectable;

import java.io.Serializable;
import java.util.List;

public class TopicRecordModel implements Recognizable, Selectable, Serializable {
    private TopicRecordStatic statistics;
    private List<ReadHistoyModel> content;
    /**
     * Public, and also read and written through getSelected and setSelected.
     */
    public boolean isSelected;

    public TopicRecordStatic getStatistics() {
        return statistics;
    }

    public void setStatistics(TopicRecordStatic statistics) {
        this.statistics = statistics;
    }

    public List<ReadHistoyModel> getContent() {
        return content;
    }

    public void setContent(List<ReadHistoyModel> content) {
        this.content = content;
    }

    @Override
    public int getRecognizedId() {
        // Always returns 0, so every instance reports the same recognized id.
        return 0;
    }

    @Override
    public boolean getSelected() {
        return isSelected;
    }

    @Override
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
