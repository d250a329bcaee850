/*
 * Uploads Kucun statistics for one ADPositionModel with the platform app ID, then posts message 6
 * so the handler runs the next Kucun step. model is what gets uploaded, while adPositionModel is
 * what the handler unmarks on success.
 */
package com.quavolix.adsdk;

import com.quavolix.adsdk.model.ADPositionModel;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.task.HttpRunnable;
import com.oblatia.sdk.core.LogUtils;

class KucunStaticsRunnable extends HttpRunnable {
    final ADController controller;
    final ADPositionModel model;
    final ADPositionModel adPositionModel;

    KucunStaticsRunnable(ADController controller, ADPositionModel model,
                         ADPositionModel adPositionModel) {
        this.controller = controller;
        this.model = model;
        this.adPositionModel = adPositionModel;
    }

    @Override
    public void run() {
        try {
            HttpHelper mHttpHelper = new HttpHelper();
            HttpResult<?> ret = controller.mADManager.postKucunADStatics(mHttpHelper, model,
                    controller.adGlobalConfig.getPlatFormAppId());
            if (!ret.isSuccess()) {
                LogUtils.e("上传统计失败!!");
                // A null object tells the handler to keep the page mark and just continue.
                controller.handler.sendMessage(controller.handler.obtainMessage(6, null));
            } else {
                controller.handler.sendMessage(controller.handler.obtainMessage(6, adPositionModel));
            }
        } catch (Exception e) {
            // If the post throws, no message 6 is sent, so continueDoKucun is not reached from
            // this run.
            e.printStackTrace();
        }
    }
}
