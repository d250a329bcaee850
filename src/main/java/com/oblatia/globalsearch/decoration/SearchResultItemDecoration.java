/*
 * Separates search result rows by view type: a row whose next row is in the same group gets a 1px
 * divider with a type-dependent left indent, other rows get a 10dp gap filled with the divider
 * colour, and footer rows get nothing. getItemOffsets and onDraw make the same decision through
 * isSameGroup, so the space reserved and the area painted line up; types 4, 7 and 10 all count as
 * one group.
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

public class SearchResultItemDecoration extends RecyclerView.ItemDecoration {

    private int dividerHeight = 1;
    private Paint dividerPaint;
    private int itemGap;
    /**
     * indentSmall and indentLarge are both 15dp, and indentWide and indentExtraWide are both 80dp,
     * so changing one of a pair only affects the types mapped to it in drawDivider.
     */
    private int indentSmall;
    private int indentLarge;
    private int indentWide;
    private int indentExtraWide;
    private int dividerColor;
    private int backgroundColor;

    public SearchResultItemDecoration(Context context) {
        this.itemGap = DeviceUtils.dip2px(context, 10.0F);
        indentSmall = DeviceUtils.dip2px(context, 15.0F);
        indentLarge = DeviceUtils.dip2px(context, 15.0F);
        indentWide = DeviceUtils.dip2px(context, 80.0F);
        indentExtraWide = DeviceUtils.dip2px(context, 80.0F);
        dividerColor = SkinManager.getInstance().getColor(R.color.black_e);
        backgroundColor = SkinManager.getInstance().getColor(R.color.white_an);
        dividerPaint = new Paint();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int position = parent.getChildAdapterPosition(view);

        // Positions in the trailing footer range, counted by getFooterCount, reserve no space.
        if (position >= parent.getAdapter().getItemCount() - getFooterCount(parent)) {
            outRect.set(0, 0, 0, 0);
        } else {
            int bottom = itemGap;
            int type = parent.getChildViewHolder(view).getItemViewType();
            // The next row decides the gap: the same group gives 1px, anything else keeps itemGap.
            // Example: a row of type 12 followed by type 11 reserves 10dp, while type 7 followed
            // by type 10 reserves 1px.
            if (isSameGroup(type, parent.getAdapter().getItemViewType(position + 1))) {
                bottom = dividerHeight;
            }
            outRect.set(0, 0, 0, bottom);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        int itemCount = parent.getAdapter().getItemCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position < itemCount - getFooterCount(parent)) {
                int left = child.getLeft();
                int right = child.getRight();
                int top = child.getBottom();
                int type = parent.getChildViewHolder(child).getItemViewType();
                int nextType = parent.getAdapter().getItemViewType(position + 1);

                boolean isSameGroup = isSameGroup(type, nextType);
                // isSameGroup already covers nextType == type, so this branch is taken exactly
                // when getItemOffsets reserved 1px.
                if (nextType == type || isSameGroup) {
                    int bottom = top + dividerHeight;
                    drawDivider(isSameGroup, type, c, top, right, left);
                    dividerPaint.setColor(backgroundColor);
                    c.drawRect(left, top, left + 0, bottom, dividerPaint);
                } else {
                    // The last row before the footers gets a 1px indented divider instead of the
                    // gap fill; isSameGroup is false here, so the indent comes from the type
                    // alone.
                    if (position >= itemCount - getFooterCount(parent) - 1) {
                        drawDivider(isSameGroup, type, c, top, right, left);
                    } else {
                        int bottom = top + itemGap;
                        dividerPaint.setColor(dividerColor);
                        c.drawRect(left, top, right, bottom, dividerPaint);
                    }
                }
            }
        }
    }

    // Left indent of the divider depends on the item view type
    private void drawDivider(boolean isSameGroup, int type, Canvas c, int top, int right, int left) {
        int indent;
        // isSameGroup is checked first, so a same-group divider always uses indentLarge whatever
        // the type; the type checks only matter for the last row before the footers.
        if (isSameGroup || type == 10) {
            indent = indentLarge;
        } else if (type == 4 || type == 7) {
            indent = indentSmall;
        } else if (type == 8) {
            indent = indentExtraWide;
        } else if (type == 6) {
            indent = indentWide;
        } else if (type == 9) {
            indent = indentSmall;
        } else {
            indent = 0;
        }
        int bottom = top + dividerHeight;
        dividerPaint.setColor(dividerColor);
        c.drawRect(left + indent, top, right, bottom, dividerPaint);
    }

    private int getFooterCount(RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        int footerCount = 0;
        if (adapter instanceof BaseQuickAdapter) {
            footerCount = ((BaseQuickAdapter) adapter).getFooterLayoutCount();
        }
        return footerCount;
    }

    /**
     * @return 是否同类数据
     */
    private boolean isSameGroup(int type, int nextType) {
        // Example: types 4 and 10 are both full width, so isSameGroup(4, 10) is true, while
        // isSameGroup(6, 8) is false.
        return type == nextType || (isFullWidthType(type) && isFullWidthType(nextType));
    }

    private boolean isFullWidthType(int type) {
        return type == 7 || type == 10 || type == 4;
    }
}
