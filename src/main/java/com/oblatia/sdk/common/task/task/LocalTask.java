package com.oblatia.sdk.common.task.task;

/**
 * A task of local work (files, database); it runs on the local threads.
 */
public class LocalTask extends CmpTask {

    public LocalTask(String name, String group, Runnable runnable) {
        super(name, group, runnable);
    }
}
