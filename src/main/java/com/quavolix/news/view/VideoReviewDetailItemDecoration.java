/*
 * Draws 1px divider lines between video comment rows whenever the adapter holds more than one
 * item. Every row then gets a bottom gap, and onDraw paints a line in it. The line is indented
 * 15dp from the left padding, except under the second-to-last item, where it runs full width.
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
 * 视频评论分割线
 */
public class VideoReviewDetailItemDecoration extends RecyclerView.ItemDecoration {
    private final int dividerHeight;
    private Paint dividerPaint;
    private int leftInset;

    public VideoReviewDetailItemDecoration(Context context) {
        dividerHeight = 1;
        leftInset = DeviceUtils.dip2px(context, 15);
        int dividerColor = SkinManager.getInstance().getColor(R.color.black_e);
        dividerPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        dividerPaint.setColor(dividerColor);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Position 0 and the last item get a gap as well; with a single item, no row gets one.
        if (parent.getAdapter().getItemCount() > 1) {
            outRect.bottom = dividerHeight;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int realItemCount = parent.getAdapter().getItemCount();
        if (realItemCount > 1) {
            if (null != dividerPaint) {
                final int left = parent.getPaddingLeft() + leftInset;
                final int right = parent.getWidth() - parent.getPaddingRight();

                final int childCount = parent.getChildCount();
                // Skips the last visible child. With 3 items, row 0 gets an indented line, row 1
                // (count - 2) a full-width one and row 2 none.
                for (int i = 0; i < childCount - 1; i++) {
                    final View child = parent.getChildAt(i);
                    int adapterPosition = parent.getChildAdapterPosition(child);
                    final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                            .getLayoutParams();
                    // Drawn just below the child's bottom margin, inside the 1px gap reserved by
                    // getItemOffsets.
                    final int top = child.getBottom() + params.bottomMargin;
                    final int bottom = top + dividerHeight;
                    //最后一个条目不加自定义缩进
                    if (adapterPosition == realItemCount - 2) {
                        c.drawRect(parent.getPaddingLeft(), top, right, bottom, dividerPaint);
                    } else {
                        c.drawRect(left, top, right, bottom, dividerPaint);
                    }
                }
            } else {
                super.onDraw(c, parent, state);
            }
        }
    }
}
