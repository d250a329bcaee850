package com.quavolix.eco.today_sale.ui_activity;

import android.view.View;

import com.quavolix.eco.main.EcoController;
import com.oblatia.app.common.otherstatistics.AppStatisticsController;

/**
 * Same behaviour as the other right-corner handler: log the pending URI, then open it.
 */
class TodaySaleFragmentCornerClickListener implements View.OnClickListener {
    final TodaySaleFragment fragment;
    
    TodaySaleFragmentCornerClickListener(TodaySaleFragment fragment) {
        super();
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View view) {
        AppStatisticsController.getInstance().sendStatisticsToServer(this.fragment.pendingParam);
        EcoController.getInstance(this.fragment.getActivity()).openUri(this.fragment.getActivity(), this.fragment.pendingParam);
    }
}
