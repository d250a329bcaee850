/*
 * A LinearLayoutManager that measures its RecyclerView around the content. It measures every item,
 * sums their heights (vertical) or widths (horizontal) and uses the first item for the other
 * dimension. The height is then capped at maxSize. onMeasure reuses childSizes for each item, and
 * measureChild fills it in.
 */
package com.oblatia.pregnancy.tools.manager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class SyLinearLayoutManager extends LinearLayoutManager {
    /**
     * A value of 0 or less turns off the height cap.
     */
    public int maxSize;
    /**
     * Holds width then height for the child just measured. If measuring throws, or no view is
     * returned, the previous child's values are counted again.
     */
    private int[] childSizes = new int[2];

    public SyLinearLayoutManager(Context context) {
        super(context);
    }

    public int getMaxSize() {
        return this.maxSize;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    @Override // android.support.v7.widget.LinearLayoutManager, android.support.v7.widget.RecyclerView.LayoutManager
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        int height = 0;
        int width = 0;
        // For a vertical list with children 100, 120 and 80 tall (margins included), height
        // becomes 300, and width comes from the first child only.
        for (int i = 0; i < getItemCount(); i++) {
            try {
                // The UNSPECIFIED mode lets each child report its own height without a parent
                // limit.
                measureChild(recycler, i, widthSpec, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), this.childSizes);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            if (getOrientation() == HORIZONTAL) {
                width += this.childSizes[0];
                height = i == 0 ? this.childSizes[1] : height;
            } else {
                height = this.childSizes[1] + height;
                width = i == 0 ? this.childSizes[0] : width;
            }
        }
        switch (heightMode) {
            // An exact height from the parent replaces the summed height. AT_MOST is not applied
            // to the height; only maxSize caps it.
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
                break;
            default:
                break;
        }
        // The computed width is resolved against the width spec (an exact width wins, an at-most
        // width caps it). The height is capped at maxSize, so with maxSize 300 a total of 500
        // gives 300.
        setMeasuredDimension(View.resolveSize(width, widthSpec), this.maxSize > 0 && height > this.maxSize ? this.maxSize : height);
    }

    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] dimensions) {
        // Asking the recycler for each position creates or binds a view for every item, so
        // measuring costs grow with the item count.
        View child = recycler.getViewForPosition(position);
        if (child != null) {
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The vertical padding is taken off before the child's height spec is resolved against
            // its layout height. The width spec is passed through unchanged.
            child.measure(widthSpec, ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), p.height));
            // Margins are added so the sums in onMeasure include the space around each child.
            dimensions[0] = child.getMeasuredWidth() + p.leftMargin + p.rightMargin;
            dimensions[1] = child.getMeasuredHeight() + p.bottomMargin + p.topMargin;
        }
    }

    @Override // android.support.v7.widget.LinearLayoutManager, android.support.v7.widget.RecyclerView.LayoutManager
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Only passes through to the standard linear layout, so children are placed as usual
        // inside the measured size.
        super.onLayoutChildren(recycler, state);
    }
}
