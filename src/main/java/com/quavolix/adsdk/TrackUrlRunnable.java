/*
 * Calls one tracking URL through ADManager and removes it from the Liebao cache on success; on
 * failure the URL stays cached.
 */
package com.quavolix.adsdk;

import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.task.HttpRunnable;

class TrackUrlRunnable extends HttpRunnable {
    final ADController controller;
    final String url;

    TrackUrlRunnable(ADController controller, String url) {
        this.controller = controller;
        this.url = url;
    }

    @Override
    public void run() {
        HttpHelper mHttpHelper = new HttpHelper();
        // ret is used unchecked, so callTrackUrl must not return null.
        HttpResult<?> ret = controller.mADManager.callTrackUrl(mHttpHelper, url);
        if (ret.isSuccess()) {// 如果调用成功就从cache中删除
            controller.mADCacheManager.removeFromLiebaoCache(url);
        }
    }
}
