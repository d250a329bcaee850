package com.oblatia.framework.ui.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A horizontal list of an adapter's rows (short lists: every row is made), scrolled sideways. It
 * tells its click listener the row tapped and its scroll listener when the scrolling starts and
 * stops.
 */
public class HorizontalListView extends HorizontalScrollView {

    /** Hears the scrolling start (touch), fling and stop (idle). */
    public interface OnScrollStateChangedListener {
        enum ScrollState {
            SCROLL_STATE_IDLE, SCROLL_STATE_TOUCH_SCROLL, SCROLL_STATE_FLING
        }

        void onScrollStateChanged(ScrollState scrollState);
    }

    private final LinearLayout container;
    private ListAdapter adapter;
    private AdapterView.OnItemClickListener itemClickListener;
    private OnScrollStateChangedListener scrollStateListener;
    private OnScrollStateChangedListener.ScrollState state = OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE;
    private int lastScrollX;
    private final Runnable idleCheck = new Runnable() {
        @Override
        public void run() {
            if (getScrollX() == lastScrollX) {
                setState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE);
            } else {
                lastScrollX = getScrollX();
                postDelayed(this, 50);
            }
        }
    };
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

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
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

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnScrollStateChangedListener(OnScrollStateChangedListener listener) {
        this.scrollStateListener = listener;
    }

    /** How far the list is scrolled, in pixels. */
    public int getCurrentX() {
        return getScrollX();
    }

    /** Scrolls to x pixels (after the rows are laid out). */
    public void scrollTo(final int x) {
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(x, 0);
            }
        });
    }

    private void build() {
        container.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View row = adapter.getView(i, null, container);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(null, v, position, adapter.getItemId(position));
                    }
                }
            });
            container.addView(row);
        }
    }

    private void setState(OnScrollStateChangedListener.ScrollState newState) {
        if (newState != state) {
            state = newState;
            if (scrollStateListener != null) {
                scrollStateListener.onScrollStateChanged(newState);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                setState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_TOUCH_SCROLL);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_FLING);
                lastScrollX = getScrollX();
                removeCallbacks(idleCheck);
                postDelayed(idleCheck, 50);
                break;
            default:
                break;
        }
        return handled;
    }
}
