package com.oblatia.sdk.common.task.task;

/**
 * A task that does network work; it runs on the network threads.
 */
public class NetworkTask extends CmpTask {

    public NetworkTask(String name, String group, Runnable runnable) {
        super(name, group, runnable);
    }

    @Override
    public NetworkTask setPriority(int priority) {
        super.setPriority(priority);
        return this;
    }
}
