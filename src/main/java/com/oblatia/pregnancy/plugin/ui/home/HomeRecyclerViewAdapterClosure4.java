/*
 * Logs the 'home-ss' event and starts the global search screen. The text shown in the held
 * ViewHolder's searchHintView is passed as its start argument.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.pregnancy.plugin.ui.home.search.GlobalSearchActivity;

class HomeRecyclerViewAdapterClosure4 implements View.OnClickListener {
    final HomeRecyclerViewAdapter adapter;
    final HomeRecyclerViewAdapter.ViewHolder holder;

    HomeRecyclerViewAdapterClosure4(HomeRecyclerViewAdapter adapter, HomeRecyclerViewAdapter.ViewHolder viewHolder) {
        this.adapter = adapter;
        this.holder = viewHolder;
    }

    public void onClick(View v) {
        AnalysisClickAgent.onEvent(this.adapter.context, "home-ss");
        // The text is read at tap time, so a hint changed after binding is the one passed on.
        GlobalSearchActivity.start(this.adapter.context, holder.searchHintView.getText().toString());
    }
}
