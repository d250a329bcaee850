package com.quavolix.pullrefresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The list inside a {@link PtrRecyclerViewFrameLayout}.
 */
public class PtrRecyclerView extends RecyclerView {

    public PtrRecyclerView(Context context) {
        super(context);
    }

    public PtrRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Scrolls so the item is shown. */
    public void moveToPosition(int position) {
        if (position >= 0) scrollToPosition(position);
    }
}
