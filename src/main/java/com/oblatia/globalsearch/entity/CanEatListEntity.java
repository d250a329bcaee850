/*
 * Holds one result section of CanEatItem entries with its search type and more flag, all fixed at
 * construction; the getter returns the list as passed in.
 */
package com.oblatia.globalsearch.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class CanEatListEntity implements MultiItemEntity {
    private List<CanEatItem> canEatItems;
    private boolean isMore;
    private int searchType;

    public CanEatListEntity(int searchType, List<CanEatItem> items, boolean isMore) {
        this.searchType = searchType;
        this.canEatItems = items;
        this.isMore = isMore;
    }

    public List<CanEatItem> getCanEatItems() {
        return canEatItems;
    }

    public boolean isMore() {
        return isMore;
    }

    public int getSearchType() {
        return searchType;
    }

    @Override
    public int getItemType() {
        // View type 11 is outside the full-width group, so in SearchResultItemDecoration a
        // following row of another type gets the 10dp gap.
        return 11;
    }
}
