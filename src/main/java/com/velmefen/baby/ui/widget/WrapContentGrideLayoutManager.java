package com.velmefen.baby.ui.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.oblatia.sdk.core.LogUtils;

/**
 * Grid layout manager for lists whose data changes while a layout is pending (the cloud album
 * pages in months as they load): the inconsistency RecyclerView then reports is logged and the
 * layout is dropped instead of crashing; the next change lays out again.
 */
public class WrapContentGrideLayoutManager extends GridLayoutManager {

    public WrapContentGrideLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            LogUtils.e("WrapContentGrideLayoutManager", "layout skipped: " + e.getMessage());
        }
    }
}
