// Stand-in for android.support.v7.widget.LinearSnapHelper (Android support library recyclerview-v7): when
// a RecyclerView stops scrolling, scrolls the item nearest to its centre to the centre.
package android.support.v7.widget;

import android.view.View;

public class LinearSnapHelper {
    private RecyclerView mRecyclerView;
    private boolean mScrolled;

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE && mScrolled) {
                mScrolled = false;
                snapToTargetExistingView();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dx != 0 || dy != 0) {
                mScrolled = true;
            }
        }
    };

    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (mRecyclerView == recyclerView) {
            return;
        }
        if (mRecyclerView != null) {
            mRecyclerView.removeOnScrollListener(mScrollListener);
        }
        mRecyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(mScrollListener);
            snapToTargetExistingView();
        }
    }

    private void snapToTargetExistingView() {
        RecyclerView.LayoutManager lm = mRecyclerView != null ? mRecyclerView.getLayoutManager() : null;
        if (lm == null) {
            return;
        }
        View snapView = findSnapView(lm);
        if (snapView == null) {
            return;
        }
        int[] distance = calculateDistanceToFinalSnap(lm, snapView);
        if (distance[0] != 0 || distance[1] != 0) {
            mRecyclerView.smoothScrollBy(distance[0], distance[1]);
        }
    }

    /** How far the view is from the centre of the layout, horizontally and vertically. */
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        int[] out = new int[2];
        if (targetView == null) {
            return out;
        }
        if (layoutManager.canScrollHorizontally()) {
            out[0] = childCenter(layoutManager, targetView, true) - layoutCenter(layoutManager, true);
        }
        if (layoutManager.canScrollVertically()) {
            out[1] = childCenter(layoutManager, targetView, false) - layoutCenter(layoutManager, false);
        }
        return out;
    }

    /** The shown child whose centre is nearest the centre of the layout. */
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        boolean horizontal = layoutManager.canScrollHorizontally();
        if (!horizontal && !layoutManager.canScrollVertically()) {
            return null;
        }
        int center = layoutCenter(layoutManager, horizontal);
        View closest = null;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            int distance = Math.abs(childCenter(layoutManager, child, horizontal) - center);
            if (distance < best) {
                best = distance;
                closest = child;
            }
        }
        return closest;
    }

    private static int layoutCenter(RecyclerView.LayoutManager lm, boolean horizontal) {
        return horizontal ? lm.getPaddingLeft() + (lm.getWidth() - lm.getPaddingLeft() - lm.getPaddingRight()) / 2
                : lm.getPaddingTop() + (lm.getHeight() - lm.getPaddingTop() - lm.getPaddingBottom()) / 2;
    }

    private static int childCenter(RecyclerView.LayoutManager lm, View child, boolean horizontal) {
        return horizontal ? lm.getDecoratedLeft(child) + lm.getDecoratedMeasuredWidth(child) / 2
                : lm.getDecoratedTop(child) + lm.getDecoratedMeasuredHeight(child) / 2;
    }
}
