/*
 * Holds one result section of CircleItem entries as a list item of view type 0; the items, search
 * type and more flag are set only in the constructor.
 */
package com.oblatia.globalsearch.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class CircleListEntity implements MultiItemEntity {
    private List<CircleItem> circleItems;
    private boolean isMore;
    private int searchType;
    /**
     * exposure starts false and is the only field that can change after construction, through
     * setExposure.
     */
    private boolean exposure;

    public boolean isExposure() {
        return exposure;
    }

    public void setExposure(boolean exposure) {
        this.exposure = exposure;
    }

    public CircleListEntity(int searchType, List<CircleItem> items, boolean isMore) {
        this.searchType = searchType;
        this.circleItems = items;
        this.isMore = isMore;
    }

    public List<CircleItem> getCircleItems() {
        return circleItems;
    }

    public boolean isMore() {
        return isMore;
    }

    public int getSearchType() {
        return searchType;
    }

    @Override
    public int getItemType() {
        // Type 0 gets no divider indent in SearchResultItemDecoration when it is the last row
        // before the footers.
        return 0;
    }
}
