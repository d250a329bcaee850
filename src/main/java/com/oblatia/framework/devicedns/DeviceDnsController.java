package com.oblatia.framework.devicedns;

import android.util.Log;

import com.oblatia.framework.http.host.HostConfig;

import java.net.InetAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Resolves the hosts of the host map with the device's own DNS once, in the background, so the
 * first requests do not wait for it; the answers are kept by host.
 */
public class DeviceDnsController {
    private static final String TAG = "DeviceDnsController";
    private static final DeviceDnsController INSTANCE = new DeviceDnsController();

    private final Map<String, String> resolved = new ConcurrentHashMap<String, String>();
    private volatile boolean started;

    public static DeviceDnsController getInstance() {
        return INSTANCE;
    }

    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                for (String address : HostConfig.hostMap.values()) {
                    try {
                        String host = android.net.Uri.parse(address).getHost();
                        if (host != null && !resolved.containsKey(host)) {
                            resolved.put(host, InetAddress.getByName(host).getHostAddress());
                        }
                    } catch (Exception e) {
                        Log.d(TAG, "cannot resolve " + address + ": " + e);
                    }
                }
            }
        }, "device-dns");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * The address the device's DNS gave for the host, or null.
     */
    public String getIp(String host) {
        return host == null ? null : resolved.get(host);
    }
}
