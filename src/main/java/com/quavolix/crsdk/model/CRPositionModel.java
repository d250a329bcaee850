/*
 * Describes an ad slot to request: page and position ids, a comma-separated ordinal list and
 * context values. Instances come from newBuilder(), whose build() validates the data through
 * handleCheckDataOk. They can also come from the no-argument constructor followed by copy(), which
 * does not validate. isEqual compares a chosen subset of fields. getOrdinalToList,
 * setListToOrdinal and containsOrdinal convert the ordinal string to and from a list and query it.
 */
package com.quavolix.crsdk.model;

import android.text.TextUtils;

import com.oblatia.sdk.core.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 广告位的大对象
 *
 */
public class CRPositionModel implements Serializable {

    /**
     * 广告位
     */
    public int page_id;
    public String page_name;
    public int pos_id;
    public int forum_id;
    public int iswake;
    /**
     * Comma-separated values such as "1,2". It may be null, which getOrdinal turns into "" while
     * isEqual and toString read it as is.
     */
    public String ordinal;
    public int ismini;

    public int styleType;
    /**
     * 新闻cid
     */
    public int news_cid;
    /**
     * 新闻的ordinal
     */
    public int news_ordinal;
    public int localKey; // 本地业务方进行区分

    public int news_source;


    /**
     * Compares page_id, page_name, pos_id, ordinal, iswake, forum_id, ismini, localKey and
     * news_source. styleType, news_cid, news_ordinal and isSkipCache are ignored, so two models
     * differing only there count as equal. The strings go raw to StringUtils.isEqual, without
     * getOrdinal's null-to-empty step. positionModel must be non-null, since its fields are read
     * directly.
     */
    public boolean isEqual(CRPositionModel positionModel) {
        if (positionModel.page_id == this.page_id &&
                StringUtils.isEqual(this.page_name, positionModel.page_name) &&
                positionModel.pos_id == this.pos_id &&
                StringUtils.isEqual(this.ordinal, positionModel.ordinal) &&
                positionModel.iswake == this.iswake &&
                positionModel.forum_id == this.forum_id &&
                positionModel.ismini == this.ismini &&
                positionModel.localKey == this.localKey &&
                positionModel.news_source == this.news_source
        )
            return true;
        return false;
    }

    /**
     * Skips handleCheckDataOk, so a WELCOME page with iswake 0 can be created this way.
     */
    public CRPositionModel() {
    }

    /**
     * Overwrites this instance from crPositionModel and returns this for chaining. Unlike the
     * Builder path, it also copies styleType, news_cid and news_ordinal. isSkipCache is not
     * copied, and ordinal passes through getOrdinal, so a null source ordinal becomes "". No
     * validation runs.
     */
    public CRPositionModel copy(CRPositionModel crPositionModel) {
        this.setPage_id(crPositionModel.getPage_id());
        this.setPage_name(crPositionModel.getPage_name());
        this.setPos_id(crPositionModel.getPos_id());
        this.setOrdinal(crPositionModel.getOrdinal());
        this.setForum_id(crPositionModel.getForum_id());
        this.setIs_awake(crPositionModel.getIs_awake());
        this.setIsmini(crPositionModel.getIsmini());
        this.setStyleType(crPositionModel.getStyleType());
        this.setNews_cid(crPositionModel.getNews_cid());
        this.setNews_ordinal(crPositionModel.getNews_ordinal());
        this.setLocalKey(crPositionModel.getLocalKey());
        this.setNewsSource(crPositionModel.getNewsSource());
        return this;
    }

    /**
     * Reachable only through Builder.build, so styleType, news_cid and news_ordinal stay 0.
     * Validation runs last so it sees the assigned page_id and iswake.
     */
    private CRPositionModel(Builder builder) {
        setPage_id(builder.page_id);
        setPage_name(builder.page_name);
        setPos_id(builder.pos_id);
        setOrdinal(builder.ordinal);
        setForum_id(builder.forum_id);
        setIs_awake(builder.iswake);
        setIsmini(builder.ismini);
        setLocalKey(builder.localKey);
        setNewsSource(builder.news_source);
        handleCheckDataOk();
    }

    @Override
    public String toString() {
        // Example: page_id 3, pos_id 5 and ordinal "1,2" give "(3,5,1,2)"; a null ordinal prints
        // "null".
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append('(')
                .append(page_id)
                .append(',')
                .append(pos_id)
                .append(',')
                .append(ordinal)
                .append(')');
        return stringBuffer.toString();
    }


