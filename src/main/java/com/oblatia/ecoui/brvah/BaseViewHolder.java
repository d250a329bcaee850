package com.oblatia.ecoui.brvah;

import android.view.View;

/**
 * The holder of the eco quick adapters (the quick-adapter library's holder).
 */
public class BaseViewHolder extends com.chad.library.adapter.base.BaseViewHolder {

    public BaseViewHolder(View view) {
        super(view);
    }
}
