/*
 * Builds signed request parameter maps. The fixed client fields go into a TreeMap, and
 * buildQueryString joins them into a key-sorted key=value string. hmacSignature turns that string
 * into the sig entry, which is added last so it is not part of its own input. buildSignedParams
 * signs requests that carry an access token, and buildTokenParams signs a client-credentials token
 * request with a nonce from randomString and a millisecond timestamp; both read the app key from
 * the AppSwitcher singleton.
 */
package com.oblatia.pregnancy.tools.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.oblatia.framework.http.sig.Hmac;
import com.oblatia.framework.util.PackageUtil;
import com.oblatia.pregnancy.tools.base.AppSwitcher;
import com.oblatia.sdk.core.Base64;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.MD5Utils;

import java.security.SecureRandom;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public class MediaUtils {

    /**
     * Entries from extParams are added after the fixed fields, so an extra entry with the same key
     * replaces the fixed value before signing, and a null extParams adds nothing. Every value must
     * be a String, because buildQueryString casts each one.
     */
    public static TreeMap buildSignedParams(Context context, String accessToken, TreeMap extParams){
        TreeMap map = new TreeMap();
        map.put("app_key", AppSwitcher.getInstance().getAppKey());
        map.put("device_id", DeviceUtils.getDeviceId(context));
        map.put("client_os_type", "2");
        map.put("pack_id", PackageUtil.getPackageInfo(context).packageName);
        map.put("access_token", accessToken);
        if(extParams!=null)
            map.putAll(extParams);
        map.put("sig",hmacSignature(buildQueryString(map)));
        return map;
    }
    public static String hmacSignature(String content){
        String hash = "";
        try {
            // The content bytes use the platform default charset and are Base64-encoded with flag
            // 2, then combined with the app secret by Hmac.concat; the lowercased MD5 of the
            // result is the signature.
            String stringToSign = Hmac.concat(Base64.encodeToString(content.getBytes(), 2),AppSwitcher.getInstance().getAppSecret());
            hash =  MD5Utils.getMD5String(stringToSign).toLowerCase();
        } catch (Exception e) {
            // Any failure is printed, and the method returns the initial empty hash instead of
            // throwing.
            e.printStackTrace();
        }
        return hash;
    }
    public static Map buildTokenParams(Context context){
        TreeMap map = new TreeMap();
        map.put("client_id", AppSwitcher.getInstance().getAppKey());
        map.put("device_id", DeviceUtils.getDeviceId(context));
        map.put("grant_type", "client_credentials");
        map.put("nonce",randomString(10));
        map.put("timestamp",String.valueOf(Calendar.getInstance().getTimeInMillis()));
        map.put("sig",hmacSignature(buildQueryString(map)));
        return map;
    }
    private static String getAndroidId(Context context){
        // Falls back to the DeviceUtils id when the secure setting is null or empty.
        String androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if(TextUtils.isEmpty(androidID)){
            androidID = DeviceUtils.getDeviceId(context);
        }
        return androidID;
    }
    /**
     * Joins entries in the map's own iteration order without URL-encoding; for example, a TreeMap
     * {b=2, a=1} gives "a=1&b=2". An empty map gives an empty string, a null value is written as
     * "null", and a non-String key or value throws ClassCastException.
     */
    public static String buildQueryString(Map parameters) {
        Iterator it = parameters.entrySet().iterator();
        StringBuilder url = new StringBuilder();
        boolean first = true;
        while (it.hasNext()) {
            Map.Entry element = (Map.Entry) it.next();
            if(first) {
                url.append((String) element.getKey()).append("=").append((String) element.getValue());
                first = false;
            }else{
                url.append("&").append((String) element.getKey()).append("=").append((String) element.getValue());
            }
        }
        return url.toString();
    }

    /**
     * 随机字符串
     */
    public static String randomString(int length) {
        if (length == 0) {
            return "";
        }
        if( length < 0 )
            throw new IllegalArgumentException("Requested random string length " + length + " is less than 0.");
        Random rand = new SecureRandom();
        char[] buffer = new char[length];
        // Fill from the end with letters and digits taken from ASCII 32-122
        while (length-- != 0) {
            char tempChar = (char) (rand.nextInt(91) + 32);
            if (Character.isLetter(tempChar) || Character.isDigit(tempChar)) {
                if (tempChar >= '\udc00' && tempChar <= '\udfff') {
                    // low surrogate needs a high surrogate in front of it, retry if there is no room
                    if (length == 0) {
                        length++;
                    } else {
                        buffer[length] = tempChar;
                        length--;
                        buffer[length] = (char) (rand.nextInt(128) + 55296);
                    }
                } else if (tempChar >= '\ud800' && tempChar <= '\udb7f') {
                    // high surrogate needs a low surrogate after it, retry if there is no room
                    if (length == 0) {
                        length++;
                    } else {
                        buffer[length] = (char) (rand.nextInt(128) + 56320);
                        length--;
                        buffer[length] = tempChar;
                    }
                } else if (tempChar >= '\udb80' && tempChar <= '\udbff') {
                    // private use high surrogate, retry
                    length++;
                } else {
                    buffer[length] = tempChar;
                }
            } else {
                // not letter or number, retry
                length++;
            }
        }
        return new String(buffer);
    }
}
