/*
 * Announces the group a topic was moved to, by id and name. Both are fixed at construction and
 * read through getters.
 */
package com.velmefen.seeyou.ui.activity.community.event;

public class ChangeTopicBlockSuccessEvent {

    private int blockId;
    private String blockName;

    public ChangeTopicBlockSuccessEvent(int blockId, String blockName) {
        this.blockId = blockId;
        this.blockName = blockName;
    }

    public int getBlockId() {
        return blockId;
    }

    public String getBlockName() {
        return blockName;
    }
}
