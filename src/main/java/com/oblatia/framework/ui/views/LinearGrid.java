package com.oblatia.framework.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid made of nested LinearLayouts, for short grids inside scrolling pages: the adapter's cells
 * are laid out in rows of equal width; by default each cell has a row, setLine(n) spreads them over
 * n rows. A click on a cell tells the listener its position.
 */
public class LinearGrid extends LinearLayout {

    /** The cells of the grid. */
    public interface GridAdapter {
        int getCount();

        View getView(int position, View convertView);
    }

    /** Hears a click on a cell. */
    public interface OnLinearGridItemClickListener_L {
        default void onItemClick(View view, int position) {
            a(view, position);
        }

        default void a(View view, int position) {
        }
    }

    private GridAdapter adapter;
    private OnLinearGridItemClickListener_L itemClickListener;
    /** Cells per row; 1 (the default) makes a plain list. */
    private int columns = 1;
    /** All cells in one row (setColumnCount(0)). */
    private boolean singleRow;
    private final List<View> cells = new ArrayList<>();

    public LinearGrid(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public LinearGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(GridAdapter adapter) {
        setAdapter(adapter, 0);
    }

    /** Sets the adapter and builds the cells from position start on. */
    public void setAdapter(GridAdapter adapter, int start) {
        this.adapter = adapter;
        refresh(start);
    }

    public GridAdapter getAdapter() {
        return adapter;
    }

    /** Puts this many cells in each row (a line); 0 or less gives each cell a row. */
    public void setLine(int perLine) {
        this.columns = Math.max(1, perLine);
        this.singleRow = false;
    }

    /** Cells per row; 0 puts all the cells in one row. */
    public void setColumnCount(int count) {
        if (count <= 0) {
            singleRow = true;
        } else {
            columns = count;
            singleRow = false;
        }
    }

    public void setOnLinearGridItemClickListener(OnLinearGridItemClickListener_L listener) {
        this.itemClickListener = listener;
    }

    public void notifyDataSetChanged() {
        refresh(0);
    }

    /** Builds the grid again; the cells before start are reused as they are. */
    public void refresh(int start) {
        removeAllViews();
        if (adapter == null) {
            cells.clear();
            return;
        }
        int count = adapter.getCount();
        List<View> built = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            View old = i < cells.size() ? cells.get(i) : null;
            if (old != null && old.getParent() instanceof ViewGroup) {
                ((ViewGroup) old.getParent()).removeView(old);
            }
            View cell = i < start && old != null ? old : adapter.getView(i, old);
            final int position = i;
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, position);
                    }
                }
            });
            built.add(cell);
        }
        cells.clear();
        cells.addAll(built);
        int columns = singleRow ? Math.max(1, built.size()) : this.columns;
        LinearLayout row = null;
        for (int i = 0; i < built.size(); i++) {
            if (i % columns == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            View cell = built.get(i);
            LayoutParams lp = columns == 1
                    ? new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                    : new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
            row.addView(cell, lp);
        }
    }
}
