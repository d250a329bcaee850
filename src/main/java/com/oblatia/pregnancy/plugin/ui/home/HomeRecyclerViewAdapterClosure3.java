/*
 * Opens a knowledge home screen from the home list. The pregnancy variant is chosen when the
 * controller's identity mode is 1, and the general one for any other mode. Either way it then logs
 * the 'jrjy-ckgd' click event against the application context.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import com.oblatia.app.common.util.Helper;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.ui.tools.KnowledgeHomeActivity;
import com.oblatia.pregnancy.plugin.ui.tools.KnowledgeHomePregnancyActivity;

class HomeRecyclerViewAdapterClosure3 implements View.OnClickListener {
    final HomeRecyclerViewAdapter adapter;

    HomeRecyclerViewAdapterClosure3(HomeRecyclerViewAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View v) {
        if(this.adapter.homeFragmentController.getIdentityMode() == 1) {
            Helper.startActivity(this.adapter.context, KnowledgeHomePregnancyActivity.class);
        } else {
            Helper.startActivity(this.adapter.context, KnowledgeHomeActivity.class);
        }

        AnalysisClickAgent.onEvent(PregnancyHomeApp.getAppContext(), "jrjy-ckgd");
    }
}
