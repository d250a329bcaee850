package com.oblatia.ecobase.widget.recycle;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a list adapter with header views before and footer views after its items. The headers
 * and footers take a whole row in a grid; the inner adapter's changes are passed on with their
 * positions shifted past the headers.
 */
public class WrapAdapter<T extends RecyclerView.Adapter> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER_BASE = -10000;
    private static final int TYPE_FOOTER_BASE = -20000;

    /** Hears a header being bound. */
    public interface OnHeaderBindListener {
        void onHeaderBind(RecyclerView.ViewHolder holder, int position);
    }

    /** Tells which items of the inner list take a whole row of a grid (headers and footers always do). */
    public interface OnAdjustSpanSizeListener {
        boolean isFullSpan(int position);
    }

    private final List<View> headerViews;
    private final List<View> footerViews;
    private T adapter;
    private RecyclerView recyclerView;
    private boolean footerEnabled = true;
    private boolean hasMore = true;
    private OnHeaderBindListener onHeaderBindListener;
    private OnAdjustSpanSizeListener onAdjustSpanSizeListener;
    /** The grid's own span lookup, set before this adapter gave the headers and footers the whole row (or null). */
    private GridLayoutManager.SpanSizeLookup gridLookup;

    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            notifyDataSetChanged();
        }
    };

    public WrapAdapter(T adapter) {
        this(new ArrayList<View>(), new ArrayList<View>(), adapter);
    }

    public WrapAdapter(List<View> headerViews, List<View> footerViews, T adapter) {
        this.headerViews = headerViews != null ? headerViews : new ArrayList<View>();
        this.footerViews = footerViews != null ? footerViews : new ArrayList<View>();
        setAdapter(adapter);
    }

    public void setAdapter(T adapter) {
        if (this.adapter != null) {
            try {
                this.adapter.unregisterAdapterDataObserver(observer);
            } catch (Exception ignored) {
                // was not registered
            }
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        notifyDataSetChanged();
    }

    public T getAdapter() {
        return adapter;
    }

    public T getWrappedAdapter() {
        return adapter;
    }

    public void addHeaderView(View view) {
        if (view != null && !headerViews.contains(view)) {
            headerViews.add(view);
            notifyDataSetChanged();
        }
    }

    public void removeHeaderView(View view) {
        if (headerViews.remove(view)) {
            notifyDataSetChanged();
        }
    }

    public void addFooterView(View view) {
        if (view != null && !footerViews.contains(view)) {
            footerViews.add(view);
            notifyDataSetChanged();
        }
    }

    public void removeFooterView(View view) {
        if (footerViews.remove(view)) {
            notifyDataSetChanged();
        }
    }

    public void clearFooterViews() {
        footerViews.clear();
        notifyDataSetChanged();
    }

    public void notifyHeadersChanged() {
        if (getHeaderCount() > 0) {
            notifyItemRangeChanged(0, getHeaderCount());
        }
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    public int getFootersCount() {
        return footerEnabled ? footerViews.size() : 0;
    }

    public List<View> getHeaderViews() {
        return headerViews;
    }

    public List<View> getFooterViews() {
        return footerViews;
    }

    /**
     * Shows (true) or hides the footers.
     */
    public void setFooterEnabled(boolean footerEnabled) {
        if (this.footerEnabled != footerEnabled) {
            this.footerEnabled = footerEnabled;
            notifyDataSetChanged();
        }
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void setOnHeaderBindListener(OnHeaderBindListener onHeaderBindListener) {
        this.onHeaderBindListener = onHeaderBindListener;
    }

    public void setOnAdjustSpanSizeListener(OnAdjustSpanSizeListener onAdjustSpanSizeListener) {
        this.onAdjustSpanSizeListener = onAdjustSpanSizeListener;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        attachRecyclerView(recyclerView);
    }

    /**
     * Sets this adapter on the list and gives the headers and footers the whole row of a grid.
     */
    public void attachRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        init();
        recyclerView.setAdapter(this);
    }

    /**
     * Gives the headers and footers the whole row when the list is a grid; the other rows keep the
     * spans that the grid's own lookup, set before this adapter, gives them.
     */
    public void init() {
        if (recyclerView == null) {
            return;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            if (!(grid.getSpanSizeLookup() instanceof GridLayoutManager.DefaultSpanSizeLookup)) {
                gridLookup = grid.getSpanSizeLookup();
            }
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isFullSpan(position) ? grid.getSpanCount() : gridLookup != null ? gridLookup.getSpanSize(position) : 1;
                }
            });
        }
    }

    /**
     * Whether the row at position (of this adapter) takes the whole width of a grid: the headers,
     * the footers, the items the OnAdjustSpanSizeListener marks and those the grid's own lookup
     * gives all its spans.
     */
    public boolean isFullSpan(int position) {
        if (isHeader(position) || isFooter(position)) {
            return true;
        }
        if (gridLookup != null && recyclerView.getLayoutManager() instanceof GridLayoutManager
                && gridLookup.getSpanSize(position) >= ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount()) {
            return true;
        }
        return onAdjustSpanSizeListener != null
                && onAdjustSpanSizeListener.isFullSpan(position - getHeaderCount());
    }

    public boolean isHeader(int position) {
        return position < getHeaderCount();
    }

    public boolean isFooter(int position) {
        return position >= getHeaderCount() + innerCount();
    }

    private int innerCount() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + innerCount() + getFootersCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return TYPE_HEADER_BASE + position;
        }
        if (isFooter(position)) {
            return TYPE_FOOTER_BASE + (position - getHeaderCount() - innerCount());
        }
        return adapter.getItemViewType(position - getHeaderCount());
    }

    @Override
    public long getItemId(int position) {
        if (isHeader(position) || isFooter(position)) {
            return RecyclerView.NO_ID;
        }
        return adapter.getItemId(position - getHeaderCount());
    }

    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }

    private RecyclerView.ViewHolder fixedHolder(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        FrameLayout frame = new FrameLayout(view.getContext());
        frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        frame.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT));
        if (recyclerView != null && recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager.LayoutParams slp = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            slp.setFullSpan(true);
            frame.setLayoutParams(slp);
        }
        return new FixedViewHolder(frame);
    }

    @SuppressWarnings("unchecked")
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType < TYPE_FOOTER_BASE + 10000 && viewType >= TYPE_FOOTER_BASE) {
            return fixedHolder(footerViews.get(viewType - TYPE_FOOTER_BASE));
        }
        if (viewType < TYPE_HEADER_BASE + 10000 && viewType >= TYPE_HEADER_BASE) {
            return fixedHolder(headerViews.get(viewType - TYPE_HEADER_BASE));
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeader(position)) {
            if (onHeaderBindListener != null) {
                onHeaderBindListener.onHeaderBind(holder, position);
            }
            return;
        }
        if (isFooter(position)) {
            return;
        }
        adapter.onBindViewHolder(holder, position - getHeaderCount());
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (this.recyclerView == null) {
            this.recyclerView = recyclerView;
            init();
        }
        if (adapter != null) {
            adapter.onAttachedToRecyclerView(recyclerView);
        }
    }
}
