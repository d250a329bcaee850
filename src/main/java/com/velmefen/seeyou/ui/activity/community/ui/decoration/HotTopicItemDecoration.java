package com.velmefen.seeyou.ui.activity.community.ui.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velmefen.seeyou.p_community.R;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.sdk.core.DeviceUtils;

/**
 * Draws a two-column grid divider: a short vertical marker between the two cells of a row and a
 * horizontal line under each cell. When the adapter has headers, the first adapter position gets
 * only a full-width bottom line.
 */
public class HotTopicItemDecoration extends RecyclerView.ItemDecoration {

    private Paint paint;
    private int markerHeight;
    private int lineWidth = 1;

    public HotTopicItemDecoration(Context context) {
        markerHeight = DeviceUtils.dp2px(context, 18f);
        paint = new Paint();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int headerCount = getHeaderCount(parent);
        int pos = parent.getChildAdapterPosition(view) - headerCount;

        // True for every cell except adapter position 0 when headers exist. Positions are
        // header-adjusted, so with one header the first data item has pos 0 and lands in the left
        // column.
        if (headerCount == 0 || headerCount + pos != 0) {
            if (pos % 2 == 0) {
                // Left column reserves lineWidth on its right, right column reserves it on its
                // left, so the gap between cells is 2 * lineWidth.
                outRect.set(0, 0, lineWidth, lineWidth);
            } else {
                outRect.set(lineWidth, 0, 0, lineWidth);
            }
        } else {
            outRect.set(0, 0, 0, lineWidth);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        paint.setColor(SkinManager.getInstance().getColor(R.color.black_e));
        final int childCount = parent.getChildCount();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int headerCount = getHeaderCount(parent);

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            int childPos = parent.getChildAdapterPosition(child) - headerCount;
            // Must match the test in getItemOffsets, or lines are drawn where no offset space was
            // reserved.
            if (headerCount == 0 || childPos + headerCount != 0) {
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                if (childPos % 2 == 0) {
                    // Only left-column cells draw the vertical marker, centred vertically on the
                    // child and markerHeight tall, so each row gets one marker.
                    float begin = child.getRight() + params.rightMargin + lineWidth / 2f;
                    int top = (child.getTop() + child.getBottom()) / 2;
                    c.drawRect(begin, top - markerHeight / 2, begin + lineWidth, top + markerHeight / 2, paint);
                }

                // Extends one pixel past each side so the bottom lines of neighbouring cells
                // overlap the gap between them.
                c.drawRect(child.getLeft() - 1, child.getBottom(), child.getRight() + 1, child.getBottom() + lineWidth, paint);
            } else {
                c.drawLine(left, child.getBottom(), right, child.getBottom(), paint);
            }
        }
    }

    /**
     * Returns 0 for any adapter that is not a BaseQuickAdapter, which turns off all header
     * handling above.
     */
    private int getHeaderCount(RecyclerView parent) {
        int headerCount = 0;
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter instanceof BaseQuickAdapter) {
            headerCount = ((BaseQuickAdapter) adapter).getHeaderLayoutCount();
        }
        return headerCount;
    }
}