    /**
     * 检查信息是否合法
     */
    public void handleCheckDataOk() {
        // iswake 0 is the int default, so an unset value is rejected for the WELCOME page id; any
        // other page passes.
        if (page_id == CR_ID.WELCOME.value() && getIs_awake() == 0)
            throw new RuntimeException("you must set 'is_awake' paramter");
    }


    /**
     * 是否跳过缓存
     */
    public boolean isSkipCache = false;

    /**
     * isSkipCache is neither compared by isEqual nor copied by copy.
     */
    public boolean isSkipCache() {
        return isSkipCache;
    }

    public void setSkipCache(boolean skipCache) {
        isSkipCache = skipCache;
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

    public int getIsmini() {
        return ismini;
    }

    public void setIsmini(int ismini) {
        this.ismini = ismini;
    }

    public String getOrdinal() {
        // Never returns null.
        return ordinal == null ? "" : ordinal;
    }

    /**
     * 判断当前是否包含某个ordinal
     *
     * @param ordinal
     * @return
     */
    public boolean containsOrdinal(String ordinal) {
        // Example: ordinal "1,3" matches "3" but not "" or null, because an empty query skips
        // every element. When the list is empty (ordinal null, "" or ","), only a null or empty
        // query matches.
        List<String> list = getOrdinalToList();
        if (list.size() != 0) {
            for (String category : list) {
                if (TextUtils.isEmpty(ordinal)) {
                    continue;
                }
                if (StringUtils.isEqual(category, ordinal)) {
                    return true;
                }
            }
        } else {
            return TextUtils.isEmpty(ordinal);
        }
        return false;

    }

    /**
     * Splits on commas and drops empty pieces, so ",1,,2," gives [1, 2]. Always returns a new
     * list, which is empty when ordinal is null or empty.
     */
    public List<String> getOrdinalToList() {
        List<String> list = new ArrayList<>();
        try {
            if (!TextUtils.isEmpty(ordinal)) {
                String[] mList = ordinal.split(",");
                if (mList != null && mList.length > 0) {
                    for (int i = 0; i < mList.length; i++) {
                        if (TextUtils.isEmpty(mList[i])) {
                            continue;
                        }
                        list.add(mList[i]);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Joins with commas, the inverse of getOrdinalToList: [1, 2] gives "1,2" and an empty list
     * gives "". A null element becomes "null". A null list throws inside the try, the exception is
     * printed, and ordinal stays unchanged.
     */
    public void setListToOrdinal(List<String> list) {
        try {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                String str = list.get(i);
                if (i < list.size() - 1) {
                    builder.append(str).append(",");
                } else {
                    builder.append(str);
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

    /**
     * The is_awake accessors read and write the iswake field.
     */
    public int getIs_awake() {
        return iswake;
    }

    public void setIs_awake(int is_awake) {
        this.iswake = is_awake;
    }

    public int getStyleType() {
        return styleType;
    }

    public void setStyleType(int styleType) {
        this.styleType = styleType;
    }

    public int getNews_cid() {
        return news_cid;
    }

    public void setNews_cid(int news_cid) {
        this.news_cid = news_cid;
    }

    public int getNews_ordinal() {
        return news_ordinal;
    }

    public void setNews_ordinal(int news_ordinal) {
        this.news_ordinal = news_ordinal;
    }

    public int getLocalKey() {
        return localKey;
    }

    public int getNewsSource() {
        return news_source;
    }


    public void setLocalKey(int localKey) {
        this.localKey = localKey;
    }

    public void setNewsSource(int news_source) {
        this.news_source = news_source;
    }

    /**
     * Collects values through chained with* calls; build() creates the model and runs its
     * validation.
     */
    public static final class Builder {
        private int page_id;
        private int forum_type;
        private int forum_category_id;
        private int forum_id;
        private int iswake;
        private String ordinal;
        private int ismini;
        private int localKey;
        private int news_source;
        private String page_name;

        private int pos_id;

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

        public Builder withIs_awake(int is_awake) {
            this.iswake = is_awake;
            return this;
        }

        public Builder withIsmini(int ismini) {
            this.ismini = ismini;
            return this;
        }

        public Builder withlocalKey(int localKey) {
            this.localKey = localKey;
            return this;
        }

        public Builder withNewsSource(int news_source) {
            this.news_source = news_source;
            return this;
        }

        /**
         * Returns a new instance per call. Throws RuntimeException for the WELCOME page when
         * withIs_awake was not given a non-zero value.
         */
        public CRPositionModel build() {
            return new CRPositionModel(this);
        }
    }
}
