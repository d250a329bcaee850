package com.quavolix.crsdk.model;

import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.listener.OnCRRemoveListener;

/**
 * 广告请求的基本参数，由 {@link #newBuilder()} 构造后交给 CRRequestConfig
 */
public class CRBaseReqInfo {
    /**
     * custom_flag 中表示孕期首页新样式的标识
     */
    public static final String FLAG_YBB4_HOME_NEW = "ybb4_yphome_new";

    private CR_ID cr_id;
    private CR_ID ad_pos;
    private int forum_id;
    private int topic_id;
    private int news_id = -1;
    private int cat_id = -1;
    private int forum_category_id;
    private int publisher_id;
    private boolean from_vs;
    private int iswake;
    private String city_id;
    private int mode;
    private int localKucunKey;
    private Object tag;
    private OnCRClickListener onCRClickListener;
    private OnCRRemoveListener onCRRemoveListener;
    private String autoVideoPlayerName;
    private String custom_flag;

    private CRBaseReqInfo(Builder builder) {
        cr_id = builder.cr_id;
        ad_pos = builder.ad_pos;
        forum_id = builder.forum_id;
        topic_id = builder.topic_id;
        news_id = builder.news_id;
        cat_id = builder.cat_id;
        forum_category_id = builder.forum_category_id;
        publisher_id = builder.publisher_id;
        from_vs = builder.from_vs;
        iswake = builder.iswake;
        city_id = builder.city_id;
        mode = builder.mode;
        localKucunKey = builder.localKucunKey;
        tag = builder.tag;
        onCRClickListener = builder.onCRClickListener;
        onCRRemoveListener = builder.onCRRemoveListener;
        autoVideoPlayerName = builder.autoVideoPlayerName;
        custom_flag = builder.custom_flag;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public CR_ID getCr_id() {
        return cr_id;
    }

    public CR_ID getAd_pos() {
        return ad_pos;
    }

    public int getForum_id() {
        return forum_id;
    }

    public int getTopic_id() {
        return topic_id;
    }

    public int getNews_id() {
        return news_id;
    }

    public int getCat_id() {
        return cat_id;
    }

    public int getForum_category_id() {
        return forum_category_id;
    }

    public int getPublisherId() {
        return publisher_id;
    }

    public boolean isFromVS() {
        return from_vs;
    }

    public int getIswake() {
        return iswake;
    }

    public String getCity_id() {
        return city_id;
    }

    public int getMode() {
        return mode;
    }

    public int getLocalKucunKey() {
        return localKucunKey;
    }

    public Object getTag() {
        return tag;
    }

    public OnCRClickListener getOnCRClickListener() {
        return onCRClickListener;
    }

    public OnCRRemoveListener getOnCRRemoveListener() {
        return onCRRemoveListener;
    }

    public String getAutoVideoPlayerName() {
        return autoVideoPlayerName;
    }

    public String getCustomFlag() {
        return custom_flag;
    }

    public static final class Builder {
        private CR_ID cr_id;
        private CR_ID ad_pos;
        private int forum_id;
        private int topic_id;
        private int news_id = -1;
        private int cat_id = -1;
        private int forum_category_id;
        private int publisher_id;
        private boolean from_vs;
        private int iswake;
        private String city_id;
        private int mode;
        private int localKucunKey;
        private Object tag;
        private OnCRClickListener onCRClickListener;
        private OnCRRemoveListener onCRRemoveListener;
        private String autoVideoPlayerName;
        private String custom_flag;

        private Builder() {
        }

        public Builder withCr_id(CR_ID val) {
            cr_id = val;
            return this;
        }

        public Builder withAd_pos(CR_ID val) {
            ad_pos = val;
            return this;
        }

        public Builder withForum_id(int val) {
            forum_id = val;
            return this;
        }

        public Builder withTopic_id(int val) {
            topic_id = val;
            return this;
        }

        public Builder withNews_id(int val) {
            news_id = val;
            return this;
        }

        public Builder withCat_id(int val) {
            cat_id = val;
            return this;
        }

        public Builder withForum_category_id(int val) {
            forum_category_id = val;
            return this;
        }

        public Builder withPublisherId(int val) {
            publisher_id = val;
            return this;
        }

        public Builder withFromVS(boolean val) {
            from_vs = val;
            return this;
        }

        public Builder withIswake(int val) {
            iswake = val;
            return this;
        }

        public Builder withCity_id(String val) {
            city_id = val;
            return this;
        }

        public Builder withMode(int val) {
            mode = val;
            return this;
        }

        public Builder withLocalKucunKey(int val) {
            localKucunKey = val;
            return this;
        }

        public Builder withTag(Object val) {
            tag = val;
            return this;
        }

        public Builder withOnCRClickListener(OnCRClickListener val) {
            onCRClickListener = val;
            return this;
        }

        public Builder withOnCRRemoveListener(OnCRRemoveListener val) {
            onCRRemoveListener = val;
            return this;
        }

        public Builder withAutoVideoPlayerName(String val) {
            autoVideoPlayerName = val;
            return this;
        }

        public Builder withCustomFlag(String val) {
            custom_flag = val;
            return this;
        }

        /**
         * 孕期首页新样式：在 custom_flag 中加上（或去掉）对应标识
         */
        public Builder withYbb4HomeNew(boolean val) {
            String flag = custom_flag == null ? "" : custom_flag;
            if (val) {
                if (!flag.contains(FLAG_YBB4_HOME_NEW)) {
                    flag = flag.isEmpty() ? FLAG_YBB4_HOME_NEW : flag + "," + FLAG_YBB4_HOME_NEW;
                }
            } else {
                flag = flag.replace("," + FLAG_YBB4_HOME_NEW, "").replace(FLAG_YBB4_HOME_NEW, "");
            }
            custom_flag = flag.isEmpty() ? null : flag;
            return this;
        }

        public CRBaseReqInfo build() {
            return new CRBaseReqInfo(this);
        }
    }
}
