package com.oblatia.common.apm.net;

import android.content.Context;
import android.util.Base64;

import com.oblatia.common.apm.ApmProxyImpl;
import com.oblatia.common.apm.Constant;
import com.oblatia.common.apm.controller.Config;
import com.oblatia.common.apm.db.ApmDatabase;
import com.oblatia.common.apm.db.MetricsBaseBean;
import com.oblatia.common.apm.db.dbpref.DbBean;
import com.oblatia.common.apm.db.networkpref.HttpBean;
import com.oblatia.common.apm.db.uipref.UIBean;
import com.oblatia.common.apm.db.webperf.WebViewBean;
import com.oblatia.common.apm.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.zip.GZIPOutputStream;

/**
 * Sends the kept metrics: when enough have gathered (Config's sync count) or the sync interval
 * has passed. They go over the app's TCP channel (gzipped, Base64) when Config says so, else as
 * JSON to the APM server; sent metrics are deleted.
 */
public class ApmSyncManager {

    private static ApmSyncManager instance;

    private Context context;
    private long lastSync;
    private boolean syncing;

    public static synchronized ApmSyncManager getInstance() {
        if (instance == null) {
            instance = new ApmSyncManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        this.lastSync = System.currentTimeMillis();
    }

    /** A metric was kept; runs on the worker thread of ApmHelper. */
    public void onEventSaved() {
        if (context == null || syncing) {
            return;
        }
        Config config = Config.getInstance();
        ApmDatabase db = ApmDatabase.getInstance(context);
        int count = db.httpDao().count2() + db.webViewDao().count3() + db.dbDao().countBeans();
        if (count >= config.getSyncCount() || System.currentTimeMillis() - lastSync >= config.getSyncInterval()) {
            sync(db);
        }
    }

    private static JSONArray rows(List<? extends MetricsBaseBean> beans) {
        JSONArray array = new JSONArray();
        for (MetricsBaseBean bean : beans) {
            JSONArray row = new JSONArray();
            for (Object value : bean.getData()) {
                row.put(value);
            }
            array.put(row);
        }
        return array;
    }

    private void sync(ApmDatabase db) {
        syncing = true;
        try {
            List<HttpBean> http = db.httpDao().getAll();
            List<WebViewBean> web = db.webViewDao().getAll();
            List<DbBean> dbs = db.dbDao().getAllBeans();
            List<UIBean> ui = db.uiDao().getAll();
            ApmProxyImpl proxy = new ApmProxyImpl();
            JSONObject payload = new JSONObject();
            payload.put("app_id", Config.getInstance().getAppId());
            payload.put("client", proxy.getClient());
            payload.put("uid", proxy.getUid());
            payload.put("platform", "android");
            payload.put("version", Constant.VERSION);
            payload.put("http", rows(http));
            payload.put("webview", rows(web));
            payload.put("db", rows(dbs));
            payload.put("ui", rows(ui));
            boolean sent;
            if (Config.getInstance().isUseTcp()) {
                sent = proxy.sendMessage(compress(payload.toString())) >= 0;
            } else {
                sent = ApmHttp.request(Constant.getServerUrl() + "/apm/upload", payload.toString()) != null;
            }
            if (sent) {
                for (HttpBean bean : http) {
                    db.httpDao().delete(bean);
                }
                for (WebViewBean bean : web) {
                    db.webViewDao().delete(bean);
                }
                for (DbBean bean : dbs) {
                    db.dbDao().deleteBean(bean);
                }
                for (UIBean bean : ui) {
                    db.uiDao().delete(bean);
                }
                lastSync = System.currentTimeMillis();
                LogUtils.debug("apm sync: " + (http.size() + web.size() + dbs.size() + ui.size()) + " metrics sent");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            syncing = false;
        }
    }

    private static String compress(String text) throws java.io.IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(bytes);
        gzip.write(text.getBytes("UTF-8"));
        gzip.close();
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }
}
