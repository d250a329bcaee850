package com.quavolix.pullrefresh;

import android.view.View;

/**
 * A row of a {@link BasePtrAdapter}.
 */
public class BasePtrViewHold extends BaseViewHold {

    public BasePtrViewHold(View itemView, OnRecyclerViewItemClickListener listener) {
        super(itemView, listener);
    }

    public BasePtrViewHold(View itemView) {
        super(itemView, null);
    }
}
