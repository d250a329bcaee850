package com.oblatia.ecomain.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps for a list of columns columns: horizontal between the columns, vertical between the
 * rows.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontal;
    private final int vertical;
    private final int columns;

    public SpaceItemDecoration(int horizontal, int vertical, int columns) {
        this.horizontal = horizontal;
        this.vertical = vertical;
        this.columns = columns > 0 ? columns : 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        int column = position % columns;
        outRect.left = column * horizontal / columns;
        outRect.right = horizontal - (column + 1) * horizontal / columns;
        if (position >= columns) {
            outRect.top = vertical;
        }
    }
}
