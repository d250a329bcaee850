/*
 * A LinearLayoutManager with the same switch: setScrollEnabled(false) makes canScrollVertically
 * return false, so vertical scrolling stops while the flag is off.
 */
package com.oblatia.ecomain.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class EcoLinearLayoutManager extends LinearLayoutManager {

    private boolean scrollEnabled = true;


    public EcoLinearLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean flag){
        this.scrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {//关键点
        return scrollEnabled && super.canScrollVertically();
    }

}
