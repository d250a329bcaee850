/*
 * Dispatches messages from the SDK's background runnables on the looper thread this handler was
 * created on, turning each msg.what code into a call on ADController or its cache manager. Codes 1
 * and 2 end an ad request through the TaskModel's listener, 3 and 4 record native impressions and
 * clicks, 5, 6 and 9 drive the Kucun statistics steps, 7 stores the statistics position list and 8
 * replaces one ad position's caches. Any other code is ignored.
 */
package com.quavolix.adsdk;

import android.os.Handler;
import android.os.Message;

import com.quavolix.adsdk.inmobi.NativeAdQueue;
import com.quavolix.adsdk.model.ADModel;
import com.quavolix.adsdk.model.ADPositionModel;
import com.quavolix.adsdk.model.TaskModel;
import com.oblatia.sdk.core.LogUtils;

import java.util.HashMap;
import java.util.List;

class AdMessageHandler extends Handler {
    final ADController controller;

    AdMessageHandler(ADController controller) {
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                TaskModel taskModel = (TaskModel) msg.obj;
                // Filtering runs before the listener, so onComplete only sees taskModel.map after
                // handleADFilter has had it.
                controller.handleADFilter(taskModel);
                if (taskModel.mListener != null) {
                    taskModel.mListener.onComplete(taskModel.map);
                }
                break;
            case 2:
                TaskModel taskModel2 = (TaskModel) msg.obj;
                if (taskModel2.mListener != null) {
                    // The failure callback always gets an empty message, so no cause is passed on.
                    taskModel2.mListener.onFail("");
                }
                break;
            case 3:
                ADModel admodel = (ADModel) msg.obj;
                NativeAdQueue.recordImpression(admodel.namespace, admodel.jsshow, new HashMap<>());
                break;
            case 4:
                ADModel admodel1 = (ADModel) msg.obj;
                NativeAdQueue.recordClick(admodel1.namespace, admodel1.jsshow, new HashMap<>());
                break;
            case 5:
                ADPositionModel adPositionModel = (ADPositionModel) msg.obj;
                controller.handleCheckNeedToPostKucunStatics(adPositionModel);
                break;
            case 6:
                ADPositionModel adPositionModel2 = (ADPositionModel) msg.obj;
                if (adPositionModel2 != null) {
                    // A null object comes from a failed Kucun upload, so the page mark is kept.
                    // continueDoKucun runs in both cases, so the sequence moves on either way.
                    controller.mADCacheManager.removeMarkADPage(adPositionModel2);
                }
                controller.continueDoKucun();
                break;
            case 7:
                List<ADPositionModel> list = (List<ADPositionModel>) msg.obj;
                controller.mADCacheManager.saveADListForStatics(list);
                break;
            case 8:
                List<ADModel> models = (List<ADModel>) msg.obj;
                int ad_Id = msg.arg1;
                // arg1 holds the ad position ID. Its cache is cleared before the add, so entries
                // from an earlier sync for the same ID are replaced rather than merged. The ID
                // cache follows the same clear-then-add order.
                controller.mADCacheManager.clearADCache(ad_Id);
                LogUtils.d("ADController", "清除广告位ID缓存：" + ad_Id);
                controller.mADCacheManager.addADListToCache(ad_Id, models);
                LogUtils.d("ADController", "添加新的广告位ID缓存：" + ad_Id);
                controller.mADCacheManager.clearADCacheIds(ad_Id);
                controller.mADCacheManager.addADListToCacheIds(ad_Id, models);
                controller.mADCacheManager.addToLiebaoCache(models);
                LogUtils.d("ADController", "ad sync list size:" + models.size());
                break;
            case 9:
                controller.continueDoKucun();
                break;
            default:
        }
    }
}
