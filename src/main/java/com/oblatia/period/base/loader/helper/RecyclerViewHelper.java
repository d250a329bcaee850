package com.oblatia.period.base.loader.helper;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.levylin.loader.helper.intf.IListViewHelper;
import com.levylin.loader.helper.listener.OnLoadMoreListener;

/**
 * The list of a ListLoader shown in a RecyclerView: asks for the next page when the last item
 * comes into view (while loading more is enabled) and redraws the list when the data changes.
 */
public class RecyclerViewHelper implements IListViewHelper {

    private final RecyclerView recyclerView;
    private boolean loadMoreEnabled = true;
    private OnLoadMoreListener loadMoreListener;

    public RecyclerViewHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (dy <= 0 || !loadMoreEnabled || loadMoreListener == null) {
                    return;
                }
                RecyclerView.LayoutManager manager = view.getLayoutManager();
                if (manager instanceof LinearLayoutManager) {
                    int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
                    if (last >= manager.getItemCount() - 1) {
                        loadMoreListener.onLoadMore();
                    }
                }
            }
        });
    }

    @Override
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    @Override
    public void notifyDataChanged() {
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }
}
