/*
 * Draws a thin divider below every visible row, starting 15dp in from the list's left padding and
 * running to its right padding. getItemOffsets reserves 1px under each item and onDraw paints that
 * strip in the skin's divider colour.
 */
package com.oblatia.globalsearch.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.globalsearch.R;
import com.oblatia.sdk.core.DeviceUtils;

public class SearchAssociateItemDecoration extends RecyclerView.ItemDecoration {

    private Paint dividerPaint;
    private int leftInset;
    private final int dividerHeight = 1;

    public SearchAssociateItemDecoration(Context context) {
        this.leftInset = DeviceUtils.dip2px(context, 15.0F);
        // The colour is read from SkinManager once here, so the paint keeps it for the life of
        // this decoration.
        int separatorColor = SkinManager.getInstance().getColor(R.color.black_e);
        dividerPaint = new Paint();
        dividerPaint.setColor(separatorColor);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = dividerHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (dividerPaint != null) {
            int left = parent.getPaddingLeft() + leftInset;
            int right = parent.getWidth() - parent.getPaddingRight();
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                int bottom = child.getBottom();
                // top equals the child's bottom, so the rectangle covers exactly the 1px strip
                // reserved by getItemOffsets.
                int top = bottom;
                c.drawRect(left, top, right, bottom + dividerHeight, dividerPaint);
            }
        } else {
            super.onDraw(c, parent, state);
        }
    }
}
