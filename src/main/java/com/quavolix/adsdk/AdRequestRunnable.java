/*
 * Fetches ads for one ADRequestConfig through ADController.getAD on the thread that runs it. It
 * then packs the outcome, the listener and the request config into a TaskModel and posts it to the
 * controller's handler, which invokes the listener.
 */
package com.quavolix.adsdk;

import android.os.Message;

import com.quavolix.adsdk.model.ADModel;
import com.quavolix.adsdk.model.ADRequestConfig;
import com.quavolix.adsdk.model.TaskModel;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.task.task.HttpRunnable;

import java.util.HashMap;
import java.util.List;

class AdRequestRunnable extends HttpRunnable {
    final ADController controller;
    final ADRequestConfig adConfig;
    final OnAdListener listener;

    AdRequestRunnable(ADController controller, ADRequestConfig adConfig, OnAdListener listener) {
        this.controller = controller;
        this.adConfig = adConfig;
        this.listener = listener;
    }

    @Override
    public void run() {
        HttpHelper mHttpHelper = new HttpHelper();
        HashMap<Integer, List<ADModel>> result = controller.getAD(mHttpHelper, adConfig);
        // When the controller has no handler, the result is dropped and the listener is never
        // called.
        if (controller.handler != null) {
            // The TaskModel goes in obj and the outcome code in what; the arg fields stay unused.
            Message msg = new Message();
            TaskModel taskModel = new TaskModel();
            // A null result is posted as what 2 with an empty map, so the handler calls onFail; a
            // non-null one is what 1 and reaches onComplete.
            if (result == null) {
                taskModel.map = new HashMap<>();
                taskModel.mListener = listener;
                taskModel.mAdid = adConfig.getAd_id();
                taskModel.mADRequestConfig = adConfig;
                msg.obj = taskModel;
                msg.what = 2;
            } else {
                taskModel.map = result;
                taskModel.mListener = listener;
                taskModel.mAdid = adConfig.getAd_id();
                taskModel.mADRequestConfig = adConfig;
                msg.obj = taskModel;
                msg.what = 1;
            }
            controller.handler.sendMessage(msg);
        }
    }
}
