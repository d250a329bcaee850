package com.oblatia.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Screen sizes and unit conversion, device identity and soft keyboard helpers.
 */
public class DeviceUtils {

    private static String sUniqueId;

    // ---------------- units ----------------

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / metrics(context).density + 0.5f);
    }

    public static int pxToDp(Context context, int px) {
        return px2dip(context, px);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * metrics(context).scaledDensity + 0.5f);
    }

    public static int px2sp(Context context, float px) {
        return (int) (px / metrics(context).scaledDensity + 0.5f);
    }

    public static float getDensity(Context context) {
        return metrics(context).density;
    }

    // ---------------- screen ----------------

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            return context.getResources().getDimensionPixelSize(id);
        }
        return dip2px(context, 25);
    }

    /** 0 for a tablet (large screen), 1 for a phone. */
    public static int getDeviceType(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? 0 : 1;
    }

    // ---------------- keyboard ----------------

    public static void hideKeyboard(Activity activity) {
        if (activity == null) return;
        View focus = activity.getCurrentFocus();
        if (focus == null) focus = activity.getWindow() == null ? null : activity.getWindow().getDecorView();
        hideSoftInput(activity, focus);
    }

    public static void hideKeyboard(Context context, View view) {
        hideSoftInput(context, view);
    }

    public static void hideSoftKeyboard(Activity activity) {
        hideKeyboard(activity);
    }

    public static void hideSoftInput(Activity activity) {
        hideKeyboard(activity);
    }

    public static void hideSoftInput(Context context, View view) {
        if (context == null || view == null) return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(Context context, View editText) {
        if (context == null || editText == null) return;
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void showSoftInput(Context context, EditText editText) {
        showKeyboard(context, editText);
    }

    public static void showSoftKeyboard(Context context, EditText editText) {
        showKeyboard(context, editText);
    }

    /** Whether the soft keyboard covers part of the activity's window. */
    public static boolean isKeyboardShowing(Context context) {
        if (!(context instanceof Activity)) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            return imm != null && imm.isActive();
        }
        View root = ((Activity) context).getWindow().getDecorView();
        Rect r = new Rect();
        root.getWindowVisibleDisplayFrame(r);
        int hidden = root.getRootView().getHeight() - r.bottom;
        return hidden > getScreenHeight(context) / 4;
    }

    public static boolean isKeyboardHidden(Context context) {
        return !isKeyboardShowing(context);
    }

    // ---------------- identity ----------------

    public static String getAndroidId(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getImei(Context context) {
        try {
            String id = telephony(context).getDeviceId();
            return id == null ? "" : id;
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getImsi(Context context) {
        try {
            String id = telephony(context).getSubscriberId();
            return id == null ? "" : id;
        } catch (Throwable e) {
            return "";
        }
    }

    /** The IMEI where it can be read, else the Android id, else an id made once per process. */
    public static String getDeviceId(Context context) {
        String id = getImei(context);
        if (StringUtils.isNull(id)) id = getAndroidId(context);
        if (StringUtils.isNull(id)) id = getUniqueId(context);
        return id;
    }

    public static String getOpenUdid(Context context) {
        return getAndroidId(context);
    }

    /** An id kept in the app's preferences, made on first use. */
    public static synchronized String getUniqueId(Context context) {
        if (sUniqueId == null) {
            android.content.SharedPreferences sp = context.getSharedPreferences("sdk_device", Context.MODE_PRIVATE);
            sUniqueId = sp.getString("unique_id", null);
            if (sUniqueId == null) {
                String android = getAndroidId(context);
                sUniqueId = StringUtils.isNull(android) ? UUID.randomUUID().toString().replace("-", "") : android;
                sp.edit().putString("unique_id", sUniqueId).apply();
            }
        }
        return sUniqueId;
    }

    public static String getMacAddress(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getIpAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
                    if (!addr.isLoopbackAddress() && addr.getAddress().length == 4) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return "";
    }

    /** Operator network code (MNC). */
    public static String getMnc(Context context) {
        try {
            String op = telephony(context).getSimOperator();
            return op != null && op.length() > 3 ? op.substring(3) : "";
        } catch (Throwable e) {
            return "";
        }
    }

    /** Operator country code (MCC). */
    public static String getMcc(Context context) {
        try {
            String op = telephony(context).getSimOperator();
            return op != null && op.length() >= 3 ? op.substring(0, 3) : "";
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getDevice() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    public static String getPlatform(Context context) {
        return "android";
    }

    /** Brand, model and system version, as sent with posts. */
    public static String getDeviceInfo(Context context) {
        return StringUtils.concat(Build.BRAND, " ", Build.MODEL, " Android ", Build.VERSION.RELEASE);
    }

    public static String getUserAgent() {
        String ua = System.getProperty("http.agent");
        return ua == null ? StringUtils.concat("Dalvik (Linux; U; Android ", Build.VERSION.RELEASE, "; ", Build.MODEL, ")") : ua;
    }

    public static String getUserAgent(Context context) {
        return getUserAgent();
    }

    public static boolean isRealX86Arch() {
        String abi = Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
        return abi.startsWith("x86");
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || StringUtils.isNull(packageName)) return false;
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isApkInstalled(Context context, String packageName) {
        return isAppInstalled(context, packageName);
    }
}
