/*
 * Requests the ad positions used for statistics for the configured platform app ID. When the call
 * succeeds with a non-null list, it posts the list to the controller's handler as message 7 to be
 * saved by the cache manager.
 */
package com.quavolix.adsdk;

import com.quavolix.adsdk.model.ADPositionModel;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.task.HttpRunnable;

import java.util.List;

class AdStaticsListRunnable extends HttpRunnable {
    final ADController controller;

    AdStaticsListRunnable(ADController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        try {
            HttpHelper mHttpHelper = new HttpHelper();
            HttpResult<List<ADPositionModel>> result = controller.mADManager
                    .requestADListForStatics(mHttpHelper,
                            controller.adGlobalConfig.getPlatFormAppId());
            if (result != null && result.isSuccess()) {
                List<ADPositionModel> list = result.getResult();
                if (list != null) {
                    controller.handler.sendMessage(controller.handler.obtainMessage(7, list));
                }
            }
        } catch (Exception e) {
            // Any exception, including one from a null handler, is printed and the list is dropped
            // with no retry.
            e.printStackTrace();
        }
    }
}
