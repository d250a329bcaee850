/*
 * A RecyclerView that puts header views before the items of a given adapter and a footer after
 * them. setAdapter() wraps the adapter in WrapAdapter, which shares this view's header and footer
 * lists, and registers an ItemDataObserver on the inner adapter to relay its changes. Headers and
 * the footer get their own negative view types and a full row in grid and staggered layouts. Every
 * other position is shifted by the header count and handed to the inner adapter.
 */
package com.oblatia.pregnancy.plugin.ui.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class XRecyclerView extends RecyclerView {

    /**
     * The header at position i gets TYPE_HEADER - i, so the first is -5 and the third -7; the
     * footer is -3.
     */
    private static final int TYPE_HEADER = -5;
    private static final int TYPE_FOOTER = -3;
    private static final int TYPE_NORMAL = 0;

    private ArrayList<View> headerViews = new ArrayList<View>();
    private ArrayList<View> footerViews = new ArrayList<View>();

    Adapter wrapAdapter;
    private final AdapterDataObserver dataObserver = new ItemDataObserver(this);
    private Adapter innerAdapter;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 添加头部view
     */
    public void addHeaderView(View v) {
        headerViews.add(v);
    }

    /**
     * 添加底部View
     */
    public void setFooterView(View v) {
        // Replaces any earlier footer; onCreateViewHolder builds the footer view from index 0
        // only.
        footerViews.clear();
        footerViews.add(v);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        innerAdapter = adapter;
        // The wrapper keeps these same list objects, so its header and footer counts follow later
        // addHeaderView() and setFooterView() calls.
        wrapAdapter = new WrapAdapter(headerViews,
                footerViews, adapter);
        super.setAdapter(wrapAdapter);
        // Registered after wrapAdapter is assigned, so a relayed notification always finds it.
        innerAdapter.registerAdapterDataObserver(dataObserver);
    }

    private class WrapAdapter extends Adapter<ViewHolder> {

        private Adapter adapter;
        private ArrayList<View> headers;
        private ArrayList<View> footers;

        public WrapAdapter(ArrayList<View> headerViews,
                           ArrayList<View> footerViews, Adapter adapter) {
            this.adapter = adapter;
            this.headers = headerViews;
            this.footers = footerViews;
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            // The span lookup is set only if a GridLayoutManager is already in place when the
            // adapter is attached, so the layout manager must be set first.
            LayoutManager lm = recyclerView.getLayoutManager();
            if (lm instanceof GridLayoutManager) {
                final GridLayoutManager glm = (GridLayoutManager) lm;
                glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Example with span count 3: headers and the footer take all 3 spans, each
                        // item 1.
                        return (isHeaderPosition(position) || isFooterPosition(position))
                                ? glm.getSpanCount() : 1;
                    }
                });
            }
        }

        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // In a staggered grid, headers and the footer are made full span as they are attached.
            if (lp != null
                    && lp instanceof StaggeredGridLayoutManager.LayoutParams
                    && (isHeaderPosition(holder.getLayoutPosition()) || isFooterPosition(holder.getLayoutPosition()))) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                p.setFullSpan(true);
            }
        }

        @Override
        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            if (adapter != null) {
                adapter.unregisterAdapterDataObserver(observer);
            }
        }

        /**
         * Observers go to the inner adapter rather than to this wrapper, so the RecyclerView's own
         * observer hears the inner adapter directly.
         */
        @Override
        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            if (adapter != null) {
                adapter.registerAdapterDataObserver(observer);
            }
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            super.onDetachedFromRecyclerView(recyclerView);
            // Takes the view's ItemDataObserver off the inner adapter when the wrapper is
            // detached.
            unregisterAdapterDataObserver(dataObserver);
        }

        public boolean isHeaderPosition(int position) {
            return position >= 0 && position < headers.size();
        }

        public boolean isFooterPosition(int position) {
            // Footers fill the last footers.size() positions; 2 headers, 5 items and 1 footer give
            // 8 positions, with the footer at 7.
            return position < getItemCount() && position >= getItemCount() - footers.size();
        }

        public boolean isFirstPosition(int position) {
            return position == 0;
        }

        public int getHeaderCount() {
            return headers.size();
        }

        public int getFooterCount() {
            return footers.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent,
                                             int viewType) {
            if (viewType == TYPE_HEADER) {
                return new SimpleViewHolder(headers.get(0));
            } else if (viewType < TYPE_HEADER && TYPE_HEADER - viewType < headers.size()) {
                // Turns the header type back into an index: type -7 gives -5 - (-7) = 2; the
                // condition above keeps the index below the header count.
                return new SimpleViewHolder(headers.get(TYPE_HEADER - viewType));
            } else if (viewType == TYPE_FOOTER) {
                return new SimpleViewHolder(footers.get(0));
            }
            // Any other type is the inner adapter's own and is created by it.
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder,
                                     int position) {
            // Header and footer views are shown as given; with 2 headers and 5 items the footer at
            // position 7 maps to 5, which is not below 5, so it is skipped too.
            if (isHeaderPosition(position)) {
                return;
            }
            int adjPosition = position - getHeaderCount();
            int adapterCount;
            if (adapter != null) {
                adapterCount = adapter.getItemCount();
                if (adjPosition < adapterCount) {
                    adapter.onBindViewHolder(holder, adjPosition);
                }
            }
        }

        @Override
        public int getItemCount() {
            if (adapter != null) {
                return getHeaderCount() + getFooterCount() + adapter.getItemCount();
            } else {
                return getHeaderCount() + getFooterCount();
            }
        }

        @Override
        public int getItemViewType(int position) {
            int viewType = TYPE_HEADER;
            // Position 0 is checked first and is reported as a header type only when a header
            // exists.
            if (isFirstPosition(position) && isHeaderPosition(position)) {
                viewType = TYPE_HEADER;
            } else if (isHeaderPosition(position)) {
                // Header p gets TYPE_HEADER - p, the value onCreateViewHolder maps back to header
                // p.
                viewType = TYPE_HEADER - position;
            } else if (isFooterPosition(position)) {
                viewType = TYPE_FOOTER;
            } else {
                // Subtracting the header count turns a list position into an inner position;
                // position 3 with 2 headers is item 1.
                int adjPosition = position - getHeaderCount();
                int adapterCount;
                if (adapter != null) {
                    adapterCount = adapter.getItemCount();
                    if (adjPosition < adapterCount) {
                        viewType = adapter.getItemViewType(adjPosition);
                    } else {
                        viewType = TYPE_NORMAL;
                    }
                } else {
                    viewType = TYPE_NORMAL;
                }
            }
            return viewType;
        }

        @Override
        public long getItemId(int position) {
            // Headers, the footer and the case without an adapter get -1, RecyclerView's NO_ID
            // value.
            if (adapter != null && position >= getHeaderCount()) {
                int adjPosition = position - getHeaderCount();
                int adapterCount = adapter.getItemCount();
                if (adjPosition < adapterCount) {
                    return adapter.getItemId(adjPosition);
                }
            }
            return -1;
        }

        /**
         * Wraps a header or footer view as it is, with nothing to bind.
         */
        private class SimpleViewHolder extends ViewHolder {

            public SimpleViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
