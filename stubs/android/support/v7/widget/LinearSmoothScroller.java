// Stand-in for android.support.v7.widget.LinearSmoothScroller (Android support library recyclerview-v7):
// scrolls a RecyclerView towards a position at a speed per pixel, then eases the item into view.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;

public class LinearSmoothScroller extends RecyclerView.SmoothScroller {
    private static final float FRAME_MILLIS = 16f;
    private static final float DECELERATION_FACTOR = 0.3356f;
    private final float mMillisPerPixel;

    public LinearSmoothScroller(Context context) {
        mMillisPerPixel = calculateSpeedPerPixel(context.getResources().getDisplayMetrics());
    }

    /** Milliseconds that one pixel of scrolling takes. */
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        return RecyclerView.speedPerPixel(displayMetrics);
    }

    /** The direction in which the target position lies, or null if it can not be told. */
    public PointF computeScrollVectorForPosition(int targetPosition) {
        RecyclerView.LayoutManager layoutManager = mLayoutManager;
        if (layoutManager instanceof RecyclerView.ScrollVectorProvider) {
            return ((RecyclerView.ScrollVectorProvider) layoutManager).computeScrollVectorForPosition(targetPosition);
        }
        return null;
    }

    @Override
    void onSeekTargetStep(int[] out) {
        PointF vector = computeScrollVectorForPosition(getTargetPosition());
        if (vector == null || (vector.x == 0 && vector.y == 0)) {
            return;
        }
        int step = Math.max(1, Math.round(FRAME_MILLIS / mMillisPerPixel));
        out[0] = Math.round(vector.x * step);
        out[1] = Math.round(vector.y * step);
    }

    /** Brings the target fully into view, to the start if it lies before what is shown, else to the end. */
    @Override
    void onTargetFound(View targetView, int[] out) {
        RecyclerView.LayoutManager lm = mLayoutManager;
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) targetView.getLayoutParams();
        if (lm.canScrollVertically()) {
            out[1] = -distanceToFit(lm.getDecoratedTop(targetView) - lp.topMargin,
                    lm.getDecoratedBottom(targetView) + lp.bottomMargin,
                    lm.getPaddingTop(), lm.getHeight() - lm.getPaddingBottom());
        }
        if (lm.canScrollHorizontally()) {
            out[0] = -distanceToFit(lm.getDecoratedLeft(targetView) - lp.leftMargin,
                    lm.getDecoratedRight(targetView) + lp.rightMargin,
                    lm.getPaddingLeft(), lm.getWidth() - lm.getPaddingRight());
        }
        int distance = (int) Math.sqrt((double) out[0] * out[0] + (double) out[1] * out[1]);
        out[2] = (int) Math.ceil(Math.ceil(distance * mMillisPerPixel) / DECELERATION_FACTOR);
    }

    private static int distanceToFit(int viewStart, int viewEnd, int boxStart, int boxEnd) {
        if (viewStart < boxStart) {
            return boxStart - viewStart;
        }
        if (viewEnd > boxEnd) {
            return Math.max(boxEnd - viewEnd, boxStart - viewStart);
        }
        return 0;
    }
}
