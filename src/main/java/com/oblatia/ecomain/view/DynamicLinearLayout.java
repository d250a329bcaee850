/*
 * Builds nested rows of ShopWindowChildView cells in code. addShopWindowChildren appends equal
 * wrap-content cells, and buildLayout adds a big cell plus a nested layout for modes 3 and 5 and
 * adds nothing for the other mode constants. Views are appended after any existing children, so
 * calling buildLayout twice stacks two copies.
 */
package com.oblatia.ecomain.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.oblatia.ecobase.view.ShopWindowChildView;

public class DynamicLinearLayout extends LinearLayout {
    /**
     * Of these constants, only 3 and 5 change anything in buildLayout.
     */
    public static final int LAYOUT_MODE_1 = 1;
    public static final int LAYOUT_MODE_2 = 2;
    public static final int LAYOUT_MODE_3 = 3;
    public static final int LAYOUT_MODE_4 = 4;
    public static final int LAYOUT_MODE_5 = 5;
    public static final int LAYOUT_MODE_6 = 6;
    public static final int LAYOUT_MODE_7 = 7;

    /**
     * Set on the right-hand column built in mode 5 and read back through isFilling.
     */
    private boolean filling;

    public DynamicLinearLayout(Context context) {
        this(context, null);
    }

    public DynamicLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Every cell gets wrap-content params, so its size comes from the cell view itself; a count of
     * 0 or less adds nothing.
     */
    public void addShopWindowChildren(int count) {
        for (int i = 0; i < count; i++) {
            ShopWindowChildView childView = new ShopWindowChildView(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            addView(childView, params);
        }
    }

    public void buildLayout(int newLayoutMode) {
        // Mode 3: a big cell followed by a vertical column of two cells, giving big | (a over b)
        // when this layout is horizontal.
        if (newLayoutMode == LAYOUT_MODE_3) {
            ShopWindowChildView big = new ShopWindowChildView(getContext());
            LayoutParams paramsBig = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            addView(big, paramsBig);

            DynamicLinearLayout rightLayout = new DynamicLinearLayout(getContext());
            rightLayout.setOrientation(VERTICAL);
            rightLayout.addShopWindowChildren(2);
            LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            addView(rightLayout, rightParams);
        } else if (newLayoutMode == LAYOUT_MODE_5) {
            ShopWindowChildView big = new ShopWindowChildView(getContext());
            LayoutParams paramsBig = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            addView(big, paramsBig);

            DynamicLinearLayout rightLayout = new DynamicLinearLayout(getContext());
            rightLayout.setOrientation(HORIZONTAL);
            rightLayout.addShopWindowChildren(2);

            // The row is built first but added to the column after the top cell, so the column
            // reads top cell then row.
            DynamicLinearLayout rightParent = new DynamicLinearLayout(getContext());
            rightParent.setIsfilling(true);
            rightParent.setOrientation(VERTICAL);
            LayoutParams rightParentParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            ShopWindowChildView topView = new ShopWindowChildView(getContext());
            LayoutParams topParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            rightParent.addView(topView, topParams);

            LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            rightParent.addView(rightLayout, rightParams);

            addView(rightParent, rightParentParams);
        }
    }

    public boolean isFilling() {
        return  filling;
    }

    public void setIsfilling(boolean filling) {
        this.filling = filling;
    }
}
