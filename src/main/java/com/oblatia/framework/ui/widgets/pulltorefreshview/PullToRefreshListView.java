package com.oblatia.framework.ui.widgets.pulltorefreshview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ListView;

/**
 * Pull-to-refresh list: getRefreshableView() is the ListView that lists the adapter's items.
 */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
        setDisableScrollingWhileRefreshing(false);
    }

    public PullToRefreshListView(Context context, int mode) {
        super(context, mode);
        setDisableScrollingWhileRefreshing(false);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDisableScrollingWhileRefreshing(false);
    }

    @Override
    protected ListView buildRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new InternalListView(context, attrs);
        // The list gets android.R.id.list as its id.
        listView.setId(android.R.id.list);
        return listView;
    }

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return ((InternalListView) getRefreshableView()).getContextMenuInfo();
    }

    public class InternalListView extends ListView implements EmptyViewMethodAccessor {
        private ScrollViewListener scrollViewListener;

        @TargetApi(9)
        public InternalListView(Context context, AttributeSet attrs) {
            super(context, attrs);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
                setOverScrollMode(View.OVER_SCROLL_NEVER);
            }
        }

        public void setScrollViewListener(ScrollViewListener listener) {
            this.scrollViewListener = listener;
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            notifyScroll(this, scrollViewListener, t, l);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            try {
                super.dispatchDraw(canvas);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void setEmptyView(View emptyView) {
            PullToRefreshListView.this.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            super.setEmptyView(emptyView);
        }

        @Override
        public ContextMenu.ContextMenuInfo getContextMenuInfo() {
            return super.getContextMenuInfo();
        }
    }

    /**
     * Tells the listener where the list is after it moved.
     */
    static void notifyScroll(ListView list, ScrollViewListener listener, int y, int x) {
        if (listener == null) {
            return;
        }
        listener.onScrolling(y, x);
        listener.onScrolling((float) y);
        if (list.getFirstVisiblePosition() == 0 && (list.getChildCount() == 0 || list.getChildAt(0).getTop() >= 0)) {
            listener.onScrolledToTop();
        } else if (list.getLastVisiblePosition() == list.getCount() - 1) {
            listener.onScrolledToBottom();
        }
    }
}
