// Stand-in for the Aliyun/Qupai short-video SDK (native engine, served by no registry): the SDK's event log. It
// sends nothing to any server; each event goes to the device log.
package com.aliyun.log.core;

import android.util.Log;

import java.util.Map;

public class AliyunLogger {
    private final String name;
    private final LogService logService = new LogService();

    AliyunLogger(String name) {
        this.name = name;
    }

    public LogService getLogService() {
        return logService;
    }

    public void pushLog(Map<String, String> args, String level, String product, String module, int event) {
        Log.d("AliYunLog", name + " " + level + " " + product + "/" + module + " event " + event
                + (args == null ? "" : " " + args));
    }
}
