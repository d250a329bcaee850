package com.oblatia.framework.biz.control;

import android.content.Context;

import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.http.CommonProtocolHelper;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.common.task.task.HttpRunnable;

/**
 * Base of the older controllers: runs their requests as named network tasks, each with a fresh
 * HTTP helper.
 */
public class VelmefenController {

    /**
     * The protocol of the controller's requests: the framework's common one unless a controller
     * gives its own.
     */
    public HttpBizProtocol getHttpBizProtocol() {
        return CommonProtocolHelper.createProtocol(getContext(), new CommonProtocolHelper.CommonProtocol(getContext()));
    }

    public Context getContext() {
        return QuavolixFramework.getContext();
    }

    public HttpHelper getHttpHelper() {
        return new HttpHelper();
    }

    /**
     * Runs the task on the task manager's network threads under the name.
     */
    public void submitNetworkTask(String name, HttpRunnable runnable) {
        TaskManager.getInstance().submit(name, runnable);
    }
}
