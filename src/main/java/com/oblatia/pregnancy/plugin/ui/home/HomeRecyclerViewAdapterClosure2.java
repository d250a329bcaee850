/*
 * Click listener that holds the home list adapter; its onClick performs no action.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

class HomeRecyclerViewAdapterClosure2 implements View.OnClickListener {
    final HomeRecyclerViewAdapter adapter;

    HomeRecyclerViewAdapterClosure2(HomeRecyclerViewAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View v) {

    }
}
