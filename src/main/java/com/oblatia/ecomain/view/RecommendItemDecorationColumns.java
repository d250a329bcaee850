package com.oblatia.ecomain.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The gaps of the recommended goods under a detail or collection list: like
 * ItemDecorationColumns, with the same space at the outer edges of the grid.
 */
public class RecommendItemDecorationColumns extends ItemDecorationColumns {

    private boolean decorEnabled = true;
    private int startPosition;

    public RecommendItemDecorationColumns(int space, int columns) {
        super(space, columns);
    }

    /** Whether the gaps are drawn at all. */
    public void setDecorEnabled(boolean decorEnabled) {
        this.decorEnabled = decorEnabled;
    }

    /** The first (adapter) position that gets gaps; the rows before it get none. */
    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!decorEnabled || parent.getChildAdapterPosition(view) < startPosition) {
            return;
        }
        int column = spanIndex(view, parent);
        if (column < 0) {
            return;
        }
        outRect.left = space - column * space / columns;
        outRect.right = (column + 1) * space / columns;
        outRect.bottom = space;
    }
}
