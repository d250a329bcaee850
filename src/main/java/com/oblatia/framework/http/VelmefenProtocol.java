package com.oblatia.framework.http;

import android.content.Context;
import android.text.TextUtils;

import com.oblatia.sdk.common.http.HttpBizProtocol;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The headers every request of the applications carries: client, version, device, user token and
 * mode, statistics. {@link #generate()} and {@link #getMap()} give the live map, so headers put
 * into it are sent too.
 */
public class VelmefenProtocol implements HttpBizProtocol, Cloneable {
    public static final String AUTHORIZATION = "Authorization";
    public static final String AUTH_PREFIX = "XDS ";

    protected Context context;
    protected Map<String, String> map = new LinkedHashMap<String, String>();
    private String authToken;
    private int type;

    public VelmefenProtocol(Context context) {
        this.context = context;
        map.put("platform", "android");
    }

    private void set(String key, String value) {
        if (value == null) {
            map.remove(key);
        } else {
            map.put(key, value);
        }
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
        set(AUTHORIZATION, TextUtils.isEmpty(authToken) ? null : AUTH_PREFIX + authToken);
    }

    public String getAuthToken() {
        return authToken;
    }

    /**
     * 0: the token is a signed-in user's, 1: a virtual user is present.
     */
    public void setType(int type) {
        this.type = type;
        set("type", String.valueOf(type));
    }

    public int getType() {
        return type;
    }

    public void setBundleId(String bundleId) {
        set("bundleid", bundleId);
    }

    public void setClientId(String clientId) {
        set("client", clientId);
    }

    public void setDeviceId(String deviceId) {
        set("device_id", deviceId);
    }

    public void setMode(String mode) {
        set("mode", mode);
    }

    public void setMyClient(String myClient) {
        set("myclient", myClient);
    }

    public void setMyClient(int myClient) {
        set("myclient", String.valueOf(myClient));
    }

    public void setStatInfo(String statInfo) {
        set("statinfo", statInfo);
    }

    public void setUa(String ua) {
        set("ua", ua);
    }

    public void setVersion(String version) {
        set("v", version);
    }

    public void addHead(String key, String value) {
        set(key, value);
    }

    public Map<String, String> getMap() {
        return map;
    }

    /** Fills the headers into the map and hands it out; subclasses add theirs before calling this. */
    public Map<String, String> fill() {
        return map;
    }

    @Override
    public Map<String, String> generate() {
        return fill();
    }

    @Override
    public VelmefenProtocol clone() {
        try {
            VelmefenProtocol copy = (VelmefenProtocol) super.clone();
            copy.map = new LinkedHashMap<String, String>(map);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
