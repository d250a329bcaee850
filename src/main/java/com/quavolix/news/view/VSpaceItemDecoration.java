/*
 * Item decoration that gives every item but the last a bottom gap (1px by default). It paints that
 * gap as a divider line inset from the left (15dp by default) and from the right, with the inset
 * ends filled in backgroundColor. Setters change the values used by later layout and draw passes.
 * initPaint must be called before drawing; until then dividerPaint is null, onDraw only delegates
 * to the superclass, and the gaps stay unpainted.
 */
package com.quavolix.news.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quavolix.news.R;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.sdk.core.DeviceUtils;

/***
 * 列表项之间的统一分割线，左右缩进处以背景色填充
 */
public class VSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int dividerHeight = 1;//分割线高度，默认为1px
    private Paint dividerPaint;
    private int leftInset;
    private int rightInset;
    private int backgroundColor;
    private int dividerColor;

    public VSpaceItemDecoration() {
        // The default left inset uses the framework's global context, since this constructor takes
        // no context of its own.
        leftInset = DeviceUtils.dip2px(QuavolixFramework.getContext(), 15);
        rightInset = 0;
        backgroundColor = SkinManager.getInstance().getColor(R.color.white_an);
        dividerColor = SkinManager.getInstance().getColor(R.color.black_e);
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
    }

    public void setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setLeftInset(int leftInset) {
        this.leftInset = leftInset;
    }

    public void setRightInset(int rightInset) {
        this.rightInset = rightInset;
    }

    /**
     * Needed for any drawing; calling it again just replaces the Paint.
     */
    public void initPaint() {
        dividerPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //判断最后一个item，最后一个itme不设置分割线
        if (parent.getChildAdapterPosition(view) < parent.getAdapter().getItemCount() - 1) {
            outRect.bottom = dividerHeight;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (null != dividerPaint) {
            final int lineLeft = parent.getPaddingLeft() + leftInset;
            final int lineRight = parent.getWidth() - rightInset - parent.getPaddingRight();

            final int outerLeft = parent.getPaddingLeft();
            final int outerRight = parent.getWidth() - parent.getPaddingRight();

            final int childCount = parent.getChildCount();
            //判断最后一个item，最后一个itme不设置分割线
            for (int i = 0; i < childCount - 1; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                        .getLayoutParams();
                // 得到 top/bottom
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + dividerHeight;
                //画线
                dividerPaint.setColor(dividerColor);
                c.drawRect(lineLeft, top, lineRight, bottom, dividerPaint);

                // With a 1080px-wide parent, no padding, leftInset 45 and rightInset 0, the line
                // spans 45 to 1080, the left fill covers 0 to 45 and the right fill is zero wide.
                dividerPaint.setColor(backgroundColor);
                c.drawRect(outerLeft, top, lineLeft, bottom, dividerPaint);
                c.drawRect(lineRight, top, outerRight, bottom, dividerPaint);
            }
        } else {
            super.onDraw(c, parent, state);
        }
    }
}
