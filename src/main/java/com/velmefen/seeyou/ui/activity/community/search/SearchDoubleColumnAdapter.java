/*
 * Base for a grid adapter that lays its cells out in pairs and leaves each cell's content to a
 * subclass. getView inflates a new cell for every position, sets its two divider lines from the
 * position and the total count, then hands the cell to fillItemView. Subclasses call
 * notifyDataSetChanged to redraw the grid kept from the constructor.
 */
package com.velmefen.seeyou.ui.activity.community.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.velmefen.seeyou.p_community.R;
import com.oblatia.framework.ui.views.LinearGrid;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.core.DeviceUtils;

public abstract class SearchDoubleColumnAdapter implements LinearGrid.GridAdapter {

    private int paddingPx;
    private LinearGrid gridView;

    /**
     * With a null grid nothing is stored, the padding stays 0 and notifyDataSetChanged does
     * nothing.
     */
    public SearchDoubleColumnAdapter(LinearGrid gridView) {
        if (gridView != null) {
            this.gridView = gridView;
            gridView.setLine(2);
            // 10 dp in pixels, used as the left inset of the bottom line on even positions.
            paddingPx = DeviceUtils.dp2px(gridView.getContext(), 10.0F);
        }
    }

    /**
     * Redraws the grid's cells from this adapter.
     */
    protected void notifyDataSetChanged() {
        if (gridView != null) {
            gridView.notifyDataSetChanged();
        }
    }

    protected void resetGridColumns() {
        // Needs a non-null grid from the constructor.
        gridView.setColumnCount(0);
    }

    @Override
    public View getView(int position, View v) {
        View genView;
        // v must be non-null because its context is used; a new cell is inflated on every call, so
        // no view is reused.
        Context ctx = v.getContext();
        LayoutInflater inflater = ViewFactory.from(ctx).getLayoutInflater();
        genView = inflater.inflate(R.layout.item_search_circle_faq, null);
        View lineView = genView.findViewById(R.id.line_view);
        View bottomLine = genView.findViewById(R.id.bottom_line);
        // Even positions, the first of each pair, show line_view; odd positions hide it.
        if (position % 2 == 0) {
            lineView.setVisibility(View.VISIBLE);
        } else {
            lineView.setVisibility(View.GONE);
        }
        int totalCount = getCount();
        int temp = totalCount % 2;
        // 最后一行的项
        if (totalCount - position <= 2 - temp) {
            bottomLine.setVisibility(View.INVISIBLE);
        }else{
            // Cells outside the last row show the bottom line; the padding only sets its left inset.
            bottomLine.setVisibility(View.VISIBLE);
            if (position % 2 == 0) {
                bottomLine.setPadding(paddingPx, 0, 0, 0);
            } else {
                bottomLine.setPadding(0, 0, 0, 0);
            }
        }

        fillItemView(position, genView);
        return genView;
    }

    public abstract void fillItemView(int position, View genView);
}
