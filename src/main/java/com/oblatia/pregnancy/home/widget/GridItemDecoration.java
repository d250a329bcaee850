package com.oblatia.pregnancy.home.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.oblatia.sdk.core.DeviceUtils;

/**
 * 网格的间距（dp）：VERTICAL 方向加上下间距，HORIZONTAL 方向加左右间距；最外一圈用边距
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final Context context;
    private final int orientation;
    private int verticalSpacing;
    private int horizontalSpacing;
    private int edgeSpacing;

    public GridItemDecoration(Context context, int orientation) {
        this.context = context;
        this.orientation = orientation;
    }

    public void setVerticalSpacing(int dp) {
        this.verticalSpacing = DeviceUtils.dp2px(context, dp);
    }

    public void setHorizontalSpacing(int dp) {
        this.horizontalSpacing = DeviceUtils.dp2px(context, dp);
    }

    /**
     * 本方向上的间距
     */
    public void setSpacing(int dp) {
        if (orientation == RecyclerView.VERTICAL) {
            setVerticalSpacing(dp);
        } else {
            setHorizontalSpacing(dp);
        }
    }

    public void setEdgeSpacing(int dp) {
        this.edgeSpacing = DeviceUtils.dp2px(context, dp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int spanCount = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        if (orientation == RecyclerView.VERTICAL) {
            outRect.top = position < spanCount ? edgeSpacing : verticalSpacing / 2;
            outRect.bottom = verticalSpacing / 2;
        } else {
            outRect.left = column == 0 ? edgeSpacing : horizontalSpacing / 2;
            outRect.right = column == spanCount - 1 ? edgeSpacing : horizontalSpacing / 2;
        }
    }
}
