package com.velmefen.seeyou.ui.activity.community.publish;

import java.util.ArrayList;
import java.util.List;

/**
 * 发帖的内容：圈子、标题、正文、图片文件名、投票项、话题、是否匿名
 */
public class PublishTopicParam {

    private final int forumId;
    private final String title;
    private final String content;
    private final String source;
    private final List<String> images;
    private final boolean anonymous;
    private final List<String> voteItems;
    private final int subjectId;
    private final String subjectName;
    private final String verify;

    private PublishTopicParam(Builder builder) {
        forumId = builder.blockId;
        title = builder.title;
        content = builder.content;
        source = builder.source;
        images = builder.images;
        anonymous = builder.anonymous;
        voteItems = builder.voteItems;
        subjectId = builder.subjectId;
        subjectName = builder.subjectName;
        verify = builder.verify;
    }

    public int getForumId() {
        return forumId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /** 发帖入口（设备信息） */
    public String getSource() {
        return source;
    }

    public List<String> getImages() {
        return images;
    }

    /** 匿名：1，否则 0 */
    public int getUseAnonymous() {
        return anonymous ? 1 : 0;
    }

    public List<String> getVoteItems() {
        return voteItems;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    /** 发帖时带上的来源校验（入口） */
    public String getVerify() {
        return verify != null ? verify : source;
    }

    public static class Builder {
        private int blockId;
        private String title = "";
        private String content = "";
        private String source = "";
        private List<String> images = new ArrayList<String>();
        private boolean anonymous;
        private List<String> voteItems = new ArrayList<String>();
        private int subjectId;
        private String subjectName;
        private String verify;

        public Builder setBlockId(int blockId) {
            this.blockId = blockId;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setSource(String source) {
            this.source = source;
            return this;
        }

        public Builder setImages(List<String> images) {
            if (images != null) {
                this.images = images;
            }
            return this;
        }

        public Builder setAnonymous(boolean anonymous) {
            this.anonymous = anonymous;
            return this;
        }

        public Builder setVoteItems(List<String> voteItems) {
            if (voteItems != null) {
                this.voteItems = voteItems;
            }
            return this;
        }

        public Builder setSubjectId(int subjectId) {
            this.subjectId = subjectId;
            return this;
        }

        public Builder setSubjectName(String subjectName) {
            this.subjectName = subjectName;
            return this;
        }

        public Builder setVerify(String verify) {
            this.verify = verify;
            return this;
        }

        public PublishTopicParam build() {
            return new PublishTopicParam(this);
        }
    }
}
