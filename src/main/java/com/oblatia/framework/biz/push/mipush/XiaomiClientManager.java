/*
 * Keeps the Context passed to register and drives MiPushClient with it. Registration happens only
 * in the app's main process, alias binding replaces any old aliases with the user id, and
 * unregister undoes registration. register must come first, because setAlias, unregister and
 * isMainProcess all read the stored context.
 */
package com.oblatia.framework.biz.push.mipush;

import android.app.ActivityManager;
import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.Iterator;
import java.util.List;

/**
 * 小米推送客户端管理
 */

public class XiaomiClientManager {

    private Context context;

    private XiaomiClientManager() {
    }

    static class Holder {
        static XiaomiClientManager instance = new XiaomiClientManager();
    }

    public static XiaomiClientManager getInstance() {
        return Holder.instance;
    }

    public void register(Context context, String appId, String appKey) {
        // Stored before isMainProcess runs, because that method reads this field rather than the
        // parameter.
        this.context = context;
        // 仅在主进程中注册push服务
        if (isMainProcess()) {
            MiPushClient.registerPush(context, appId, appKey);
        }
    }

    public void setAlias(long userId) {
        // Example: with aliases ["7"] and userId 42, "7" is unset and then "42" is set; with
        // ["42"] nothing changes. A null list skips the unset loop.
        List<String> alias = MiPushClient.getAllAlias(this.context);
        String uid = String.valueOf(userId);
        if (null != alias && alias.contains(uid)) {
            // 别名已存在，不处理
        } else {
            // 设置别名
            if (null != alias) {
                for (String old : alias) {
                    MiPushClient.unsetAlias(this.context, old, "");
                }
            }
            MiPushClient.setAlias(this.context, uid, "");
        }
    }

    public void unregister() {
        MiPushClient.unregisterPush(context);
    }

    /**
     * Returns true only when a running process has this process's pid and a name equal to the
     * package name, which is Android's default main process name. A process with a suffixed name
     * such as package:push returns false.
     */
    private boolean isMainProcess() {
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List runningProcesses = manager.getRunningAppProcesses();
        String mainProcessName = context
                .getPackageName();
        int myPid = android.os.Process.myPid();
        Iterator ir = runningProcesses.iterator();
        while (ir.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) ir
                    .next();
            if ((info.pid == myPid) && (mainProcessName.equals(info.processName))) {
                return true;
            }
        }
        return false;
    }
}
