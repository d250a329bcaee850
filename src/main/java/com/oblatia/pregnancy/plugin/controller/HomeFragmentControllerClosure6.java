/*
 * Background HTTP task that loads one home page list from cache or network and hands it to the
 * controller. Unless forceRefresh is set, the cached string is tried first. An empty one triggers
 * a network request, and a successful body overwrites the cache. The data, mode and network flag
 * go to access$4300; when that returns false, a HomePagerAdapterEvent built from buildHomeDataList
 * is posted instead.
 */
package com.oblatia.pregnancy.plugin.controller;

import android.content.Context;
import android.text.TextUtils;

import com.oblatia.framework.biz.util.StringToolUtils;
import com.oblatia.pregnancy.data.HomeDataRequestParam;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.task.HttpRunnable;

import de.greenrobot.event.EventBus;

class HomeFragmentControllerClosure6 extends HttpRunnable {
    final HomeFragmentController controller;
    final Context context;
    final int currentMode;
    final HomeDataRequestParam param;
    final boolean forceRefresh;

    HomeFragmentControllerClosure6(HomeFragmentController homeFragmentController, Context context, HomeDataRequestParam homeDataRequestParam, boolean forceRefresh, int currentMode) {
        this.controller = homeFragmentController;
        this.context = context;
        this.param = homeDataRequestParam;
        this.forceRefresh = forceRefresh;
        this.currentMode = currentMode;
    }

    @Override
    public void run() {
        try {
            this.controller.refreshAdPosition();
            // The key is the mode subtitle followed by the page position, so a subtitle S at
            // position 3 gives "S3".
            String cacheKey = TextUtils.concat(new CharSequence[]{this.controller.mHomeFragmentManager.getModeSubTitle(this.context), String.valueOf(this.param.getPosition())}).toString();
            boolean fromNetwork = false;
            String data = null;
            if (!this.forceRefresh) {
                data = this.controller.mHomeFragmentManager.getString(cacheKey);
            }
            if (StringToolUtils.isEmpty(data)) {
                fromNetwork = true;
                HttpResult result = this.controller.mHomeFragmentManager.requestHomeList(getHttpHelper(), this.controller.mHomeFragmentManager.getCurrentMode(), this.param.getInfo());
                if (result == null || !result.isSuccess()) {
                    // A failed request falls back to the cached string even when forceRefresh
                    // skipped it, and resets fromNetwork to false.
                    fromNetwork = false;
                    data = this.controller.mHomeFragmentManager.getString(cacheKey);
                } else {
                    data = String.valueOf(result.getResult());
                    this.controller.mHomeFragmentManager.saveString(cacheKey, data);
                }
            }
            if (!HomeFragmentController.access$4300(this.controller, this.param, data, this.currentMode, fromNetwork)) {
                // buildHomeDataList receives true only when the current mode is 1.
                EventBus.getDefault().post(new HomeFragmentController.HomePagerAdapterEvent(this.controller.mHomeFragmentManager.buildHomeDataList(this.controller.mHomeFragmentManager.getCurrentMode() == 1, this.param.getPosition()), this.param, null, null, null, this.currentMode));
            }
        } catch (Exception e) {
            // Any exception only prints its stack trace, so that run posts no event.
            e.printStackTrace();
        }
    }
}
