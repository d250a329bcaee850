package com.oblatia.framework.ui.base;

import android.content.Context;

import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.http.CommonProtocolHelper;
import com.oblatia.framework.requester.Requester;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.task.TaskManager;

/**
 * Base of the modules' controllers: runs their network and local jobs on the task manager, and
 * builds requests with the module's protocol (its headers and base address).
 */
public abstract class VelmefenController {
    private static final String SERIAL_NETWORK_GROUP = "serial_network_task";

    /**
     * The protocol of this module's requests: the framework's common one unless the module's
     * controller gives its own.
     */
    public HttpBizProtocol getHttpBizProtocol() {
        Context context = QuavolixFramework.getContext();
        return CommonProtocolHelper.createProtocol(context, new CommonProtocolHelper.CommonProtocol(context));
    }

    /** A new HTTP helper for a request made outside a task's own helper. */
    public HttpHelper getHttpHelper() {
        return new HttpHelper();
    }

    /** The module's requester, when it has one. */
    public Requester requester() {
        return null;
    }

    /** An implementation of the api interface that sends its requests through the requester. */
    public <T> T callRequester(Class<T> api) {
        Requester r = requester();
        return r == null ? null : r.create(api, getHttpBizProtocol());
    }

    /** Runs a job that calls the network, in the background, under the name. */
    public void submitNetworkTask(String name, Runnable runnable) {
        TaskManager.getInstance().submit(name, runnable);
    }

    /**
     * Runs a job that calls the network under the name; with addQueue it waits for the earlier
     * queued jobs of the same name.
     */
    public void submitNetworkTask(String name, boolean addQueue, Runnable runnable) {
        TaskManager.getInstance().submit(name, name, runnable, addQueue);
    }

    /** Runs a job under the name; with addQueue it waits for the earlier queued jobs of the name. */
    public void submitTask(String name, boolean addQueue, Runnable runnable) {
        TaskManager.getInstance().submit(name, name, runnable, addQueue);
    }

    /** Runs a network job after every earlier job sent this way, one at a time. */
    public void submitSerialNetworkTask(String name, Runnable runnable) {
        TaskManager.getInstance().submit(name, SERIAL_NETWORK_GROUP, runnable, true);
    }

    /** Runs a local job under the name; with addQueue after the earlier queued ones of the name. */
    public void submitLocalTask(String name, boolean addQueue, Runnable runnable) {
        TaskManager.getInstance().submit(name, name, runnable, addQueue);
    }

    /** Runs a local job (files, database), in the background, under the name. */
    public void submitLocalTask(String name, Runnable runnable) {
        TaskManager.getInstance().submit(name, runnable);
    }
}
