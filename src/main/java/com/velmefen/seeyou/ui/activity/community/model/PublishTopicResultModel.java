/*
 * The result of publishing a topic: the new topic id, an optional notice, and the forums it can be
 * moved to.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PublishTopicResultModel implements Serializable {

    public static class NoticeBean implements Serializable {
        public int forum_id;
        public String forum_name;
        public String content;
    }

    public static class BlockBean implements Serializable {
        public int id;
        public String name;
        /**
         * Selection flag stored on each forum option.
         */
        public boolean isSelected;
    }

    public int topic_id;
    public NoticeBean notice;
    /**
     * The list starts empty, so code that iterates it needs no null check until it is reassigned.
     */
    public List<BlockBean> change_forum = new ArrayList<BlockBean>();
}
