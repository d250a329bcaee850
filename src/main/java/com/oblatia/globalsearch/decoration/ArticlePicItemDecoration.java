/*
 * Splits a 3dp horizontal gap across grid columns so the gaps between neighbouring cells are equal
 * and the outer edges get none.
 */
package com.oblatia.globalsearch.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.oblatia.sdk.core.DeviceUtils;

public class ArticlePicItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public ArticlePicItemDecoration(Context context) {
        spacing = DeviceUtils.dip2px(context, 3.0F);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int position = parent.getChildAdapterPosition(view);
        // The cast requires a GridLayoutManager; any other layout manager throws
        // ClassCastException.
        int column = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();

        int xPosition = position % column;

        // Example with spacing 9 and 3 columns: column 0 gets left 0, right 6; column 1 gets 3 and
        // 3; column 2 gets 6 and 0, so each inner gap is 9.
        outRect.left = spacing * xPosition / column;
        outRect.right = spacing - spacing * (xPosition + 1) / column;
    }
}
