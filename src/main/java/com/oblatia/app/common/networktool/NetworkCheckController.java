package com.oblatia.app.common.networktool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.oblatia.app.common.util.HttpConfigures;

import java.net.InetAddress;
import java.net.URL;

/**
 * Checks the network for a user's report: the connection and whether the app's servers resolve.
 * The check runs in the background; its report is kept for the feedback.
 */
public class NetworkCheckController {

    private static NetworkCheckController instance;

    private volatile String lastReport = "";
    private volatile boolean checking;

    public static synchronized NetworkCheckController getInstance() {
        if (instance == null) {
            instance = new NetworkCheckController();
        }
        return instance;
    }

    public void startCheck() {
        final Context context = NetworkToolController.getInstance().getContext();
        if (context == null || checking) {
            return;
        }
        checking = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    lastReport = buildReport(context);
                } finally {
                    checking = false;
                }
            }
        }, "network-check").start();
    }

    public void check() {
        startCheck();
    }

    public void checkAndShowOutOfMemoryActivity() {
        startCheck();
    }

    public String getLastReport() {
        return lastReport;
    }

    private static String buildReport(Context context) {
        StringBuilder sb = new StringBuilder();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        sb.append("network=").append(info == null ? "none" : info.getTypeName())
                .append(" connected=").append(info != null && info.isConnected()).append('\n');
        String[] urls = {HttpConfigures.pushHost, HttpConfigures.wxApiBase, HttpConfigures.SEARCH_URL};
        for (String url : urls) {
            String host;
            try {
                host = new URL(url).getHost();
            } catch (Exception e) {
                continue;
            }
            try {
                sb.append(host).append('=').append(InetAddress.getByName(host).getHostAddress()).append('\n');
            } catch (Exception e) {
                sb.append(host).append("=unresolved\n");
            }
        }
        return sb.toString();
    }
}
