package com.velmefen.baby.ui.views.videoView;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Horizontal strip of adapter views (the thumbnails of the video trimmer). Scrolling reports the
 * new offset, and touches report down and up, so the trimmer can pause and move its selection.
 */
public class VideoHorizontalListView extends HorizontalScrollView {

    public interface OnScrollCallBack {
        /** time: when the scroll happened (ms); distanceTime: pixels moved since the last report. */
        void onScrollDistance(Long time, int distanceTime, int scrollX);
    }

    public interface OnDownCallBack {
        void onDown(boolean isVideoPlaying);

        void onUp();

        void onMove();
    }

    private final LinearLayout container;
    private ListAdapter adapter;
    private OnScrollCallBack scrollCallBack;
    private OnDownCallBack downCallBack;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillViews();
        }

        @Override
        public void onInvalidated() {
            fillViews();
        }
    };

    public VideoHorizontalListView(Context context) {
        this(context, null);
    }

    public VideoHorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fillViews();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    private void fillViews() {
        container.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            container.addView(adapter.getView(i, null, container));
        }
    }

    public void setOnScrollCallBack(OnScrollCallBack callBack) {
        scrollCallBack = callBack;
    }

    public void setOnDownCallBack(OnDownCallBack callBack) {
        downCallBack = callBack;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollCallBack != null) {
            scrollCallBack.onScrollDistance(System.currentTimeMillis(), l - oldl, l);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (downCallBack != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // The strip does not see the player; the callback asks its player itself.
                    downCallBack.onDown(false);
                    break;
                case MotionEvent.ACTION_MOVE:
                    downCallBack.onMove();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    downCallBack.onUp();
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }
}
