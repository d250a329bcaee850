package com.oblatia.ecomain.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The gaps of the recommended goods under a detail or collection list: like
 * ItemDecorationColumns, with the same space at the outer edges of the grid.
 */
public class RecommendItemDecorationColumns extends ItemDecorationColumns {

    public RecommendItemDecorationColumns(int space, int columns) {
        super(space, columns);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int column = spanIndex(view, parent);
        if (column < 0) {
            return;
        }
        outRect.left = space - column * space / columns;
        outRect.right = (column + 1) * space / columns;
        outRect.bottom = space;
    }
}
