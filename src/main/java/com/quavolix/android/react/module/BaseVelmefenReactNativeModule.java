/*
 * Base for modules that are not bound to one view. Each lookup receives the instance hash code as
 * a string, finds the ReactView through ReactLoader.getView, and takes the activity from that
 * view's context. UI work goes through UiThreadUtil, so it does not depend on a current activity.
 * Task submission mirrors BaseVelmefenReactModule: everything goes to the TaskManager singleton
 * tagged with a per-instance uniqueId of class name plus random double.
 */
package com.quavolix.android.react.module;

import android.app.Activity;
import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.UiThreadUtil;
import com.quavolix.android.react.ReactLoader;
import com.quavolix.android.react.ui.VelmefenReactActivity;
import com.quavolix.android.react.view.ReactView;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.common.task.task.CmpTask;
import com.oblatia.sdk.common.task.task.NetworkTask;
import com.oblatia.sdk.common.task.task.TaskBuilder;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

public abstract  class BaseVelmefenReactNativeModule extends AMYReactBaseJavaDataModule {
    protected final String uniqueId = getClass().getSimpleName() + Math.random();
    protected TaskManager taskManager = TaskManager.getInstance();


    public BaseVelmefenReactNativeModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Exceptions from getView are printed and turned into a null result, so callers only need a
     * null check.
     */
    protected ReactView getReactView(String instanceHashCode) {
        ReactView velmefenReactView=null;
        try {
            velmefenReactView=ReactLoader.getInstance().getView(instanceHashCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return velmefenReactView;
    }

    /**
     * These overloads only pick submitHttp or submit and whether to forward isAddQueue. All of
     * them attach uniqueId.
     */
    public void submitNetworkTask(String taskKey, HttpRunnable httpRunnable) {
        taskManager.submitHttp(taskKey, uniqueId, httpRunnable);
    }

    public void submitNetworkTask(String taskKey, boolean isAddQueue, HttpRunnable httpRunnable) {
        taskManager.submitHttp(taskKey, uniqueId, httpRunnable, isAddQueue);
    }

    public void submitRequesterTask(String taskKey, Runnable httpRunnable) {
        taskManager.submit(taskKey, uniqueId, httpRunnable);
    }

    public void submitRequesterTask(String taskKey, boolean isAddQueue, Runnable httpRunnable) {
        taskManager.submit(taskKey, uniqueId, httpRunnable, isAddQueue);
    }

    public void submitLocalTask(String taskKey, Runnable runnable) {
        taskManager.submit(taskKey, uniqueId, runnable);
    }

    public void submitLocalTask(String taskKey, boolean isAddQueue, Runnable runnable) {
        taskManager.submit(taskKey, uniqueId, runnable, isAddQueue);
    }

    public void submitLocalTask(Runnable runnable) {
        taskManager.submit(uniqueId, runnable);
    }

    public void submitTask(CmpTask task) {
        taskManager.submitTask(task);
    }

    /**
     * Builds a NetworkTask with the serial flag set, keyed by uniqueId and taskKey.
     */
    public void submitSerialNetworkTask(String taskKey, HttpRunnable runnable) {
        NetworkTask task = new TaskBuilder(uniqueId,taskKey,runnable).setSerial(true).build();
        taskManager.submitTask(task);
    }

    /**
     * Runs through UiThreadUtil even when no activity exists, unlike the activity-bound variant.
     */
    protected final void uiThread(Runnable runnable) {
        UiThreadUtil.runOnUiThread(runnable);
    }

    /**
     * Returns null when no view is registered under instanceHashCode.
     */
    protected final VelmefenReactActivity getVelmefenActivity(String instanceHashCode) {
        ReactView mReactView = getReactView(instanceHashCode);
        if (mReactView == null) {
            return null;
        }
        Context context = mReactView.getContext();
        // Any Activity context is cast to VelmefenReactActivity, so another Activity subclass throws
        // here; non-activity contexts give null.
        if (context instanceof Activity) {
            return ((VelmefenReactActivity) context);
        }
        return null;
    }

    /**
     * Application context from the loader, independent of any view or activity.
     */
    protected final Context getContext() {
        return ReactLoader.getInstance().getApplication();
    }
}
