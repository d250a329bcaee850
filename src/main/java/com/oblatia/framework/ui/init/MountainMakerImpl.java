/*
 * Backs the SDK's IMountainMaker with framework statics: getHost is a direct read of the shared
 * HostConfig.hostMap, and submitTask passes its group, name and runnable unchanged to the
 * TaskManager singleton.
 */
package com.oblatia.framework.ui.init;

import com.oblatia.framework.http.host.HostConfig;
import com.oblatia.sdk.common.http.mountain.IMountainMaker;
import com.oblatia.sdk.common.task.TaskManager;

/**
 * Resolves hosts through HostConfig and runs tasks on TaskManager.
 */
public class MountainMakerImpl implements IMountainMaker {

    @Override
    public String getHost(String key) {
        return HostConfig.hostMap.get(key);
    }

    @Override
    public void submitTask(String group, String name, Runnable runnable) {
        TaskManager.getInstance().submit(group, name, runnable);
    }
}
