/*
 * Carries the arguments of one click report to AppStatisticsController.sendStatistics and is built
 * through the nested Builder. build requires a jump page code. The path code, index, click id,
 * subject path and map of link type to value are optional, and the map collects entries parsed
 * from "type;value" strings.
 */
package com.oblatia.app.common.otherstatistics;

import android.text.TextUtils;

import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;

public class StatisticsParam {
    //路径，九位的pathCode或者链接类型
    private String pathCode;
    //跳转页面的pageCode
    private String jumpPageCode;
    //位置
    private int index;
    //点击ID
    private String clickId;
    //专题路径
    private String subjectPath;
    //点击类型与类型值
    private HashMap<Integer, String> linkValues = new HashMap<Integer, String>();

    /**
     * Throws when jumpPageCode is empty, after the fields have been copied. The link map is the
     * builder's own instance, not a copy, so later withLinkParam calls on the same builder also
     * change this object.
     */
    private StatisticsParam(Builder builder) {
        pathCode = builder.pathCode;
        jumpPageCode = builder.jumpPageCode;
        index = builder.index;
        clickId = builder.clickId;
        subjectPath = builder.subjectPath;
        linkValues = builder.linkValues;
        if(StringUtils.isEmpty(jumpPageCode)){
            throw new RuntimeException("mJumpPageCode is null");
        }
    }

    /**
     * getLinkValues and getLinkValueMap return the same map, and their setters replace it. None of
     * the setters repeats the jumpPageCode check made at construction.
     */
    public HashMap<Integer, String> getLinkValues() {
        return linkValues;
    }

    public void setLinkValues(HashMap<Integer, String> linkValues) {
        this.linkValues = linkValues;
    }

    public String getPathCode() {
        return pathCode;
    }

    public void setPathCode(String pathCode) {
        this.pathCode = pathCode;
    }

    public String getJumpPageCode() {
        return jumpPageCode;
    }

    public void setJumpPageCode(String jumpPageCode) {
        this.jumpPageCode = jumpPageCode;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getClickId() {
        return clickId;
    }

    public void setClickId(String clickId) {
        this.clickId = clickId;
    }

    public String getSubjectPath() {
        return subjectPath;
    }

    public void setSubjectPath(String subjectPath) {
        this.subjectPath = subjectPath;
    }

    public HashMap<Integer, String> getLinkValueMap() {
        return linkValues;
    }

    public void setLinkValueMap(HashMap<Integer, String> linkValues) {
        this.linkValues = linkValues;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String pathCode;
        private String jumpPageCode;
        /**
         * Defaults to 0, which createPageCode turns into the page code plus 1.
         */
        private int index;
        private String clickId;
        private String subjectPath;
        private HashMap<Integer, String> linkValues = new HashMap<Integer, String>();
        /**
         * Holds the latest raw "type;value" string; only its parsed form reaches the built object.
         */
        private String linkParam;

        private Builder() {
        }

        public Builder withPathCode(String val) {
            pathCode = val;
            return this;
        }

        public Builder withJumpPageCode(String val) {
            jumpPageCode = val;
            return this;
        }

        public Builder withIndex(int val) {
            index = val;
            return this;
        }

        public Builder withClickId(String val) {
            clickId = val;
            return this;
        }

        public Builder withSubjectPath(String val) {
            subjectPath = val;
            return this;
        }

        /**
         * 设置单个连接值，格式为"类型;值"
         *
         * @param val
         * @return
         */
        public Builder withLinkParam(String val) {
            // A string is kept only when it has exactly two parts split by ';' and an all-digit
            // type; anything else is ignored without notice. Example: "65;12345" maps 65 to
            // "12345". "65;1;2" has three parts and "65;" splits into one part, so both are
            // dropped. A repeated type replaces its earlier value.
            linkParam = val;
            if (!TextUtils.isEmpty(linkParam)) {
                String[] vals = linkParam.split(";");
                if(vals.length == 2 && TextUtils.isDigitsOnly(vals[0])){
                    // A type too large for an int makes Integer.valueOf throw from the builder.
                    linkValues.put(Integer.valueOf(vals[0]),vals[1]);
                }
            }
            return this;
        }

        // 同一组字段的其他写法：页面码、路径(链接类型)、"类型;值"连接值、位置、点击ID

        public Builder setJumpPageCode(String val) {
            // Each alias writes the same field as its target, so the last call wins. The
            // link-param aliases are the exception: they add to the map instead.
            return withJumpPageCode(val);
        }

        public Builder setPageCode(String val) {
            return withJumpPageCode(val);
        }

        public Builder withCode(String val) {
            return withJumpPageCode(val);
        }

        public Builder setPathCode(String val) {
            return withPathCode(val);
        }

        public Builder setUriType(String val) {
            return withPathCode(val);
        }

        public Builder withType(String val) {
            return withPathCode(val);
        }

        public Builder setFullPathCode(String val) {
            return withLinkParam(val);
        }

        public Builder setContentInfo(String val) {
            return withLinkParam(val);
        }

        public Builder setExtra(String val) {
            return withLinkParam(val);
        }

        public Builder withAttributes(String val) {
            return withLinkParam(val);
        }

        public Builder setIndex(int val) {
            return withIndex(val);
        }

        public Builder setPosition(int val) {
            return withIndex(val);
        }

        public Builder setClickId(String val) {
            return withClickId(val);
        }

        public Builder setColumnId(String val) {
            return withClickId(val);
        }

        public Builder withColumnId(String val) {
            return withClickId(val);
        }

        public Builder setSubjectPath(String val) {
            return withSubjectPath(val);
        }

        /**
         * The constructor throws RuntimeException when no jump page code was set.
         */
        public StatisticsParam build() {
            return new StatisticsParam(this);
        }
    }
}
