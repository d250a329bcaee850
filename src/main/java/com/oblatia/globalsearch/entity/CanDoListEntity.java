/*
 * Holds one result section of CanDoItem entries with its search type and more flag, all fixed at
 * construction; the getter returns the list as passed in.
 */
package com.oblatia.globalsearch.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class CanDoListEntity implements MultiItemEntity {
    private List<CanDoItem> canDoItems;
    private boolean isMore;
    private int searchType;

    public CanDoListEntity(int searchType, List<CanDoItem> items, boolean isMore) {
        this.searchType = searchType;
        this.canDoItems = items;
        this.isMore = isMore;
    }

    public List<CanDoItem> getCanDoItems() {
        return canDoItems;
    }

    public boolean isMore() {
        return isMore;
    }

    public int getSearchType() {
        return searchType;
    }

    @Override
    public int getItemType() {
        // View type 12 is outside the full-width group, so in SearchResultItemDecoration a
        // following row of another type gets the 10dp gap.
        return 12;
    }
}
