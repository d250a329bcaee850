// Stand-in for the Aliyun/Qupai short-video SDK (native engine, served by no registry): one event logger per name.
package com.aliyun.log.core;

import java.util.HashMap;
import java.util.Map;

public class AliyunLoggerManager {
    private static final Map<String, AliyunLogger> loggers = new HashMap<String, AliyunLogger>();

    public static synchronized AliyunLogger getLogger(String name) {
        AliyunLogger logger = loggers.get(name);
        if (logger == null) {
            logger = new AliyunLogger(name);
            loggers.put(name, logger);
        }
        return logger;
    }
}
