package com.oblatia.ecobase.widget.PinnedDecoration.utils;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Makes the rows of some view types (titles, footers, empty states...) take the whole width of a
 * grid list.
 */
public class FullSpanUtil {

    private FullSpanUtil() {
    }

    /**
     * Call from the adapter's onAttachedToRecyclerView: with a GridLayoutManager, the items whose
     * view type is one of fullSpanTypes span all the columns (the others take one column).
     */
    public static void onAttachedToRecyclerView(RecyclerView recyclerView, final RecyclerView.Adapter adapter,
                                                final int... fullSpanTypes) {
        if (recyclerView == null || !(recyclerView.getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }
        final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (isFullSpanType(adapter.getItemViewType(position), fullSpanTypes)) {
                    return manager.getSpanCount();
                }
                return 1;
            }
        });
    }

    /**
     * Call from the adapter's onViewAttachedToWindow: with a StaggeredGridLayoutManager, a holder
     * of one of fullSpanTypes spans all the columns.
     */
    public static void onViewAttachedToWindow(RecyclerView.ViewHolder holder, RecyclerView.Adapter adapter,
                                              int... fullSpanTypes) {
        int position = holder.getLayoutPosition();
        if (position < 0 || !isFullSpanType(adapter.getItemViewType(position), fullSpanTypes)) {
            return;
        }
        Object lp = holder.itemView.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }

    private static boolean isFullSpanType(int type, int... types) {
        if (types == null) {
            return false;
        }
        for (int t : types) {
            if (t == type) {
                return true;
            }
        }
        return false;
    }
}
