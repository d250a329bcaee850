package com.oblatia.framework.ui.views.SearchStickHeader;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView that is as tall as all its rows, for lists inside a scrolling page. It tells whether
 * it is measuring itself and whether it is being scrolled (adapters skip heavy work then).
 */
public class MeasuredListView extends ListView {
    private boolean onMeasure;
    private boolean scrolling;
    private OnScrollListener outerScrollListener;

    public MeasuredListView(Context context) {
        super(context);
        init();
    }

    public MeasuredListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MeasuredListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                scrolling = scrollState != SCROLL_STATE_IDLE;
                if (outerScrollListener != null) {
                    outerScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (outerScrollListener != null) {
                    outerScrollListener.onScroll(view, first, visible, total);
                }
            }
        });
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        this.outerScrollListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        onMeasure = true;
        int expand = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expand);
        onMeasure = false;
    }

    public boolean isOnMeasure() {
        return onMeasure;
    }

    public boolean isScrolling() {
        return scrolling;
    }

    public boolean isBusy() {
        return scrolling;
    }
}
