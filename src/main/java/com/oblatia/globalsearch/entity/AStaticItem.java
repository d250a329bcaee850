package com.oblatia.globalsearch.entity;

/**
 * 搜索结果中的一项：记下它是否已上报曝光
 */
public class AStaticItem implements java.io.Serializable {
    private boolean exposured;

    public boolean isExposured() {
        return exposured;
    }

    public void setExposured(boolean exposured) {
        this.exposured = exposured;
    }
}
