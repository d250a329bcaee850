package com.oblatia.ecobase.widget.PinnedDecoration.callback;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Takes the taps that land on the pinned header (drawn over the list, so it gets no touches of its
 * own) and hands them to the OnHeaderClickListener: the registered view under the finger (by id,
 * -1 the header itself) and the header's adapter position.
 */
public class OnItemTouchListener implements RecyclerView.OnItemTouchListener {

    private final GestureDetector gestureDetector;
    private final SparseArray<View> clickViews = new SparseArray<>();
    private OnHeaderClickListener clickListener;
    private boolean disableClick;
    private int position = -1;
    private int translationY;
    private boolean intercept;

    public OnItemTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return handleTap(e);
            }
        });
    }

    /** The listener of the header's clicks. */
    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        this.clickListener = listener;
    }

    /** Whether the header is clickable at all. */
    public void setClickable(boolean clickable) {
        this.disableClick = !clickable;
    }

    /** Registers a clickable view of the header under its id (-1 the header itself). */
    public void registerClickView(int id, View view) {
        if (view != null) {
            clickViews.put(id, view);
        }
    }

    /** The adapter position of the header now pinned. */
    public void setPinnedPosition(int position) {
        this.position = position;
    }

    /** How far the pinned header is pushed up by the next one. */
    public void setTranslationY(int translationY) {
        this.translationY = translationY;
    }

    private int lastId;

    /**
     * The registered view under (x, y): a child view of the header before the header itself.
     */
    private View hit(float x, float y) {
        View header = clickViews.get(-1);
        if (header == null) {
            return null;
        }
        View found = null;
        for (int i = 0; i < clickViews.size(); i++) {
            int id = clickViews.keyAt(i);
            View v = clickViews.valueAt(i);
            if (v.getVisibility() != View.VISIBLE) {
                continue;
            }
            Rect r = new Rect(0, 0, v.getWidth(), v.getHeight());
            View p = v;
            while (p != null && p != header) {
                r.offset(p.getLeft(), p.getTop());
                p = p.getParent() instanceof View ? (View) p.getParent() : null;
            }
            r.offset(header.getLeft(), header.getTop() + translationY);
            if (id == -1) {
                r.set(header.getLeft(), header.getTop() + translationY, header.getRight(), header.getBottom() + translationY);
            }
            if (r.contains((int) x, (int) y) && (found == null || id != -1)) {
                found = v;
                lastId = id;
            }
        }
        return found;
    }

    private boolean handleTap(MotionEvent e) {
        if (disableClick || clickListener == null || position < 0) {
            return false;
        }
        View v = hit(e.getX(), e.getY());
        if (v == null) {
            return false;
        }
        clickListener.onHeaderClick(v, lastId, position);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            View header = clickViews.get(-1);
            intercept = header != null && position >= 0 && !disableClick
                    && e.getY() >= header.getTop() + translationY && e.getY() <= header.getBottom() + translationY;
        }
        if (intercept) {
            gestureDetector.onTouchEvent(e);
        }
        return intercept;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
