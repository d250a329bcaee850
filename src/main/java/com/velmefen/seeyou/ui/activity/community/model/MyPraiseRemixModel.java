/*
 * Praise data split into three lists; entries are meant to be matched by data_id and info_id.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import java.io.Serializable;
import java.util.List;

public class MyPraiseRemixModel implements Serializable {
    public List<PraiseModel> praise_list;
    public List<PraiseTopicModel> topics;
    public List<PraiseReviewModel> reviews;

    /**
     * Each praise row links to a PraiseTopicModel by data_id and to a PraiseReviewModel by
     * info_id.
     */
    public static class PraiseModel implements Serializable {
        public String _id;
        public String avatar;
        public int user_id;
        public String data_id;
        public String info_id;
        public String uri;
        public String user_screen_name;
        public String created_at;
    }

    public static class PraiseTopicModel implements Serializable {
        public String data_id;
        public String title;
        public String images;
    }

    public static class PraiseReviewModel implements Serializable {
        public String info_id;
        public String content;
    }

    public boolean isEmpty() {
        boolean isEmpty = false;
        try {
            // The result is true if either topics or praise_list is null or empty, even when the
            // other has entries. For example, three praises with no topics give true. The reviews
            // list is never checked. An exception is swallowed without logging and gives false.
            isEmpty = topics == null || topics.size() == 0 || praise_list == null || praise_list.size() == 0;
        } catch (Exception e) {
        }
        return isEmpty;
    }
}
