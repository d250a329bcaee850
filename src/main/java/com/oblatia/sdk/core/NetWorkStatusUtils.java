package com.oblatia.sdk.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Network state. Types from {@link #getNetworkType}: 0 none, 1 2G, 2 3G, 3 4G, 4 Wi-Fi,
 * 5 another connection.
 */
public class NetWorkStatusUtils {

    public static final int TYPE_NONE = 0;
    public static final int TYPE_2G = 1;
    public static final int TYPE_3G = 2;
    public static final int TYPE_4G = 3;
    public static final int TYPE_WIFI = 4;
    public static final int TYPE_OTHER = 5;

    private static NetworkInfo active(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) return false;
        NetworkInfo info = active(context);
        return info != null && info.isConnected();
    }

    public static boolean isConnected(Context context) { return isNetworkAvailable(context); }

    public static boolean isNetworkConnected(Context context) { return isNetworkAvailable(context); }

    public static boolean checkNetworkConnected(Context context) { return isNetworkAvailable(context); }

    public static boolean hasNetwork(Context context) { return isNetworkAvailable(context); }

    public static boolean isWifi(Context context) {
        if (context == null) return false;
        NetworkInfo info = active(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileNetwork(Context context) {
        if (context == null) return false;
        NetworkInfo info = active(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static int getNetworkType(Context context) {
        if (context == null) return TYPE_NONE;
        NetworkInfo info = active(context);
        if (info == null || !info.isConnected()) return TYPE_NONE;
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return TYPE_WIFI;
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) return TYPE_OTHER;
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return TYPE_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return TYPE_4G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return TYPE_3G;
            default:
                return TYPE_OTHER;
        }
    }

    public static boolean is2G(Context context) { return getNetworkType(context) == TYPE_2G; }

    public static boolean is3G(Context context) { return getNetworkType(context) == TYPE_3G; }

    public static boolean is4G(Context context) { return getNetworkType(context) == TYPE_4G; }

    public static boolean isTwoOrThreeG(Context context) {
        int t = getNetworkType(context);
        return t == TYPE_2G || t == TYPE_3G;
    }

    /** "wifi", "2g", "3g", "4g", "other" or "none". */
    public static String getNetworkTypeName(Context context) {
        switch (getNetworkType(context)) {
            case TYPE_WIFI: return "wifi";
            case TYPE_2G: return "2g";
            case TYPE_3G: return "3g";
            case TYPE_4G: return "4g";
            case TYPE_OTHER: return "other";
            default: return "none";
        }
    }

    /** The connection's type code: 1 Wi-Fi, 2 mobile, 0 none or other. */
    public static int getApnType(Context context) {
        if (context == null) return 0;
        NetworkInfo info = active(context);
        if (info == null || !info.isConnected()) return 0;
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return 1;
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) return 2;
        return 0;
    }
}
