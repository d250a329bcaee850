package com.oblatia.framework.ui.widgets.pulltorefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Pull-to-refresh list of the rank pages; getRefreshableView() is its InternalListView.
 */
public class PullToRefreshRankListView extends PullToRefreshListView {

    public PullToRefreshRankListView(Context context) {
        super(context);
    }

    public PullToRefreshRankListView(Context context, int mode) {
        super(context, mode);
    }

    public PullToRefreshRankListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView buildRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new InternalListView(context, attrs);
        listView.setId(android.R.id.list);
        return listView;
    }

    public class InternalListView extends PullToRefreshListView.InternalListView {
        public InternalListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }
}
