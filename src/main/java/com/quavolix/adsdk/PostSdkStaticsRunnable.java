/*
 * Posts an SDK statistics event for one ADModel and ACTION through ADManager and logs the ad ID
 * and position on success. Failures are silent, and nothing goes back to the handler.
 */
package com.quavolix.adsdk;

import com.quavolix.adsdk.model.ACTION;
import com.quavolix.adsdk.model.ADModel;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.task.HttpRunnable;
import com.oblatia.sdk.core.LogUtils;

class PostSdkStaticsRunnable extends HttpRunnable {
    final ADController controller;
    final ADModel adModel;
    final ACTION action;

    PostSdkStaticsRunnable(ADController controller, ADModel adModel, ACTION action) {
        this.controller = controller;
        this.adModel = adModel;
        this.action = action;
    }

    @Override
    public void run() {
        HttpHelper mHttpHelper = new HttpHelper();
        HttpResult<?> ret = controller.mADManager.postSDKStatics(mHttpHelper, adModel, action);
        // ret must be non-null, since it is used unchecked.
        if (ret.isSuccess()) {// 如果调用成功
            LogUtils.d("ADController",
                    "postSDKStatics success：" + adModel.id + "--广告位ID：" + adModel.position);
        }
    }
}
