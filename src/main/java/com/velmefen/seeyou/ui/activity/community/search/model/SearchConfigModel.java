/*
 * Carries the parameters of one search request, such as keyword, clicked hot word, search type,
 * positions, list offset, source, entrance, sort order, origin page, user mode and click position.
 * newBuilder() returns an empty Builder, each chained Builder call records one value, and build()
 * copies all of them into a new model. Seven fields (keyword, clickWordId, searchType,
 * associativeWordIndex, forum_id, index, pos_id) also have public chained setters, so they can
 * change after building. The other seven can only be set through the Builder. Unset ints stay 0
 * and keyword stays null, and no value is validated.
 */
package com.velmefen.seeyou.ui.activity.community.search.model;

import java.io.Serializable;

/**
 * 相关的配置Model
 */
public class SearchConfigModel implements Serializable {
    /**
     * Forum id of the search. The Builder sets it with forumId, while the model's own setter is
     * setForum_id.
     */
    private int forum_id;
    /**
     * 页面位于的index
     */
    private int index;
    /**
     * 搜索关键词
     */
    private String keyword;
    /**
     * 点击的热词ID
     */
    private int clickWordId;
    /**
     * 搜索类型
     */
    private int searchType;

    /**
     * 热词的标记，当为联想词搜索时，不传该值
     */
    private int associativeWordIndex;

    /**
     * 热词的位置id
     */
    private int pos_id;

    /**
     * 列表偏移
     */
    private int offset;

    /**
     * 搜索来源
     */
    private int source;

    /**
     * 搜索入口
     */
    private int entrance;

    /**
     * 排序方式
     */
    private int sortType;

    /**
     * 来源页面
     */
    private int from;

    /**
     * 用户身份模式
     */
    private int mode;

    /**
     * 点击的位置
     */
    private int clickPosition;

    public String getKeyword() {
        return keyword;
    }

    /**
     * Each setter returns this so that calls can be chained, for example
     * model.setKeyword("a").setIndex(2).setPos_id(5) changes three fields in one expression.
     */
    public SearchConfigModel setKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public int getClickWordId() {
        return clickWordId;
    }

    public SearchConfigModel setClickWordId(int clickWordId) {
        this.clickWordId = clickWordId;
        return this;
    }

    public int getSearchType() {
        return searchType;
    }

    public SearchConfigModel setSearchType(int searchType) {
        this.searchType = searchType;
        return this;
    }

    public int getAssociativeWordIndex() {
        return associativeWordIndex;
    }

    /**
     * Nothing here enforces the field comment's rule about association searches. Callers must
     * leave this at 0 or ignore it themselves.
     */
    public SearchConfigModel setAssociativeWordIndex(int associativeWordIndex) {
        this.associativeWordIndex = associativeWordIndex;
        return this;
    }

    public int getForum_id() {
        return forum_id;
    }

    public SearchConfigModel setForum_id(int forum_id) {
        this.forum_id = forum_id;
        return this;
    }

    public int getIndex() {
        return index;
    }

    public SearchConfigModel setIndex(int index) {
        this.index = index;
        return this;
    }

    public int getPos_id() {
        return pos_id;
    }

    public SearchConfigModel setPos_id(int pos_id) {
        this.pos_id = pos_id;
        return this;
    }

    /**
     * Offset and the getters below have no setter, so after build() these values are fixed for the
     * life of the model.
     */
    public int getOffset() {
        return offset;
    }

    public int getSource() {
        return source;
    }

    public int getEntrance() {
        return entrance;
    }

    public int getSortType() {
        return sortType;
    }

    public int getFrom() {
        return from;
    }

    public int getMode() {
        return mode;
    }

    public int getClickPosition() {
        return clickPosition;
    }

    /**
     * Reachable only through Builder.build(). The first seven fields go through their setters and
     * the rest are assigned directly; both routes just copy the value. The keyword reference is
     * copied as is, without trimming or a null check.
     */
    private SearchConfigModel(Builder builder) {
        setKeyword(builder.keyword);
        setClickWordId(builder.clickWordId);
        setSearchType(builder.searchType);
        setAssociativeWordIndex(builder.associativeWordIndex);
        setForum_id(builder.forum_id);
        setIndex(builder.index);
        setPos_id(builder.pos_id);
        offset = builder.offset;
        source = builder.source;
        entrance = builder.entrance;
        sortType = builder.sortType;
        from = builder.from;
        mode = builder.mode;
        clickPosition = builder.clickPosition;
    }

    /**
     * Returns a fresh Builder on each call, so two searches configured at the same time do not
     * share state.
     */
    public static Builder newBuilder() {
        return new Builder();
    }


    /**
     * Mirrors every field of the model. Calling the same method twice keeps the last value, and a
     * value that is never set reaches the model as 0 or null.
     */
    public static final class Builder {
        private int forum_id;
        private int index;
        private String keyword;
        private int clickWordId;
        private int searchType;
        private int associativeWordIndex;
        private int pos_id;
        private int offset;
        private int source;
        private int entrance;
        private int sortType;
        private int from;
        private int mode;
        private int clickPosition;

        /**
         * The private constructor makes newBuilder() the only way to obtain a Builder.
         */
        private Builder() {
        }


        public Builder keyword(String keyword) {
            this.keyword = keyword;
            return this;
        }

        public Builder clickWordId(int clickWordId) {
            this.clickWordId = clickWordId;
            return this;
        }

        public Builder searchType(int searchType) {
            this.searchType = searchType;
            return this;
        }

        public Builder associativeWordIndex(int associativeWordIndex) {
            this.associativeWordIndex = associativeWordIndex;
            return this;
        }

        /**
         * The method names differ from the field names: forumId sets forum_id and posId sets
         * pos_id.
         */
        public Builder forumId(int forum_id) {
            this.forum_id = forum_id;
            return this;
        }

        public Builder index(int index) {
            this.index = index;
            return this;
        }

        public Builder posId(int pos_id) {
            this.pos_id = pos_id;
            return this;
        }

        public Builder offset(int offset) {
            this.offset = offset;
            return this;
        }

        public Builder source(int source) {
            this.source = source;
            return this;
        }

        public Builder entrance(int entrance) {
            this.entrance = entrance;
            return this;
        }

        public Builder sortType(int sortType) {
            this.sortType = sortType;
            return this;
        }

        public Builder from(int from) {
            this.from = from;
            return this;
        }

        public Builder mode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder clickPosition(int clickPosition) {
            this.clickPosition = clickPosition;
            return this;
        }

        /**
         * Can be called more than once. Each call snapshots the builder's current values into an
         * independent model, so later builder calls do not alter models that were already built,
         * because ints are copied and String is immutable.
         */
        public SearchConfigModel build() {
            return new SearchConfigModel(this);
        }
    }
}
