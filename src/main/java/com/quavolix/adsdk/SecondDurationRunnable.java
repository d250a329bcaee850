/*
 * Fetches the restart ad settings from the server and stores the restart interval and show limit
 * through the cache manager, using the controller's context. A null or failed result, a null model
 * or an exception before the save skips saving.
 */
package com.quavolix.adsdk;

import com.quavolix.adsdk.model.ADConfigModel;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.task.HttpRunnable;

class SecondDurationRunnable extends HttpRunnable {
    final ADController controller;

    SecondDurationRunnable(ADController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        try {
            HttpHelper mHttpHelper = new HttpHelper();
            HttpResult<ADConfigModel> result = controller.mADManager
                    .requestADSecondDuration(mHttpHelper);
            // Both the result and its payload are checked, since either may be null.
            if (result != null && result.isSuccess()) {
                ADConfigModel adConfigModel = result.getResult();
                if (adConfigModel != null) {
                    controller.mADCacheManager.saveADSecondDuration(
                            controller.mContext,
                            adConfigModel.getRestart_ad_interval(),
                            adConfigModel.getRestart_ad_show_limit());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
