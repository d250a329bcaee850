package com.oblatia.common.apm.net;

import android.content.Context;

import com.oblatia.common.apm.Constant;
import com.oblatia.common.apm.controller.Config;
import com.oblatia.common.apm.util.LogUtils;

import org.json.JSONObject;

/**
 * Asks the APM server, once at start, whether this app shall collect and how often it shall send:
 * {"enable": bool, "sync_count": n, "sync_interval": seconds}. Without an answer the defaults of
 * Config hold.
 */
public class ApmConfigManager {

    private static ApmConfigManager instance;

    public static synchronized ApmConfigManager getInstance() {
        if (instance == null) {
            instance = new ApmConfigManager();
        }
        return instance;
    }

    public void init(Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = Constant.getServerUrl() + "/apm/config?app_id=" + Config.getInstance().getAppId();
                String answer = ApmHttp.request(url, null);
                if (answer == null) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(answer);
                    Config config = Config.getInstance();
                    config.setEnabled(json.optBoolean("enable", config.isEnabled()));
                    config.setSyncCount(json.optInt("sync_count", config.getSyncCount()));
                    long interval = json.optLong("sync_interval", 0);
                    if (interval > 0) {
                        config.setSyncInterval(interval * Constant.SECOND_MS);
                    }
                    LogUtils.debug("apm config: " + answer);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "apm-config").start();
    }
}
