package com.oblatia.framework.ui.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A list made of a vertical LinearLayout, for short lists inside scrolling pages: it shows every
 * row of its adapter, with a divider line between rows unless setRemoveDivider(true), and follows
 * the adapter's changes.
 */
public class LinearListView extends LinearLayout {
    private ListAdapter adapter;
    private boolean removeDivider;
    private AdapterView.OnItemClickListener itemClickListener;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            build();
        }

        @Override
        public void onInvalidated() {
            build();
        }
    };

    public LinearListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public LinearListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        build();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setRemoveDivider(boolean removeDivider) {
        this.removeDivider = removeDivider;
        build();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private void build() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            if (i > 0 && !removeDivider) {
                View divider = new View(getContext());
                divider.setBackgroundDrawable(new ColorDrawable(0xFFE8E8E8));
                addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
            }
            final int position = i;
            View row = adapter.getView(i, null, this);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(null, v, position, adapter.getItemId(position));
                    }
                }
            });
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
