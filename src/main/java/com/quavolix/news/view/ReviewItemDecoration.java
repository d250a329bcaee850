/*
 * Item decoration for comment lists that reserves a 1px gap below every item except the last and
 * paints each gap. Under the second-to-last item the gap becomes a full-width line in
 * dividerColor. Under other rows it is a line indented 57dp, with the indent filled in edgeColor.
 * One Paint is shared and recolored before each rectangle it draws.
 */
package com.quavolix.news.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quavolix.news.R;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.sdk.core.DeviceUtils;

public class ReviewItemDecoration extends RecyclerView.ItemDecoration {
    private final int dividerHeight;
    private Paint dividerPaint;
    private int dividerColor;
    /**
     * Fill colour for the indented part of each divider, read from the skin once at construction.
     */
    private int edgeColor;
    private int leftIndent;

    public ReviewItemDecoration(Context context) {
        dividerHeight = 1;
        leftIndent = DeviceUtils.dip2px(context, 57);
        dividerPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        dividerColor = SkinManager.getInstance().getColor(R.color.black_e);
        edgeColor = SkinManager.getInstance().getColor(R.color.white_an);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With 4 items, positions 0 to 2 get a 1px bottom gap and position 3 gets none.
        if (parent.getChildAdapterPosition(view) < parent.getAdapter().getItemCount() - 1) {
            outRect.bottom = dividerHeight;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (null != dividerPaint) {
            final int lineLeft = parent.getPaddingLeft();
            final int lineRight = parent.getWidth() - parent.getPaddingRight();

            final int childCount = parent.getChildCount();
            final int realItemCount = parent.getAdapter().getItemCount();
            // Skips the last visible child, which matches the missing gap under the final item
            // when that item is on screen.
            for (int i = 0; i < childCount - 1; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                        .getLayoutParams();
                final int lineTop = child.getBottom() + params.bottomMargin;
                final int lineBottom = lineTop + dividerHeight;
                if (parent.getChildAdapterPosition(child) == realItemCount - 2) {
                    dividerPaint.setColor(dividerColor);
                    c.drawRect(lineLeft, lineTop, lineRight, lineBottom, dividerPaint);
                } else {
                    // Set again on every row because the previous indented row leaves the paint
                    // set to edgeColor.
                    dividerPaint.setColor(dividerColor);
                    c.drawRect(lineLeft + leftIndent, lineTop, lineRight, lineBottom, dividerPaint);
                    dividerPaint.setColor(edgeColor);
                    c.drawRect(lineLeft, lineTop, lineLeft + leftIndent, lineBottom, dividerPaint);
                    c.drawRect(lineRight, lineTop, lineRight, lineBottom, dividerPaint);
                }
            }
        } else {
            super.onDraw(c, parent, state);
        }
    }
}
