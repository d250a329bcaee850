package com.oblatia.sdk.common.task.task;

/**
 * Hooks around one task, called on the main thread: before it runs and after it has run.
 */
public abstract class TaskMiniExt {

    public void onPreExecute(CmpTask task) {
    }

    public void onPostExecute(CmpTask task) {
    }

    public void onTaskStart(CmpTask task) {
    }

    public void onTaskFinish(CmpTask task) {
    }
}
