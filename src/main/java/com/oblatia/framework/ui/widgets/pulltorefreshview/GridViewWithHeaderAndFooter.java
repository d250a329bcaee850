package com.oblatia.framework.ui.widgets.pulltorefreshview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView that, like a ListView, shows header views above and footer views below its items,
 * each one across the full width of the grid.
 */
public class GridViewWithHeaderAndFooter extends GridView {
    private final List<View> headers = new ArrayList<View>();
    private final List<View> footers = new ArrayList<View>();
    private ListAdapter originalAdapter;
    private HeaderFooterAdapter wrapper;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderView(View v) {
        detach(v);
        headers.add(v);
        changed();
    }

    public void addFooterView(View v) {
        detach(v);
        footers.add(v);
        changed();
    }

    public boolean removeHeaderView(View v) {
        boolean removed = headers.remove(v);
        changed();
        return removed;
    }

    public boolean removeFooterView(View v) {
        boolean removed = footers.remove(v);
        changed();
        return removed;
    }

    public int getHeaderViewCount() {
        return headers.size();
    }

    public int getFooterViewCount() {
        return footers.size();
    }

    private static void detach(View v) {
        ViewParent parent = v.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(v);
        }
    }

    private void changed() {
        if (wrapper != null) {
            wrapper.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        originalAdapter = adapter;
        wrapper = adapter == null ? null : new HeaderFooterAdapter();
        super.setAdapter(wrapper);
    }

    public ListAdapter getOriginalAdapter() {
        return originalAdapter;
    }

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return super.getContextMenuInfo();
    }

    private int columns() {
        int n = getNumColumns();
        return n > 0 ? n : 1;
    }

    /** Holds a header or footer and makes it as wide as the grid. */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth()
                    - GridViewWithHeaderAndFooter.this.getPaddingLeft() - GridViewWithHeaderAndFooter.this.getPaddingRight();
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth();
            View child = getChildCount() > 0 ? getChildAt(0) : null;
            if (child != null) {
                child.layout(GridViewWithHeaderAndFooter.this.getPaddingLeft() - left, 0,
                        GridViewWithHeaderAndFooter.this.getPaddingLeft() - left + child.getMeasuredWidth(),
                        child.getMeasuredHeight());
            }
        }
    }

    /**
     * Rows of the wrapped adapter: each header takes a whole row (its view in the first cell, empty
     * cells after it), then the items, the last row filled up with empty cells, then the footers.
     */
    private class HeaderFooterAdapter extends BaseAdapter {
        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        HeaderFooterAdapter() {
            originalAdapter.registerDataSetObserver(observer);
        }

        private int itemCells() {
            int n = originalAdapter.getCount();
            int cols = columns();
            return (n + cols - 1) / cols * cols;
        }

        @Override
        public int getCount() {
            return (headers.size() + footers.size()) * columns() + itemCells();
        }

        /** -1 for a header or footer cell, -2 for an empty cell, else the item's position. */
        private int itemPosition(int position) {
            int headerCells = headers.size() * columns();
            if (position < headerCells) {
                return -1;
            }
            int p = position - headerCells;
            if (p < itemCells()) {
                return p < originalAdapter.getCount() ? p : -2;
            }
            return -1;
        }

        private View fixedView(int position) {
            int cols = columns();
            int headerCells = headers.size() * cols;
            if (position < headerCells) {
                return position % cols == 0 ? headers.get(position / cols) : null;
            }
            int p = position - headerCells - itemCells();
            return p % cols == 0 ? footers.get(p / cols) : null;
        }

        @Override
        public Object getItem(int position) {
            int p = itemPosition(position);
            return p >= 0 ? originalAdapter.getItem(p) : null;
        }

        @Override
        public long getItemId(int position) {
            int p = itemPosition(position);
            return p >= 0 ? originalAdapter.getItemId(p) : -1;
        }

        @Override
        public boolean isEnabled(int position) {
            int p = itemPosition(position);
            return p >= 0 && originalAdapter.isEnabled(p);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public int getViewTypeCount() {
            return originalAdapter.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            int p = itemPosition(position);
            return p >= 0 ? originalAdapter.getItemViewType(p) : IGNORE_ITEM_VIEW_TYPE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int p = itemPosition(position);
            if (p >= 0) {
                return originalAdapter.getView(p, convertView, parent);
            }
            if (p == -2) {
                View empty = new View(parent.getContext());
                empty.setVisibility(INVISIBLE);
                return empty;
            }
            View fixed = fixedView(position);
            if (fixed == null) {
                // The rest of a header's row: as high as the header, showing nothing.
                int cols = columns();
                View owner = fixedView(position - position % cols);
                View filler = new View(parent.getContext());
                filler.setMinimumHeight(owner == null ? 0 : owner.getHeight());
                filler.setVisibility(INVISIBLE);
                return filler;
            }
            FullWidthLayout holder = new FullWidthLayout(parent.getContext());
            detach(fixed);
            holder.addView(fixed);
            return holder;
        }
    }
}
