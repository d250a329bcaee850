package com.oblatia.framework.statistics.apm.net;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps performance (APM) records and sends them to the server named by the system property
 * "apm.server", on a background thread. Without a server the records stay queued.
 */
public class ApmSyncManager {
    private static final String TAG = "ApmSyncManager";
    private static final int MAX_PENDING = 500;
    private static final ApmSyncManager INSTANCE = new ApmSyncManager();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final List<JSONObject> pending = new ArrayList<JSONObject>();
    private Context context;

    public static ApmSyncManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public void add(JSONObject record) {
        synchronized (pending) {
            pending.add(record);
            if (pending.size() > MAX_PENDING) {
                pending.remove(0);
            }
        }
    }

    public void sync(Context context) {
        if (this.context == null) {
            init(context);
        }
        final String server = System.getProperty("apm.server");
        if (server == null || server.length() == 0) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                List<JSONObject> records;
                synchronized (pending) {
                    records = new ArrayList<JSONObject>(pending);
                    pending.clear();
                }
                if (records.isEmpty()) {
                    return;
                }
                if (!post(server, new JSONArray(records).toString())) {
                    synchronized (pending) {
                        pending.addAll(0, records);
                    }
                }
            }
        });
    }

    private static boolean post(String server, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(server).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            int code = connection.getResponseCode();
            return code >= 200 && code < 300;
        } catch (Exception e) {
            Log.w(TAG, "sync failed: " + e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
