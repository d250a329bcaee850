package com.oblatia.framework.biz.control;

import android.content.Context;

import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.common.task.task.HttpRunnable;

/**
 * Base of the older controllers: runs their requests as named network tasks, each with a fresh
 * HTTP helper.
 */
public abstract class VelmefenController {

    public abstract HttpBizProtocol getHttpBizProtocol();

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
