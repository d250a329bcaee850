/*
 * Carries a list of hot-word strings as one list item of view type 5, plus an exposured flag that
 * starts false and changes only through its setter.
 */
package com.oblatia.globalsearch.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class RecommendEntity implements MultiItemEntity {

    private boolean exposured;
    private List<String> hotwords;

    public boolean isExposured() {
        return exposured;
    }

    public void setExposured(boolean exposured) {
        this.exposured = exposured;
    }

    public RecommendEntity(List<String> hotwords) {
        this.hotwords = hotwords;
    }

    public List<String> getHotwords() {
        return hotwords;
    }

    @Override
    public int getItemType() {
        return 5;
    }
}
