// Stand-in for the RTC long-connection socket client (a native library): a push/chat connection that
// gives nothing. No server is reached: login fails (-1), a sent frame is taken as sent (0); a chat
// message (cmd 3) is answered as the server acknowledges it (type 11: its sn, status 0, sent) and goes
// to no other user; nothing else is received, there is no device token and nothing to decrypt or sign.
// What it can do on the device it does: serial numbers, and the local key-value store with its cache (getCache/init).
package com.rtc;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class RTCClient {
    /** Result of a call that needs the server. */
    public static final int ERROR_NO_SERVER = -1;

    private static final AtomicLong SERIAL = new AtomicLong(System.currentTimeMillis());

    private final Map<String, byte[]> kvs = new LinkedHashMap<String, byte[]>();
    private final Map<String, Long> kvsExpiry = new LinkedHashMap<String, Long>();
    private RTCListener listener;
    private String host;
    private int port;
    private String cid;
    private String[] header = new String[0];
    private String version;
    private String clientVersion;
    private long keepAliveInterval;
    private int deviceType;

    public void initJniEnv(RTCListener listener) {
        this.listener = listener;
    }

    /** Starts with the key-value cache saved earlier by getCache (null: empty). */
    public synchronized void init(byte[] cache, int[] options) {
        kvs.clear();
        kvsExpiry.clear();
        if (cache == null) {
            return;
        }
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(cache));
            int count = in.readInt();
            for (int i = 0; i < count; i++) {
                String key = in.readUTF();
                long expiry = in.readLong();
                byte[] value = new byte[in.readInt()];
                in.readFully(value);
                kvs.put(key, value);
                kvsExpiry.put(key, expiry);
            }
        } catch (IOException e) {
            kvs.clear();
            kvsExpiry.clear();
        }
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setKeepAliveInterval(long millis) {
        this.keepAliveInterval = millis;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setServerAddress(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public void setCid(String cid, String extra) {
        this.cid = cid;
    }

    public void setHeader(String[] header) {
        this.header = header == null ? new String[0] : header;
    }

    /** Logs in to the socket server: none is reachable. */
    public int login() {
        return ERROR_NO_SERVER;
    }

    /** Closes the connection: there is none, so this succeeds. */
    public int clientDisconnect() {
        return 0;
    }

    /**
     * Sends a frame (Base64 JSON): taken as sent (0). A chat message is acknowledged through the
     * listener, later, as the server does: its sn, status 0, the server's time and message id, and
     * the message; it is relayed to no one.
     */
    public int sendMessage(String message) {
        try {
            JSONObject frame = new JSONObject(new String(Base64.decode(message, Base64.DEFAULT)));
            if (frame.optInt("cmd") == 3 && listener != null) {
                JSONObject ack = new JSONObject();
                ack.put("type", 11);
                ack.put("sn", frame.optString("sn"));
                ack.put("id", String.valueOf(SERIAL.incrementAndGet()));
                ack.put("from", cid);
                ack.put("to", frame.optString("to"));
                ack.put("status", 0);
                ack.put("time", String.valueOf(System.currentTimeMillis()));
                ack.put("data", frame.optString("data"));
                final String answer = Base64.encodeToString(ack.toString().getBytes(), Base64.NO_WRAP);
                final RTCListener receiver = listener;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        receiver.handleMessage(answer);
                    }
                });
            }
        } catch (JSONException | IllegalArgumentException e) {
            // not a JSON frame: taken as sent, no answer
        }
        return 0;
    }

    /** A new serial number for an outgoing message. */
    public long getSN() {
        return SERIAL.incrementAndGet();
    }

    /** The device token the server gave at login: none. */
    public String getDT() {
        return "";
    }

    /** Decrypts a secret from the server with the native key: not available, so nothing comes out. */
    public String decrypt(String secret) {
        return "";
    }

    /** The virtual-user token signed by the native library: not available, so it is empty. */
    public String virtualUserToken(String first, String second, long time) {
        return "";
    }

    /** Stores a value in the local key-value store for ttlSeconds; 0 when stored. */
    public synchronized int kvs_setValue(String key, byte[] value, int ttlSeconds) {
        if (key == null || value == null) {
            return ERROR_NO_SERVER;
        }
        kvs.put(key, value.clone());
        kvsExpiry.put(key, System.currentTimeMillis() + ttlSeconds * 1000L);
        return 0;
    }

    /** Syncs the store with the server: none is reachable. */
    public int kvs_forceSync() {
        return ERROR_NO_SERVER;
    }

    /** The local key-value store as bytes (expired values left out), for init to load later. */
    public synchronized byte[] getCache() {
        long now = System.currentTimeMillis();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            int count = 0;
            for (Map.Entry<String, Long> e : kvsExpiry.entrySet()) {
                if (e.getValue() > now) {
                    count++;
                }
            }
            out.writeInt(count);
            for (Map.Entry<String, byte[]> e : kvs.entrySet()) {
                long expiry = kvsExpiry.get(e.getKey());
                if (expiry <= now) {
                    continue;
                }
                out.writeUTF(e.getKey());
                out.writeLong(expiry);
                out.writeInt(e.getValue().length);
                out.write(e.getValue());
            }
            out.flush();
        } catch (IOException e) {
            return new byte[0];
        }
        return bytes.toByteArray();
    }
}
