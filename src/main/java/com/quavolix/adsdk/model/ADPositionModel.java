/*
 * Identifies one ad slot by page id, page name, position, forum id, wake type and an ordinal
 * string that may hold several comma-separated values. Objects made by Builder.build() are checked
 * by handleCheckDataOk, while the public no-arg constructor and the setters skip that check.
 * getOrdinalToList reads the ordinal as a list, containsOrdinal searches it and setListToOrdinal
 * rebuilds it, so all three share one comma-separated format. isEqual compares the same six fields
 * that copy transfers.
 */
package com.quavolix.adsdk.model;

import android.text.TextUtils;

import com.oblatia.sdk.core.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ADPositionModel implements Serializable {

    /**
     * 广告位的id
     */
    public int page_id;
    /**
     * 广告位说明（如果没有，则填写广告对外显示的名字）
     */
    public String page_name;
    /**
     * 位置（对应广告位中的唯一索引）
     */
    public int pos_id;
    /**
     * 服务器端用的（对应监控点的唯一索引）
     */
    public String ordinal;
    /**
     * 版块id
     */
    public int forum_id;
    /**
     * 唤醒类型 ： 0，手动唤醒。1，默认唤醒
     */
    public int iswake;

    /**
     * Copies six builder values and then validates. forum_type and forum_category_id stay in the
     * Builder because no model field receives them.
     */
    private ADPositionModel(Builder builder) {
        setPage_id(builder.page_id);
        setPage_name(builder.page_name);
        setPos_id(builder.pos_id);
        setOrdinal(builder.ordinal);
        setForum_id(builder.forum_id);
        setIs_awake(builder.iswake);
        handleCheckDataOk();
    }

    public ADPositionModel() {
    }

    //测试是否相等
    public boolean isEqual(ADPositionModel other) {
        // Reads other's fields directly, so a null other throws NullPointerException. ordinal is
        // compared as the raw field rather than through getOrdinal, so null and "" reach
        // StringUtils.isEqual as they stand.
        if (other.page_id == page_id && StringUtils.isEqual(page_name, other.page_name)
                && pos_id == other.pos_id && StringUtils.isEqual(ordinal, other.ordinal) && iswake == other.iswake && forum_id == other.forum_id) {
            return true;
        }
        return false;
    }

    public ADPositionModel copy(ADPositionModel other) {
        // Reads ordinal through getOrdinal, so copying from a model whose ordinal is null sets
        // this.ordinal to "". Returns this for chaining and does not call handleCheckDataOk.
        setPage_id(other.getPage_id());
        setPage_name(other.getPage_name());
        setPos_id(other.getPos_id());
        setOrdinal(other.getOrdinal());
        setForum_id(other.getForum_id());
        setIs_awake(other.getIs_awake());
        return this;
    }

    /**
     * 校验数据是否合法
     */
    public void handleCheckDataOk() {
        // Only the welcome page requires a wake value. A model with that page_id and iswake 0
        // throws, and any other page_id passes whatever its iswake.
        if (page_id == AD_ID.WELCOME.value() && getIs_awake() == 0) {
            throw new RuntimeException("you must set 'is_awake' paramter");
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public int getPage_id() {
        return page_id;
    }

    public void setPage_id(int page_id) {
        this.page_id = page_id;
    }

    public String getPage_name() {
        return page_name;
    }

    public void setPage_name(String page_name) {
        this.page_name = page_name;
    }

    public int getPos_id() {
        return pos_id;
    }

    public void setPos_id(int pos_id) {
        this.pos_id = pos_id;
    }

    public String getOrdinal() {
        // Maps a null ordinal to "", so callers never see null here, though the field itself may
        // still be null.
        return ordinal == null ? "" : ordinal;
    }

    /**
     * 以,为分隔符
     */
    public boolean containsOrdinal(String ordinal) {
        // The parameter shadows the field. Example: a stored ordinal of "3,,7" gives items [3, 7],
        // so containsOrdinal("7") is true, while "" or null returns false.
        List<String> items = getOrdinalToList();
        if (items.size() != 0) {
            Iterator<String> iterator = items.iterator();
            while (iterator.hasNext()) {
                String item = iterator.next();
                if (!TextUtils.isEmpty(ordinal)) {
                    if (StringUtils.isEqual(item, ordinal)) {
                        return true;
                    }
                }
            }
        } else {
            // When no entries are stored, only an empty or null argument matches.
            return TextUtils.isEmpty(ordinal);
        }
        return false;
    }

    /**
     * 把字符串转为list类型，以,为分隔符
     */
    public List<String> getOrdinalToList() {
        List<String> items = new ArrayList<String>();
        try {
            if (!TextUtils.isEmpty(ordinal)) {
                // split drops trailing empty strings and the loop skips empty middle ones, so
                // "1,,2," becomes [1, 2]. Spaces are not trimmed, so " 2" stays distinct from "2".
                String[] strings = ordinal.split(",");
                if (strings != null && strings.length > 0) {
                    for (int i = 0; i < strings.length; i++) {
                        if (!TextUtils.isEmpty(strings[i])) {
                            items.add(strings[i]);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    public void setListToOrdinal(List<String> items) {
        try {
            // Joins with commas and no trailing separator: [a, b] gives "a,b" and an empty list
            // gives "". A null list throws inside the try, the exception is printed, and ordinal
            // is left unchanged. A null element is written as "null".
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < items.size(); i++) {
                String item = items.get(i);
                if (i < items.size() - 1) {
                    builder.append(item).append(",");
                } else {
                    builder.append(item);
                }
            }
            ordinal = builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOrdinal(String ordinal) {
        this.ordinal = ordinal;
    }

    public int getForum_id() {
        return forum_id;
    }

    public void setForum_id(int forum_id) {
        this.forum_id = forum_id;
    }

    public int getIs_awake() {
        return iswake;
    }

    public void setIs_awake(int iswake) {
        this.iswake = iswake;
    }

    public static final class Builder {
        private int page_id;
        private String page_name;
        private int pos_id;
        private String ordinal;
        /**
         * Each of these two has its own with method, but build() passes neither of them to the
         * model.
         */
        private int forum_type;
        private int forum_category_id;
        private int forum_id;
        private int iswake;

        private Builder() {
        }

        public Builder withPage_id(int page_id) {
            this.page_id = page_id;
            return this;
        }

        public Builder withPage_name(String page_name) {
            this.page_name = page_name;
            return this;
        }

        public Builder withPos_id(int pos_id) {
            this.pos_id = pos_id;
            return this;
        }

        public Builder withOrdinal(String ordinal) {
            this.ordinal = ordinal;
            return this;
        }

        public Builder withForum_type(int forum_type) {
            this.forum_type = forum_type;
            return this;
        }

        public Builder withForum_category_id(int forum_category_id) {
            this.forum_category_id = forum_category_id;
            return this;
        }

        public Builder withForum_id(int forum_id) {
            this.forum_id = forum_id;
            return this;
        }

        public Builder withIs_awake(int iswake) {
            this.iswake = iswake;
            return this;
        }

        /**
         * May throw RuntimeException from handleCheckDataOk when the welcome page id comes with
         * iswake 0.
         */
        public ADPositionModel build() {
            return new ADPositionModel(this);
        }
    }
}
