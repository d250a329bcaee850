package com.oblatia.ecobase.widget.scrollablelayout;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Scrolling of an endless list: asks for the next page when the last item comes into view while
 * scrolling down, and tells when the "back to top" button should show (the first screen of items
 * has been scrolled past) or hide.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    private boolean keyTopShown;

    /**
     * The last item is in view: load the next page. view is the last item's view.
     */
    public abstract void onLoadMore(View view);

    protected void onShowKeyTop() {
    }

    protected void onHideKeyTop() {
    }

    private static int first(RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
        }
        int min = RecyclerView.NO_POSITION;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            int p = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(i));
            if (p != RecyclerView.NO_POSITION && (min == RecyclerView.NO_POSITION || p < min)) {
                min = p;
            }
        }
        return min;
    }

    private static int last(RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        }
        int max = RecyclerView.NO_POSITION;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            max = Math.max(max, recyclerView.getChildAdapterPosition(recyclerView.getChildAt(i)));
        }
        return max;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager == null) {
            return;
        }
        int firstVisible = first(recyclerView);
        int visibleCount = manager.getChildCount();
        boolean showTop = firstVisible != RecyclerView.NO_POSITION && firstVisible >= Math.max(visibleCount, 1);
        if (showTop != keyTopShown) {
            keyTopShown = showTop;
            if (showTop) {
                onShowKeyTop();
            } else {
                onHideKeyTop();
            }
        }
        if (dy > 0) {
            int lastVisible = last(recyclerView);
            int total = manager.getItemCount();
            if (total > 0 && lastVisible >= total - 1) {
                View lastView = manager.findViewByPosition(lastVisible);
                onLoadMore(lastView != null ? lastView : recyclerView);
            }
        }
    }
}
