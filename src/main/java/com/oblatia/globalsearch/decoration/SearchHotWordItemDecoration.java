/*
 * Draws grid lines for a hot-word list whose items are handled by even and odd position, skipping
 * adapter headers when the adapter is a BaseQuickAdapter. getItemOffsets reserves 1px on the inner
 * side of each pair and 1px below each item, and onDraw fills those strips with a short vertical
 * bar between pair members and a line under each item. When headers exist, the item at adapter
 * position 0 only gets a full-width line beneath it.
 */
package com.oblatia.globalsearch.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.globalsearch.R;
import com.oblatia.sdk.core.DeviceUtils;

public class SearchHotWordItemDecoration extends RecyclerView.ItemDecoration {
    private int dividerWidth = 1;
    private Paint dividerPaint;
    private int lineHeight;

    public SearchHotWordItemDecoration(Context context) {
        lineHeight = DeviceUtils.dip2px(context, 18.0F);
        dividerPaint = new Paint();
        int color = SkinManager.getInstance().getColor(R.color.black_e);
        dividerPaint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int headerCount = getHeaderCount(parent);
        int position = parent.getChildAdapterPosition(view) - headerCount;
        // headerCount + position is the raw adapter position, so only adapter position 0 takes the
        // else branch, and only when there is at least one header. Example with one header:
        // adapter position 0 gives position -1 and a bottom-only offset; adapter position 3 gives
        // position 2, which is even, so it gets 1px right and bottom.
        if (headerCount == 0 || headerCount + position != 0) {
            if (position % 2 == 0) {
                outRect.set(0, 0, dividerWidth, dividerWidth);
            } else {
                outRect.set(dividerWidth, 0, 0, dividerWidth);
            }
        } else {
            outRect.set(0, 0, 0, dividerWidth);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        final int childCount = parent.getChildCount();

        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int headerCount = getHeaderCount(parent);

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child) - headerCount;
            if (headerCount == 0 || position + headerCount != 0) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                int top;
                int bottom;
                // Only even positions draw the vertical bar, placed just right of the child's
                // margin and lineHeight tall around its vertical centre; with lineHeight 54 and a
                // child spanning 40 to 160, the bar runs from 73 to 127.
                if (position % 2 == 0) {
                    final int thisLeft = child.getRight() + params.rightMargin;
                    final float size = thisLeft + dividerWidth / 2.0F;
                    top = (child.getTop() + child.getBottom()) / 2;
                    bottom = top + lineHeight / 2;
                    top = top - lineHeight / 2;
                    canvas.drawRect(size, top, size + dividerWidth, bottom, dividerPaint);
                }
                // top and bottom hold horizontal coordinates here, the child's edges widened by
                // 1px on each side, and the line is skipped for the last visible child.
                top = child.getLeft() - 1;
                bottom = child.getRight() + 1;
                if (i != childCount - 1) {
                    canvas.drawRect(top, child.getBottom(), bottom, child.getBottom() + dividerWidth, dividerPaint);
                }
            } else {
                canvas.drawLine(left, child.getBottom(), right, child.getBottom(), dividerPaint);
            }
        }
    }

    private int getHeaderCount(RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        int count = 0;
        if (adapter != null && adapter instanceof BaseQuickAdapter) {
            count = ((BaseQuickAdapter) adapter).getHeaderLayoutCount();
        }
        return count;
    }
}
