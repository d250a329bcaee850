// Stand-in for ViewBinder of the Youdao ad SDK: which views of a layout show which part of a native ad.
package com.youdao.sdk.nativeads;

import java.util.HashMap;
import java.util.Map;

public class ViewBinder {

    public final int layoutId;
    public final int titleId;
    public final int textId;
    public final int callToActionId;
    public final int mainImageId;
    public final int iconImageId;
    public final int videoId;
    public final Map<String, Integer> extras;

    private ViewBinder(Builder builder) {
        layoutId = builder.layoutId;
        titleId = builder.titleId;
        textId = builder.textId;
        callToActionId = builder.callToActionId;
        mainImageId = builder.mainImageId;
        iconImageId = builder.iconImageId;
        videoId = builder.videoId;
        extras = builder.extras;
    }

    public static final class Builder {
        private final int layoutId;
        private int titleId;
        private int textId;
        private int callToActionId;
        private int mainImageId;
        private int iconImageId;
        private int videoId;
        private Map<String, Integer> extras = new HashMap<String, Integer>();

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder titleId(int id) {
            titleId = id;
            return this;
        }

        public Builder textId(int id) {
            textId = id;
            return this;
        }

        public Builder callToActionId(int id) {
            callToActionId = id;
            return this;
        }

        public Builder mainImageId(int id) {
            mainImageId = id;
            return this;
        }

        public Builder iconImageId(int id) {
            iconImageId = id;
            return this;
        }

        public Builder videoId(int id) {
            videoId = id;
            return this;
        }

        public Builder addExtra(String key, int id) {
            extras.put(key, id);
            return this;
        }

        public ViewBinder build() {
            return new ViewBinder(this);
        }
    }
}
