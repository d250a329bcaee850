/*
 * Lifts TimeAxisTableView's row and show limits to Integer.MAX_VALUE and counts one more than the
 * item list holds, or zero when that list is null.
 */
package com.velmefen.baby.ui.views;

import android.content.Context;
import android.widget.TableLayout;

/**
 * 事件详情列表
 *
 */
public class EventDetailTableView extends TimeAxisTableView {

    public EventDetailTableView(Context context, TableLayout tableLayout,
                                String time) {
        super(context, tableLayout, time);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size() + 1;
    }

    // 不限制数量
    @Override
    protected int getMaxRowCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public int getMaxShowCount() {
        return Integer.MAX_VALUE;
    }
}
