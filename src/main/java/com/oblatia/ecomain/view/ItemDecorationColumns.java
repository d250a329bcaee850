package com.oblatia.ecomain.view;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.oblatia.ecobase.widget.recycle.WrapAdapter;

/**
 * The gaps of a grid of goods of columns columns: space between the columns and under each row.
 * Items that take the whole row (headers, sections, footers) get no gap.
 */
public class ItemDecorationColumns extends RecyclerView.ItemDecoration {

    protected final int space;
    protected final int columns;

    public ItemDecorationColumns(int space, int columns) {
        this.space = space;
        this.columns = columns;
    }

    /** The column of the item, or -1 when it takes the whole row. */
    protected int spanIndex(View view, RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) manager;
            int position = parent.getChildAdapterPosition(view);
            if (position < 0) {
                return -1;
            }
            RecyclerView.Adapter adapter = parent.getAdapter();
            if (!(adapter instanceof WrapAdapter)) {
                return position % columns;
            }
            // Count the items since the last row that took the whole width.
            WrapAdapter wrap = (WrapAdapter) adapter;
            if (wrap.isFullSpan(position)) {
                return -1;
            }
            int start = position;
            while (start > 0 && !wrap.isFullSpan(start - 1)) {
                start--;
            }
            return (position - start) % columns;
        }
        return -1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int column = spanIndex(view, parent);
        if (column < 0) {
            return;
        }
        outRect.left = column * space / columns;
        outRect.right = space - (column + 1) * space / columns;
        outRect.bottom = space;
    }
}
