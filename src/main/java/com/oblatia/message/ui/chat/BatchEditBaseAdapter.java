/*
 * Base list adapter for chat rows that can switch into a batch-edit mode. Subclasses supply
 * getView, while this class holds the backing list, the edit flag and the screen width in pixels,
 * read once in the constructor. setEditMode only stores the flag, and updateScrollerState later
 * applies it to a row's LeftScrollerView. closeSwipeViewsExcept walks the ListView's on-screen
 * children and closes the swipe view in each row other than the one at a given adapter position.
 */
package com.oblatia.message.ui.chat;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.oblatia.framework.ui.views.LeftScrollerView;
import com.oblatia.framework.ui.views.OverWidthSwipeView;
import com.oblatia.message.R;

import java.util.List;

public abstract class BatchEditBaseAdapter extends BaseAdapter {

    protected Activity activity;

    /**
     * Raw list shared with the caller by reference; getCount reports 0 when it is null, but
     * getItem indexes it directly, so positions must stay below getCount.
     */
    protected List items;

    protected boolean editMode = false;

    protected int screenWidth;

    public BatchEditBaseAdapter(Activity activity, List items) {
        this.activity = activity;
        this.items = items;
        this.screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Only stores the flag and redraws nothing; a visible row reflects the new value when
     * updateScrollerState is next run for its scroller.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when items are inserted or removed above a
        // row.
        return position;
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);


    /**
     * Does nothing unless visableToPosition is above 0 and the list has an adapter; a position
     * outside 0..count-1 throws. Child index i maps to adapter position first+i, so with first
     * visible 5, last visible 9 and position 7, children 0 to 4 are checked and child 2 is left
     * open.
     */
    public void closeSwipeViewsExcept(ListView listView, int position, int visableToPosition) {
        if (visableToPosition > 0 && listView != null && listView.getAdapter() != null) {
            if (position >= 0 && position <= (listView.getAdapter().getCount() - 1)) {
                for (int i = 0; i <= listView.getLastVisiblePosition() - listView.getFirstVisiblePosition(); i++) {
                    if (position != listView.getFirstVisiblePosition() + i) {
                        View view = listView.getChildAt(i);
                        if (view != null) {
                            OverWidthSwipeView swipeView = (OverWidthSwipeView) view.findViewById(R.id.swipeView);
                            if (swipeView != null) {
                                swipeView.close();
                            }
                        }
                    }
                }
            } else {
                throw new RuntimeException("position is out of bound");
            }
        }

    }

    protected void updateScrollerState(final LeftScrollerView scrollerView) {
        // Posted to the view's queue, so expand or collapse runs after the current UI work, and
        // editMode is read when the runnable runs, not when it was posted.
        scrollerView.post(new Runnable() {
            @Override
            public void run() {
                if (editMode) {
                    scrollerView.expand();
                } else {
                    scrollerView.collapse();
                }
            }
        });
    }
}
