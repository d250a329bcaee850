/*
 * Draws 1px divider lines between comment rows, but only when the adapter holds more than two
 * items. Rows from position 1 onward get a bottom gap. onDraw paints into that gap either a line
 * indented 57dp from the left padding, or a full-width line under the second-to-last item.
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

/**
 * 资讯详情页评论分割线
 */
public class ReviewDetailItemDecoration extends RecyclerView.ItemDecoration {
    private final int dividerHeight;
    private Paint dividerPaint;
    private int leftIndent;

    public ReviewDetailItemDecoration(Context context) {
        dividerHeight = 1;
        leftIndent = DeviceUtils.dip2px(context, 57);
        int dividerColor = SkinManager.getInstance().getColor(R.color.black_e);
        dividerPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        dividerPaint.setColor(dividerColor);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Position 0 never gets a gap, and no row does when there are two or fewer items; a view
        // with no adapter position (-1) is skipped too.
        if (parent.getAdapter().getItemCount() > 2 && parent.getChildAdapterPosition(view) > 0) {
            outRect.bottom = dividerHeight;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int realItemCount = parent.getAdapter().getItemCount();
        if (realItemCount > 2) {
            if (null != dividerPaint) {
                final int left = parent.getPaddingLeft() + leftIndent;
                final int right = parent.getWidth() - parent.getPaddingRight();

                final int childCount = parent.getChildCount();
                // Stops before the last visible child, so the bottom-most row on screen gets no
                // line. With 5 items, rows 1 and 2 get indented lines, row 3 (count - 2) a
                // full-width one, and row 0 none.
                for (int i = 0; i < childCount - 1; i++) {
                    final View child = parent.getChildAt(i);
                    int adapterPosition = parent.getChildAdapterPosition(child);
                    final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                            .getLayoutParams();
                    // The line sits just below the child's bottom margin, inside the gap reserved
                    // by getItemOffsets.
                    final int top = child.getBottom() + params.bottomMargin;
                    final int bottom = top + dividerHeight;
                    //最后一个条目不加自定义缩进
                    if (adapterPosition == realItemCount - 2) {
                        c.drawRect(parent.getPaddingLeft(), top, right, bottom, dividerPaint);
                    } else if (adapterPosition > 0) {
                        c.drawRect(left, top, right, bottom, dividerPaint);
                    }
                }
            } else {
                super.onDraw(c, parent, state);
            }
        }
    }
}
