/*
 * A GridLayoutManager whose vertical scrolling can be switched off: while the flag is false,
 * canScrollVertically reports false whatever the orientation.
 */
package com.oblatia.ecomain.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

public class EcoGridLayoutManager extends GridLayoutManager {

    private boolean scrollEnabled = true;


    public EcoGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }


    public void setScrollEnabled(boolean enabled) {
        this.scrollEnabled = enabled;
    }

    @Override
    public boolean canScrollVertically() {//关键点
        return scrollEnabled && super.canScrollVertically();
    }

}
