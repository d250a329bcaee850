package com.oblatia.sdk.common.task.task;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a task: a {@link NetworkTask} for an {@link HttpRunnable}, else a {@link LocalTask}.
 */
public class TaskBuilder {

    private final String group;
    private final String name;
    private final Runnable runnable;
    private boolean serial;
    private boolean async = true;
    private int priority;
    private final List<TaskMiniExt> exts = new ArrayList<TaskMiniExt>();

    public TaskBuilder(String group, String name, Runnable runnable) {
        this.group = group;
        this.name = name;
        this.runnable = runnable;
    }

    public TaskBuilder setSerial(boolean serial) {
        this.serial = serial;
        return this;
    }

    public TaskBuilder setAsync(boolean async) {
        this.async = async;
        return this;
    }

    public TaskBuilder setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    /** Sets the one hook of the task. */
    public TaskBuilder setTaskExt(TaskMiniExt ext) {
        exts.clear();
        if (ext != null) exts.add(ext);
        return this;
    }

    public TaskBuilder addExt(TaskMiniExt ext) {
        if (ext != null) exts.add(ext);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends CmpTask> T build() {
        CmpTask task = runnable instanceof HttpRunnable
                ? new NetworkTask(name, group, runnable)
                : new LocalTask(name, group, runnable);
        task.setSerial(serial);
        task.setAsync(async);
        task.setPriority(priority);
        for (TaskMiniExt ext : exts) task.addExt(ext);
        return (T) task;
    }
}
