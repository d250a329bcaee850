// Stand-in for android.support.v7.widget.StaggeredGridLayoutManager (Android support library
// recyclerview-v7): lays items out in spanCount columns (rows when horizontal), each item going to the
// span that ends first; full-span items go below all spans. Scrolls by pixel offset over the laid out items.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;

public class StaggeredGridLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    private final int mSpanCount;
    private final int mOrientation;
    /** Per position worked out so far: its span (-1 full span), start and end along the scroll direction. */
    private final ArrayList<int[]> mItems = new ArrayList<>();
    private int[] mSpanEnds;
    private int mScrollOffset;

    public StaggeredGridLayoutManager(int spanCount, int orientation) {
        mSpanCount = Math.max(1, spanCount);
        mOrientation = orientation;
    }

    public int getSpanCount() {
        return mSpanCount;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return mOrientation == HORIZONTAL
                ? new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                : new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return new LayoutParams(c, attrs);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return lp instanceof ViewGroup.MarginLayoutParams ? new LayoutParams((ViewGroup.MarginLayoutParams) lp)
                : new LayoutParams(lp);
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof LayoutParams;
    }

    @Override
    boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        return mOrientation == VERTICAL;
    }

    @Override
    public boolean canScrollHorizontally() {
        return mOrientation == HORIZONTAL;
    }

    private int viewStart() {
        return mOrientation == VERTICAL ? getPaddingTop() : getPaddingLeft();
    }

    private int viewSize() {
        int mode = mOrientation == VERTICAL ? getHeightMode() : getWidthMode();
        int size = mOrientation == VERTICAL ? getHeight() - getPaddingTop() - getPaddingBottom()
                : getWidth() - getPaddingLeft() - getPaddingRight();
        return mode == View.MeasureSpec.UNSPECIFIED && size <= 0 ? Integer.MAX_VALUE / 2 : size;
    }

    private int otherSize() {
        return mOrientation == VERTICAL ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private int contentEnd() {
        int end = 0;
        for (int e : mSpanEnds) {
            end = Math.max(end, e);
        }
        return end;
    }

    /** Measures and places items after those worked out already, until the spans reach the given end. */
    private void extendTo(RecyclerView.Recycler recycler, RecyclerView.State state, int until) {
        while (mItems.size() < state.getItemCount()) {
            int min = Integer.MAX_VALUE;
            for (int e : mSpanEnds) {
                min = Math.min(min, e);
            }
            if (min >= until) {
                return;
            }
            int position = mItems.size();
            View view = recycler.getViewForPosition(position);
            LayoutParams lp = (LayoutParams) view.getLayoutParams();
            int span = -1;
            int start;
            if (lp.mFullSpan) {
                start = contentEnd();
            } else {
                span = 0;
                for (int i = 1; i < mSpanCount; i++) {
                    if (mSpanEnds[i] < mSpanEnds[span]) {
                        span = i;
                    }
                }
                start = mSpanEnds[span];
            }
            int size = measure(view, lp);
            if (span < 0) {
                Arrays.fill(mSpanEnds, start + size);
            } else {
                mSpanEnds[span] = start + size;
            }
            mItems.add(new int[] {span, start, start + size});
            if (view.getParent() == null) {
                recycler.recycleView(view);
            }
        }
    }

    private int measure(View view, LayoutParams lp) {
        int spanWidth = lp.mFullSpan ? otherSize() : otherSize() / mSpanCount;
        int other = View.MeasureSpec.makeMeasureSpec(Math.max(0, spanWidth - (mOrientation == VERTICAL
                ? lp.leftMargin + lp.rightMargin : lp.topMargin + lp.bottomMargin)), View.MeasureSpec.EXACTLY);
        if (mOrientation == VERTICAL) {
            view.measure(other, getChildMeasureSpec(0, View.MeasureSpec.UNSPECIFIED, 0, lp.height, true));
            return getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin;
        }
        view.measure(getChildMeasureSpec(0, View.MeasureSpec.UNSPECIFIED, 0, lp.width, true), other);
        return getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        mItems.clear();
        mSpanEnds = new int[mSpanCount];
        if (state.getItemCount() == 0) {
            mScrollOffset = 0;
            return;
        }
        extendTo(recycler, state, mScrollOffset + viewSize());
        mScrollOffset = Math.max(0, Math.min(mScrollOffset, contentEnd() - viewSize()));
        layoutShown(recycler, state);
    }

    /** Puts in the views of the items that the current scroll offset shows, in position order. */
    private void layoutShown(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int from = mScrollOffset;
        int to = mScrollOffset + viewSize();
        int spanWidth = otherSize() / mSpanCount;
        int otherStart = mOrientation == VERTICAL ? getPaddingLeft() : getPaddingTop();
        int index = 0;
        for (int position = 0; position < mItems.size(); position++) {
            int[] item = mItems.get(position);
            View shown = findViewByPosition(position);
            if (item[2] <= from || item[1] >= to) {
                if (shown != null) {
                    removeAndRecycleView(shown, recycler);
                }
                continue;
            }
            View view = shown != null ? shown : recycler.getViewForPosition(position);
            addView(view, index++);
            LayoutParams lp = (LayoutParams) view.getLayoutParams();
            lp.mSpanIndex = item[0] < 0 ? 0 : item[0];
            measure(view, lp);
            int start = viewStart() + item[1] - mScrollOffset;
            int other = otherStart + (item[0] < 0 ? 0 : item[0] * spanWidth);
            if (mOrientation == VERTICAL) {
                layoutDecoratedWithMargins(view, other, start, other + getDecoratedMeasuredWidth(view) + lp.leftMargin
                        + lp.rightMargin, start + item[2] - item[1]);
            } else {
                layoutDecoratedWithMargins(view, start, other, start + item[2] - item[1],
                        other + getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin);
            }
        }
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (mSpanEnds == null || mItems.isEmpty() || delta == 0) {
            return 0;
        }
        int target = mScrollOffset + delta;
        extendTo(recycler, state, target + viewSize());
        target = Math.max(0, Math.min(target, contentEnd() - viewSize()));
        int consumed = target - mScrollOffset;
        if (consumed != 0) {
            mScrollOffset = target;
            layoutShown(recycler, state);
        }
        return consumed;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return mOrientation == VERTICAL ? scrollBy(dy, recycler, state) : 0;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return mOrientation == HORIZONTAL ? scrollBy(dx, recycler, state) : 0;
    }

    /** For each span, the first position whose item shows there (NO_POSITION if none). */
    public int[] findFirstVisibleItemPositions(int[] into) {
        if (into == null) {
            into = new int[mSpanCount];
        }
        Arrays.fill(into, RecyclerView.NO_POSITION);
        for (int i = getChildCount() - 1; i >= 0; i--) {
            int position = getPosition(getChildAt(i));
            int[] item = position < mItems.size() ? mItems.get(position) : null;
            if (item == null) {
                continue;
            }
            if (item[0] < 0) {
                Arrays.fill(into, position);
            } else {
                into[item[0]] = position;
            }
        }
        return into;
    }

    public static class LayoutParams extends RecyclerView.LayoutParams {
        boolean mFullSpan;
        int mSpanIndex;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public void setFullSpan(boolean fullSpan) {
            mFullSpan = fullSpan;
        }

        public boolean isFullSpan() {
            return mFullSpan;
        }

        /** The span (column) that the item was laid out in. */
        public int getSpanIndex() {
            return mSpanIndex;
        }
    }
}
