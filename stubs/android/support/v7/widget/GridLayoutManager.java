// Stand-in for android.support.v7.widget.GridLayoutManager (Android support library recyclerview-v7): a
// LinearLayoutManager whose lines are rows of spanCount equal spans; each item takes the spans that its
// SpanSizeLookup gives it, and a row holds the items that fit.
package android.support.v7.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class GridLayoutManager extends LinearLayoutManager {
    private int mSpanCount;
    private SpanSizeLookup mSpanSizeLookup = new DefaultSpanSizeLookup();
    /** Row starts of the items from position 0 on, worked out as far as needed since the last layout. */
    private final ArrayList<Integer> mRowStarts = new ArrayList<>();
    private int mRowsKnownUpTo;

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        setSpanCount(spanCount);
    }

    public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        setSpanCount(spanCount);
    }

    private void setSpanCount(int spanCount) {
        if (spanCount < 1) {
            throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
        }
        mSpanCount = spanCount;
        invalidateRows();
        requestLayout();
    }

    public int getSpanCount() {
        return mSpanCount;
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        mSpanSizeLookup = spanSizeLookup;
        invalidateRows();
    }

    public SpanSizeLookup getSpanSizeLookup() {
        return mSpanSizeLookup;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return mOrientation == HORIZONTAL
                ? new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                : new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void invalidateRows() {
        mRowStarts.clear();
        mRowsKnownUpTo = 0;
    }

    private int spanSize(int position) {
        return Math.max(1, Math.min(mSpanCount, mSpanSizeLookup.getSpanSize(position)));
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        invalidateRows();
        super.onLayoutChildren(recycler, state);
    }

    /** Works out, from position 0, which items start a row, until position is covered. */
    @Override
    int chunkStart(RecyclerView.State state, int position) {
        int used = mRowsKnownUpTo == 0 ? 0 : usedSpansAfter(mRowStarts.get(mRowStarts.size() - 1), mRowsKnownUpTo);
        for (int p = mRowsKnownUpTo; p <= position; p++) {
            int size = spanSize(p);
            if (p == 0 || used + size > mSpanCount) {
                mRowStarts.add(p);
                used = 0;
            }
            used += size;
            mRowsKnownUpTo = p + 1;
        }
        int rowStart = 0;
        for (int i = mRowStarts.size() - 1; i >= 0; i--) {
            if (mRowStarts.get(i) <= position) {
                rowStart = mRowStarts.get(i);
                break;
            }
        }
        return rowStart;
    }

    private int usedSpansAfter(int rowStart, int endExclusive) {
        int used = 0;
        for (int p = rowStart; p < endExclusive; p++) {
            used += spanSize(p);
        }
        return used;
    }

    private int otherSpace() {
        return mOrientation == VERTICAL ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom();
    }

    /** Lays out the row that starts at position: each item measured to its spans' width, the row as deep as its deepest item. */
    @Override
    void layoutChunkForward(RecyclerView.Recycler recycler, RecyclerView.State state, int position, int start) {
        ArrayList<View> row = new ArrayList<>();
        ArrayList<Integer> spans = new ArrayList<>();
        int used = 0;
        int p = position;
        while (p < state.getItemCount()) {
            int size = spanSize(p);
            if (used > 0 && used + size > mSpanCount) {
                break;
            }
            View view = recycler.getViewForPosition(p);
            addView(view);
            row.add(view);
            spans.add(used);
            used += size;
            p++;
        }
        mChunkEdge = start + layoutRow(row, spans, start);
        mChunkNextPosition = p;
    }

    @Override
    void layoutChunkBackward(RecyclerView.Recycler recycler, RecyclerView.State state, int position, int end) {
        int rowStart = chunkStart(state, position);
        ArrayList<View> row = new ArrayList<>();
        ArrayList<Integer> spans = new ArrayList<>();
        int used = 0;
        for (int p = rowStart; p <= position; p++) {
            View view = recycler.getViewForPosition(p);
            addView(view, row.size());
            row.add(view);
            spans.add(used);
            used += spanSize(p);
        }
        int depth = measureRow(row);
        placeRow(row, spans, end - depth);
        mChunkEdge = end - depth;
        mChunkNextPosition = rowStart - 1;
    }

    private int layoutRow(ArrayList<View> row, ArrayList<Integer> spans, int start) {
        int depth = measureRow(row);
        placeRow(row, spans, start);
        return depth;
    }

    private int measureRow(ArrayList<View> row) {
        int space = otherSpace();
        int depth = 0;
        for (View view : row) {
            int position = getPosition(view);
            int width = space * spanSize(position) / mSpanCount;
            measureInSpan(view, width);
            depth = Math.max(depth, decoratedMeasurement(view));
        }
        return depth;
    }

    private void measureInSpan(View view, int spanWidth) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        android.graphics.Rect insets = mRecyclerView.getItemDecorInsetsForChild(view);
        int otherSpec;
        int mainSpec;
        if (mOrientation == VERTICAL) {
            int w = Math.max(0, spanWidth - insets.left - insets.right - lp.leftMargin - lp.rightMargin);
            otherSpec = View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY);
            mainSpec = getChildMeasureSpec(getHeight(), getHeightMode(),
                    insets.top + insets.bottom + lp.topMargin + lp.bottomMargin, lp.height, true);
            view.measure(otherSpec, mainSpec);
        } else {
            int h = Math.max(0, spanWidth - insets.top - insets.bottom - lp.topMargin - lp.bottomMargin);
            otherSpec = View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY);
            mainSpec = getChildMeasureSpec(getWidth(), getWidthMode(),
                    insets.left + insets.right + lp.leftMargin + lp.rightMargin, lp.width, true);
            view.measure(mainSpec, otherSpec);
        }
    }

    private void placeRow(ArrayList<View> row, ArrayList<Integer> spans, int start) {
        int space = otherSpace();
        int otherStart = otherStartAfterPadding();
        for (int i = 0; i < row.size(); i++) {
            layoutChildAt(row.get(i), start, otherStart + space * spans.get(i) / mSpanCount);
        }
    }

    public abstract static class SpanSizeLookup {
        public abstract int getSpanSize(int position);
    }

    public static final class DefaultSpanSizeLookup extends SpanSizeLookup {
        @Override
        public int getSpanSize(int position) {
            return 1;
        }
    }
}
