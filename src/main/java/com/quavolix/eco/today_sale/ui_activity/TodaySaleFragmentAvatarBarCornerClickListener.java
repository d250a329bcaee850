package com.quavolix.eco.today_sale.ui_activity;

import android.view.View;

import com.quavolix.eco.main.EcoController;
import com.oblatia.app.common.otherstatistics.AppStatisticsController;

/**
 * Click handler for the title bar's right-corner entry: logs the pending URI, then opens it.
 */
class TodaySaleFragmentAvatarBarCornerClickListener implements View.OnClickListener {
    final TodaySaleFragment fragment;
    
    TodaySaleFragmentAvatarBarCornerClickListener(TodaySaleFragment fragment) {
        super();
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View view) {
        // Recording comes before opening so the click is counted even if navigation fails.
        AppStatisticsController.getInstance().sendStatisticsToServer(this.fragment.pendingParam);
        EcoController.getInstance(this.fragment.getActivity()).openUri(this.fragment.getActivity(), this.fragment.pendingParam);
    }
}
