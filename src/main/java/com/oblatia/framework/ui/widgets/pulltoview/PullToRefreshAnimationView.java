package com.oblatia.framework.ui.widgets.pulltoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list with the ball animation as its pull-to-refresh header.
 */
public class PullToRefreshAnimationView extends PullToRefreshAnimationAdapterView<ListView> {

    public PullToRefreshAnimationView(Context context) {
        super(context);
    }

    public PullToRefreshAnimationView(Context context, int mode) {
        super(context, mode);
    }

    public PullToRefreshAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView list = new ListView(context, attrs);
        list.setId(android.R.id.list);
        return list;
    }
}
