package com.oblatia.common.apm.core;

import com.oblatia.common.apm.controller.ApmAgent;
import com.oblatia.common.apm.controller.Config;
import com.oblatia.common.apm.db.ApmDatabase;
import com.oblatia.common.apm.db.MetricsBaseBean;
import com.oblatia.common.apm.db.dbpref.DbBean;
import com.oblatia.common.apm.db.networkpref.HttpBean;
import com.oblatia.common.apm.db.uipref.UIBean;
import com.oblatia.common.apm.db.webperf.WebViewBean;
import com.oblatia.common.apm.net.ApmSyncManager;
import com.oblatia.common.apm.util.LogUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Takes the collected metrics: each is kept in the APM database, on a worker thread, and the
 * sync manager is told that one more waits to be sent.
 */
public class ApmHelper {

    private static ApmHelper instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized ApmHelper getInstance() {
        if (instance == null) {
            instance = new ApmHelper();
        }
        return instance;
    }

    public void onEvent(final MetricsBaseBean bean) {
        if (bean == null || !Config.getInstance().isEnabled() || ApmAgent.getContext() == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ApmDatabase db = ApmDatabase.getInstance(ApmAgent.getContext());
                    if (bean instanceof HttpBean) {
                        db.httpDao().insert((HttpBean) bean);
                    } else if (bean instanceof WebViewBean) {
                        db.webViewDao().insert((WebViewBean) bean);
                    } else if (bean instanceof DbBean) {
                        db.dbDao().insertBean((DbBean) bean);
                    } else if (bean instanceof UIBean) {
                        db.uiDao().insert((UIBean) bean);
                    }
                    LogUtils.debug("apm event: " + bean);
                    ApmSyncManager.getInstance().onEventSaved();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
