/*
 * Two-column time axis table with spacing 8 and a count one above its item total, so 5 items give
 * 6, and 0 when items is null.
 */
package com.velmefen.baby.ui.views;

import android.content.Context;
import android.widget.TableLayout;

/**
 * 时光轴表格视图
 */
public class TimeAxisTableLView extends TimeAxisTableView {

    public TimeAxisTableLView(Context context, TableLayout tableLayout, String count) {
        super(context, tableLayout, count);
    }

    @Override
    public int getCount() {
        return null == items ? 0 : (items.size() + 1);
    }

    @Override
    protected int getSpacing() {
        return 8;
    }

    @Override
    public int getColumnCount() {
        return 2;
    }

}
