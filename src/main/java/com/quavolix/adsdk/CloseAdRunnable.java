/*
 * Sends a close report for one ADModel through the controller's ADManager; the returned value is
 * not checked and nothing is posted back.
 */
package com.quavolix.adsdk;

import com.quavolix.adsdk.model.ADModel;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.task.task.HttpRunnable;

class CloseAdRunnable extends HttpRunnable {
    final ADController controller;
    final ADModel adModel;

    CloseAdRunnable(ADController controller, ADModel adModel) {
        this.controller = controller;
        this.adModel = adModel;
    }

    @Override
    public void run() {
        HttpHelper helper = new HttpHelper();
        controller.mADManager.postCloseAD(helper, adModel);
    }
}
