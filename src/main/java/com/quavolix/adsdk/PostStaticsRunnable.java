/*
 * Runs ADController.handlePostStatics for one ADModel and ACTION with a new HttpHelper. All
 * statistics handling, including failure handling, is left to the controller.
 */
package com.quavolix.adsdk;

import com.quavolix.adsdk.model.ACTION;
import com.quavolix.adsdk.model.ADModel;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.task.task.HttpRunnable;

class PostStaticsRunnable extends HttpRunnable {
    final ADController controller;
    final ADModel adModel;
    final ACTION action;

    PostStaticsRunnable(ADController controller, ADModel adModel, ACTION action) {
        this.controller = controller;
        this.adModel = adModel;
        this.action = action;
    }

    @Override
    public void run() {
        HttpHelper mHttpHelper = new HttpHelper();
        controller.handlePostStatics(mHttpHelper, adModel, action);
    }
}
