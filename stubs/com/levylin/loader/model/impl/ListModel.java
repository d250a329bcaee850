// Stand-in for com.levylin.loader.model.impl.ListModel (levylin Loader): a Model of a paged list: each page's data is mapped to items that are added to the list, page counts the next page to load.
package com.levylin.loader.model.impl;

import java.util.List;

public abstract class ListModel<INFO, ITEM> extends Model<INFO> {
    private static final int FIRST_PAGE = 1;

    protected final List<ITEM> list;
    protected int page = FIRST_PAGE;
    private boolean hasNext;

    public ListModel(List<ITEM> list) {
        this.list = list;
    }

    /** The items of one page's data. */
    public abstract List<ITEM> map(INFO data);

    /** Whether there is a page after the one whose data and items are given. */
    protected abstract boolean ensureHasNext(INFO data, List<ITEM> mapList);

    /** Puts a loaded page into the list (the first page replaces what was there) and moves on to the next page. */
    public void setData(boolean isRefresh, INFO data) {
        List<ITEM> items = map(data);
        hasNext = ensureHasNext(data, items);
        if (isRefresh) {
            list.clear();
        }
        if (items != null) {
            list.addAll(items);
        }
        page++;
    }

    /** Goes back to the first page before the list is loaded again. */
    public void preRefresh() {
        page = FIRST_PAGE;
    }

    public boolean hasNext() {
        return hasNext;
    }

    public boolean isEmpty() {
        return list.isEmpty();
    }
}
