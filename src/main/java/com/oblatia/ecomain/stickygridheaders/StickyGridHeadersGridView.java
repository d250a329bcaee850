package com.oblatia.ecomain.stickygridheaders;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.widget.GridView;

/**
 * The grid of a pull to refresh grid page, whose adapter may group its items under headers
 * ({@link StickyGridHeadersBaseAdapter}).
 */
public class StickyGridHeadersGridView extends GridView {

    public StickyGridHeadersGridView(Context context) {
        super(context);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The context menu info of the item long-pressed (for the pull to refresh wrapper). */
    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return super.getContextMenuInfo();
    }
}
