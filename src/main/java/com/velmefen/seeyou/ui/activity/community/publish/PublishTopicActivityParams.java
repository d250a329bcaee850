/*
 * An immutable set of options for opening the post screen, built through its nested Builder and
 * Serializable, so it can travel in an Intent or Bundle. Fields left unset on the Builder keep
 * Java defaults: 0 for the ids, null for the subject name and false for both flags.
 */
package com.velmefen.seeyou.ui.activity.community.publish;

import java.io.Serializable;

/**
 * 发帖参数
 */

public class PublishTopicActivityParams implements Serializable {
    private int blockId;
    private String hotSubjectName;
    private int hotSubjectId;
    private boolean disableDraftFeature;
    private boolean subjectCanNotChanged;

    /**
     * The constructor is private, so Builder.build is the only way to create an instance; values
     * are copied from the builder at that moment.
     */
    private PublishTopicActivityParams(Builder builder) {
        blockId = builder.blockId;
        hotSubjectName = builder.hotSubjectName;
        hotSubjectId = builder.hotSubjectId;
        disableDraftFeature = builder.disableDraftFeature;
        subjectCanNotChanged = builder.subjectCanNotChanged;
    }

    public int getBlockId() {
        return blockId;
    }

    public String getHotSubjectName() {
        return hotSubjectName;
    }

    public int getHotSubjectId() {
        return hotSubjectId;
    }

    public boolean isDisableDraftFeature() {
        return disableDraftFeature;
    }

    public boolean isSubjectCanNotChanged() {
        return subjectCanNotChanged;
    }

    public static final class Builder {
        private int blockId;
        private String hotSubjectName;
        private int hotSubjectId;
        private boolean disableDraftFeature;
        private boolean subjectCanNotChanged;

        public Builder setBlockId(int val) {
            blockId = val;
            return this;
        }

        public Builder setHotSubjectName(String val) {
            hotSubjectName = val;
            return this;
        }

        public Builder setHotSubjectId(int val) {
            hotSubjectId = val;
            return this;
        }

        public Builder setDisableDraftFeature(boolean val) {
            disableDraftFeature = val;
            return this;
        }

        public Builder setSubjectCanNotChanged(boolean val) {
            subjectCanNotChanged = val;
            return this;
        }

        /**
         * Each call returns a new object, so a builder can be changed and built again without
         * altering instances already built.
         */
        public PublishTopicActivityParams build() {
            return new PublishTopicActivityParams(this);
        }
    }
}
