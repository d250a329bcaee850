// Stand-in for android.support.v7.widget.LinearLayoutManager (Android support library recyclerview-v7):
// lays the adapter's items out one after another in a column (or row), filling the visible space from an
// anchor item, adding and recycling views as the list scrolls.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;

public class LinearLayoutManager extends RecyclerView.LayoutManager implements RecyclerView.ScrollVectorProvider {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;
    static final int INVALID_OFFSET = Integer.MIN_VALUE;

    int mOrientation = VERTICAL;
    private int mPendingScrollPosition = RecyclerView.NO_POSITION;
    private int mPendingScrollOffset = INVALID_OFFSET;
    /** Position of the first laid out item, and how far its start lies from the start padding. */
    private int mAnchorPosition;
    private int mAnchorOffset;
    /** Result of laying out one chunk: the next position to lay out, and the far edge of the chunk. */
    int mChunkNextPosition;
    int mChunkEdge;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        setOrientation(orientation);
    }

    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation:" + orientation);
        }
        if (orientation != mOrientation) {
            mOrientation = orientation;
            requestLayout();
        }
    }

    public int getOrientation() {
        return mOrientation;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public boolean canScrollHorizontally() {
        return mOrientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return mOrientation == VERTICAL;
    }

    // ---- geometry along the layout direction ----

    int startAfterPadding() {
        return mOrientation == VERTICAL ? getPaddingTop() : getPaddingLeft();
    }

    int endAfterPadding() {
        return mOrientation == VERTICAL ? getHeight() - getPaddingBottom() : getWidth() - getPaddingRight();
    }

    /** The end of the space to fill; without a size limit (wrap content, unspecified) every item is laid out. */
    private int fillLimit() {
        int mode = mOrientation == VERTICAL ? getHeightMode() : getWidthMode();
        int size = mOrientation == VERTICAL ? getHeight() : getWidth();
        if (mode == View.MeasureSpec.UNSPECIFIED && size == 0) {
            return Integer.MAX_VALUE / 2;
        }
        return endAfterPadding();
    }

    int decoratedStart(View child) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        return mOrientation == VERTICAL ? getDecoratedTop(child) - lp.topMargin : getDecoratedLeft(child) - lp.leftMargin;
    }

    int decoratedEnd(View child) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        return mOrientation == VERTICAL ? getDecoratedBottom(child) + lp.bottomMargin
                : getDecoratedRight(child) + lp.rightMargin;
    }

    int decoratedMeasurement(View child) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        return mOrientation == VERTICAL ? getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin
                : getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
    }

    int decoratedMeasurementInOther(View child) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        return mOrientation == VERTICAL ? getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin
                : getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
    }

    /** Lays a child out with its start (along the layout direction) at start and its other side at otherStart. */
    void layoutChildAt(View child, int start, int otherStart) {
        int size = decoratedMeasurement(child);
        int other = decoratedMeasurementInOther(child);
        if (mOrientation == VERTICAL) {
            layoutDecoratedWithMargins(child, otherStart, start, otherStart + other, start + size);
        } else {
            layoutDecoratedWithMargins(child, start, otherStart, start + size, otherStart + other);
        }
    }

    int otherStartAfterPadding() {
        return mOrientation == VERTICAL ? getPaddingLeft() : getPaddingTop();
    }

    // ---- chunks: one item here, one row of spans in GridLayoutManager ----

    /** The first position of the chunk that holds position. */
    int chunkStart(RecyclerView.State state, int position) {
        return position;
    }

    /** Lays out the chunk that starts at position with its start at start, adding its views after the others. */
    void layoutChunkForward(RecyclerView.Recycler recycler, RecyclerView.State state, int position, int start) {
        View view = recycler.getViewForPosition(position);
        addView(view);
        measureChildWithMargins(view, 0, 0);
        layoutChildAt(view, start, otherStartAfterPadding());
        mChunkNextPosition = position + 1;
        mChunkEdge = start + decoratedMeasurement(view);
    }

    /** Lays out the chunk that ends at position with its end at end, adding its views before the others. */
    void layoutChunkBackward(RecyclerView.Recycler recycler, RecyclerView.State state, int position, int end) {
        View view = recycler.getViewForPosition(position);
        addView(view, 0);
        measureChildWithMargins(view, 0, 0);
        int size = decoratedMeasurement(view);
        layoutChildAt(view, end - size, otherStartAfterPadding());
        mChunkNextPosition = position - 1;
        mChunkEdge = end - size;
    }

    private int fillForward(RecyclerView.Recycler recycler, RecyclerView.State state, int position, int start, int limit) {
        int itemCount = state.getItemCount();
        while (position < itemCount && start < limit) {
            layoutChunkForward(recycler, state, position, start);
            position = mChunkNextPosition;
            start = mChunkEdge;
        }
        return start;
    }

    private int fillBackward(RecyclerView.Recycler recycler, RecyclerView.State state, int position, int end, int limit) {
        while (position >= 0 && end > limit) {
            layoutChunkBackward(recycler, state, position, end);
            position = mChunkNextPosition;
            end = mChunkEdge;
        }
        return end;
    }

    private int lastChildPosition() {
        return getPosition(getChildAt(getChildCount() - 1));
    }

    private int firstChildPosition() {
        return getPosition(getChildAt(0));
    }

    private int laidOutEnd() {
        int end = Integer.MIN_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            end = Math.max(end, decoratedEnd(getChildAt(i)));
        }
        return end;
    }

    private int laidOutStart() {
        int start = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            start = Math.min(start, decoratedStart(getChildAt(i)));
        }
        return start;
    }

    private void offsetChildren(int delta) {
        if (mOrientation == VERTICAL) {
            offsetChildrenVertical(delta);
        } else {
            offsetChildrenHorizontal(delta);
        }
    }

    // ---- layout ----

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int itemCount = state.getItemCount();
        if (itemCount == 0) {
            removeAndRecycleAllViews(recycler);
            mAnchorPosition = 0;
            mAnchorOffset = 0;
            return;
        }
        int anchorPos = mAnchorPosition;
        int anchorOffset = mAnchorOffset;
        boolean alignEnd = false;
        if (mPendingScrollPosition != RecyclerView.NO_POSITION) {
            anchorPos = Math.max(0, Math.min(mPendingScrollPosition, itemCount - 1));
            anchorOffset = mPendingScrollOffset == INVALID_OFFSET ? 0 : mPendingScrollOffset;
            if (mPendingScrollOffset == INVALID_OFFSET) {
                View shown = findViewByPosition(anchorPos);
                if (shown != null) {
                    if (decoratedEnd(shown) > endAfterPadding() && decoratedStart(shown) >= startAfterPadding()) {
                        alignEnd = true;
                    } else if (decoratedStart(shown) >= startAfterPadding()) {
                        anchorOffset = decoratedStart(shown) - startAfterPadding();
                    }
                } else if (getChildCount() > 0 && anchorPos > firstChildPosition()) {
                    alignEnd = true;
                }
            }
        } else {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                RecyclerView.ViewHolder holder = RecyclerView.getChildViewHolderInt(child);
                if (holder != null && !holder.isRemovedOrInvalid()) {
                    anchorPos = holder.getLayoutPosition();
                    anchorOffset = decoratedStart(child) - startAfterPadding();
                    break;
                }
            }
        }
        anchorPos = chunkStart(state, Math.max(0, Math.min(anchorPos, itemCount - 1)));
        detachAndScrapAttachedViews(recycler);

        int start = startAfterPadding();
        int limit = fillLimit();
        int startLimit = limit == Integer.MAX_VALUE / 2 ? Integer.MIN_VALUE / 2 : start;
        if (alignEnd) {
            int end = endAfterPadding();
            layoutChunkForward(recycler, state, anchorPos, 0);
            int size = mChunkEdge;
            int next = mChunkNextPosition;
            offsetChildren(end - size);
            fillBackward(recycler, state, anchorPos - 1, end - size, startLimit);
            fillForward(recycler, state, next, end, limit);
        } else {
            int chunkStartEdge = start + anchorOffset;
            fillForward(recycler, state, anchorPos, chunkStartEdge, limit);
            fillBackward(recycler, state, anchorPos - 1, chunkStartEdge, startLimit);
        }
        fixGaps(recycler, state);
        mPendingScrollPosition = RecyclerView.NO_POSITION;
        mPendingScrollOffset = INVALID_OFFSET;
        recycleOutside(recycler);
        updateAnchor();
    }

    /** Moves the items so that no empty space shows after the last item or before the first. */
    private void fixGaps(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0) {
            return;
        }
        int start = startAfterPadding();
        int end = endAfterPadding();
        if (fillLimit() == end && lastChildPosition() == state.getItemCount() - 1) {
            int gap = end - laidOutEnd();
            if (gap > 0) {
                offsetChildren(gap);
                int firstStart = laidOutStart();
                fillBackward(recycler, state, firstChildPosition() - 1, firstStart, start);
            }
        }
        if (firstChildPosition() == 0) {
            int gap = laidOutStart() - start;
            if (gap > 0) {
                offsetChildren(-gap);
                fillForward(recycler, state, lastChildPosition() + 1, laidOutEnd(), fillLimit());
            }
        }
    }

    private void recycleOutside(RecyclerView.Recycler recycler) {
        int end = fillLimit();
        int start = end == Integer.MAX_VALUE / 2 ? Integer.MIN_VALUE / 2 : startAfterPadding();
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if ((decoratedEnd(child) < start || decoratedStart(child) >= end) && getChildCount() > 1) {
                removeAndRecycleView(child, recycler);
            }
        }
    }

    private void updateAnchor() {
        if (getChildCount() > 0) {
            View first = getChildAt(0);
            mAnchorPosition = getPosition(first);
            mAnchorOffset = decoratedStart(first) - startAfterPadding();
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return mOrientation == VERTICAL ? scrollBy(dy, recycler, state) : 0;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return mOrientation == HORIZONTAL ? scrollBy(dx, recycler, state) : 0;
    }

    /** Scrolls in steps of at most the visible extent, recycling what leaves, so a long scroll reuses views. */
    int scrollBy(int delta, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int step = Math.max(1, (endAfterPadding() - startAfterPadding()) / 2);
        int total = 0;
        while (delta != 0) {
            int part = delta > 0 ? Math.min(delta, step) : Math.max(delta, -step);
            int consumed = scrollStep(part, recycler, state);
            total += consumed;
            if (consumed != part) {
                break;
            }
            delta -= part;
        }
        return total;
    }

    private int scrollStep(int delta, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || delta == 0) {
            return 0;
        }
        int consumed;
        if (delta > 0) {
            int end = endAfterPadding();
            fillForward(recycler, state, lastChildPosition() + 1, laidOutEnd(), end + delta);
            int available = laidOutEnd() - end;
            consumed = lastChildPosition() == state.getItemCount() - 1 ? Math.min(delta, Math.max(0, available)) : delta;
        } else {
            int start = startAfterPadding();
            fillBackward(recycler, state, firstChildPosition() - 1, laidOutStart(), start + delta);
            int available = start - laidOutStart();
            consumed = firstChildPosition() == 0 ? -Math.min(-delta, Math.max(0, available)) : delta;
        }
        offsetChildren(-consumed);
        recycleOutside(recycler);
        updateAnchor();
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        mPendingScrollPosition = position;
        mPendingScrollOffset = INVALID_OFFSET;
        requestLayout();
    }

    public void scrollToPositionWithOffset(int position, int offset) {
        mPendingScrollPosition = position;
        mPendingScrollOffset = offset;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        if (getChildCount() == 0) {
            return null;
        }
        int direction = targetPosition < firstChildPosition() ? -1 : 1;
        return mOrientation == HORIZONTAL ? new PointF(direction, 0) : new PointF(0, direction);
    }

    // ---- finding shown items ----

    private int findOneVisibleChild(int from, int to, boolean completelyVisible) {
        int start = startAfterPadding();
        int end = endAfterPadding();
        int step = to > from ? 1 : -1;
        for (int i = from; i != to; i += step) {
            View child = getChildAt(i);
            int childStart = decoratedStart(child);
            int childEnd = decoratedEnd(child);
            if (childStart < end && childEnd > start) {
                if (!completelyVisible || (childStart >= start && childEnd <= end)) {
                    return getPosition(child);
                }
            }
        }
        return RecyclerView.NO_POSITION;
    }

    public int findFirstVisibleItemPosition() {
        return findOneVisibleChild(0, getChildCount(), false);
    }

    public int findFirstCompletelyVisibleItemPosition() {
        return findOneVisibleChild(0, getChildCount(), true);
    }

    public int findLastVisibleItemPosition() {
        return findOneVisibleChild(getChildCount() - 1, -1, false);
    }

    // ---- scroll bars (estimated from the laid out items, as the library's smooth scroll bars are) ----

    private int computeScrollOffset(RecyclerView.State state) {
        if (getChildCount() == 0 || state.getItemCount() == 0) {
            return 0;
        }
        View first = getChildAt(0);
        View last = getChildAt(getChildCount() - 1);
        int laidOut = decoratedEnd(last) - decoratedStart(first);
        int range = Math.abs(getPosition(first) - getPosition(last)) + 1;
        float avg = (float) laidOut / range;
        return Math.round(getPosition(first) * avg + (startAfterPadding() - decoratedStart(first)));
    }

    private int computeScrollExtent(RecyclerView.State state) {
        if (getChildCount() == 0 || state.getItemCount() == 0) {
            return 0;
        }
        int laidOut = decoratedEnd(getChildAt(getChildCount() - 1)) - decoratedStart(getChildAt(0));
        return Math.min(endAfterPadding() - startAfterPadding(), laidOut);
    }

    private int computeScrollRange(RecyclerView.State state) {
        if (getChildCount() == 0 || state.getItemCount() == 0) {
            return 0;
        }
        View first = getChildAt(0);
        View last = getChildAt(getChildCount() - 1);
        int laidOut = decoratedEnd(last) - decoratedStart(first);
        int range = Math.abs(getPosition(first) - getPosition(last)) + 1;
        return (int) ((float) laidOut / range * state.getItemCount());
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        return computeScrollOffset(state);
    }

    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        return computeScrollExtent(state);
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        return computeScrollRange(state);
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        return computeScrollOffset(state);
    }

    @Override
    public int computeHorizontalScrollExtent(RecyclerView.State state) {
        return computeScrollExtent(state);
    }

    @Override
    public int computeHorizontalScrollRange(RecyclerView.State state) {
        return computeScrollRange(state);
    }
}
