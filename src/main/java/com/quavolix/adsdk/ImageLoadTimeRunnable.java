/*
 * Reports one ADImageLoadInfo measurement to the server through ADManager and only logs whether
 * the post succeeded. Nothing is retried or sent back to the handler.
 */
package com.quavolix.adsdk;

import com.quavolix.adsdk.model.ADImageLoadInfo;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.task.HttpRunnable;
import com.oblatia.sdk.core.LogUtils;

class ImageLoadTimeRunnable extends HttpRunnable {
    final ADController controller;
    final ADImageLoadInfo adImageLoadInfo;

    ImageLoadTimeRunnable(ADController controller, ADImageLoadInfo adImageLoadInfo) {
        this.controller = controller;
        this.adImageLoadInfo = adImageLoadInfo;
    }

    @Override
    public void run() {
        HttpHelper mHttpHelper = new HttpHelper();
        HttpResult<?> ret = controller.mADManager.postADImageLoadTime(mHttpHelper, adImageLoadInfo);
        // ret is used without a null check and outside any try, so postADImageLoadTime must return
        // a result.
        if (ret.isSuccess()) {
            LogUtils.d("ADController", "统计下载成功:" + adImageLoadInfo.toString());
        } else {
            LogUtils.d("ADController", "统计下载失败:" + adImageLoadInfo.toString());
        }
    }
}
