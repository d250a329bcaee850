/*
 * Popup dismiss listener that records the analytics event jhy-gb through AnalysisClickAgent only
 * while the controller's isLuckyBagVisible flag is set. A dismissal with the flag cleared records
 * nothing.
 */
package com.oblatia.pregnancy.plugin.controller;

import android.widget.PopupWindow;

import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;

class HomeFragmentControllerClosure4 implements PopupWindow.OnDismissListener {
    final HomeFragmentController controller;

    HomeFragmentControllerClosure4(HomeFragmentController homeFragmentController) {
        this.controller = homeFragmentController;
    }

    @Override
    public void onDismiss() {
        if (this.controller.isLuckyBagVisible) {
            AnalysisClickAgent.onEvent(PregnancyHomeApp.getAppContext(), "jhy-gb");
        }
    }
}
