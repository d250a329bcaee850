/*
 * Base for modules bound to one ReactView inside the current VelmefenReactActivity. The view is
 * picked by comparing each view's hashCode with the mHashCode fixed at construction. Background
 * work goes to the shared TaskManager singleton, and every submission is tagged with this
 * instance's uniqueId. uiThread and getVelmefenActivity both read the current activity, so with
 * none, UI work is dropped and view lookup yields null.
 */
package com.quavolix.android.react.module;

import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;
import com.quavolix.android.react.ReactLoader;
import com.quavolix.android.react.ui.VelmefenReactActivity;
import com.quavolix.android.react.view.ReactView;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.common.task.task.CmpTask;
import com.oblatia.sdk.common.task.task.NetworkTask;
import com.oblatia.sdk.common.task.task.TaskBuilder;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import java.util.List;

public abstract  class BaseVelmefenReactModule extends AMYReactBaseJavaDataModule {
    /**
     * Class simple name followed by a random double, e.g. "AMYURIParserModule0.7312…". It tags
     * every task this instance submits.
     */
    protected final String uniqueId = getClass().getSimpleName() + Math.random();
    protected TaskManager taskManager = TaskManager.getInstance();
    /**
     * Compared against ReactView.hashCode() in getReactView, and used by subclasses as their
     * callback key.
     */
    protected int mHashCode;

    public BaseVelmefenReactModule(int hashCode, ReactApplicationContext reactContext) {
        super(reactContext);
        mHashCode = hashCode;
    }

    /**
     * Returns the first non-null view whose hashCode equals mHashCode. It returns null when there
     * is no activity or no view matches.
     */
    protected ReactView getReactView() {
        if(getVelmefenActivity()!=null){
            List<ReactView> reactViews = getVelmefenActivity().getReactViews();
            for (ReactView reactView : reactViews) {
                if(reactView!=null && reactView.hashCode()==mHashCode){
                    return reactView;
                }
            }
        }
        return null;
    }

    protected final void sendEvent(String eventName, Object args) {
        ReactLoader.getInstance().emitEvent(getReactApplicationContext(), eventName, args);
    }

    /**
     * The submit overloads differ only in whether they go through submitHttp or submit, and
     * whether isAddQueue is forwarded. All of them attach uniqueId.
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
     * Builds the task with the serial flag set instead of going through submitHttp.
     */
    public void submitSerialNetworkTask(String taskKey, HttpRunnable runnable) {
        NetworkTask task = new TaskBuilder(uniqueId,taskKey,runnable).setSerial(true).build();
        taskManager.submitTask(task);
    }

    /**
     * Posts through the activity. If there is no current activity, the runnable is never run.
     */
    protected final void uiThread(Runnable runnable) {
        if (getVelmefenActivity() != null) {
            getVelmefenActivity().runOnUiThread(runnable);
        }
    }

    protected final VelmefenReactActivity getVelmefenActivity() {
        // Casts the current activity, so a current activity that is not a VelmefenReactActivity
        // throws ClassCastException.
        return (VelmefenReactActivity) ((getCurrentActivity() == null) ? null : getCurrentActivity());
    }

    /**
     * Returns the loader's Application rather than the activity, so it stays usable when no
     * activity is current.
     */
    protected final Context getContext() {
        return ReactLoader.getInstance().getApplication();
    }
}
