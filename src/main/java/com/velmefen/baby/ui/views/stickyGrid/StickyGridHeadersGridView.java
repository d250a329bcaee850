package com.velmefen.baby.ui.views.stickyGrid;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 按日期分组的照片网格；组标题是否在滚动时停在顶部可以开关。
 */
public class StickyGridHeadersGridView extends GridView {

    private boolean areHeadersSticky = true;

    public StickyGridHeadersGridView(Context context) {
        super(context);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAreHeadersSticky(boolean areHeadersSticky) {
        if (this.areHeadersSticky != areHeadersSticky) {
            this.areHeadersSticky = areHeadersSticky;
            requestLayout();
        }
    }

    public boolean areHeadersSticky() {
        return areHeadersSticky;
    }
}
