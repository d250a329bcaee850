package com.oblatia.framework.statistics.batch.net;

import android.content.Context;
import android.util.Log;

import com.oblatia.framework.statistics.GaController;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the waiting GA events to the collection server set in the GA config, on a background
 * thread. Without a server the events stay queued.
 */
public class GaSyncManager {
    private static final String TAG = "GaSyncManager";
    private static final GaSyncManager INSTANCE = new GaSyncManager();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static GaSyncManager getInstance() {
        return INSTANCE;
    }

    public void sync(Context context) {
        final GaController controller = GaController.getInstance(context);
        final String server = controller.getConfig().getServerUrl();
        if (server == null || server.length() == 0 || controller.getPendingCount() == 0) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                List<JSONObject> events = controller.takePending();
                if (events.isEmpty()) {
                    return;
                }
                if (!post(server, new JSONArray(events).toString())) {
                    controller.restorePending(events);
                }
            }
        });
    }

    static boolean post(String server, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(server).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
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
