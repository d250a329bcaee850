/*
 * Resolves the build's channel string, derives a short channel id from it, and packs device,
 * network and page data into a Base64-encoded JSON report. getChannel tries four sources in order:
 * a static in-memory cache, a value in the default SharedPreferences stored with the app's
 * versionCode, the name of a META-INF entry inside the installed APK, and a fixed default chosen
 * by package name. The static field is shared by all callers, so the first non-empty result is
 * kept for the life of the process. The later public methods are thin aliases over getChannel,
 * getChannelId, getActivityStack and buildReportParams.
 */
package com.oblatia.framework.biz.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.oblatia.framework.biz.push.socket.Base64Str;
import com.oblatia.framework.watcher.ActivityStackWatcher;
import com.oblatia.sdk.common.watcher.WatcherManager;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.StringUtils;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONObject;

/**
 * 读取渠道号工具类
 */
public class ChannelUtil {
    /**
     * Used as the SharedPreferences key of the saved channel. With "META-INF/" in front, it is
     * also the prefix of the APK entry name that carries the channel.
     */
    private static final String CHANNEL_KEY = "cztchannel"; //渠道key
    /**
     * Preferences key of the versionCode saved next to the channel. If it differs from the running
     * versionCode, the saved channel is treated as absent.
     */
    private static final String CHANNEL_VERSION_KEY = "cztchannel_version"; //渠道版本key
    /**
     * Process-wide cache filled by getChannel. Once it is non-empty, it is returned without
     * reading preferences or the APK again.
     */
    private static String channel; //渠道号

    /**
     * Returns the short id that trimChannel cuts from the full channel, or "30" when
     * StringUtils.isNull reports the channel as null.
     */
    public static String getChannelId(Context mContext) {
        String channelId = "30";
        String strChannel = getChannel(mContext);
        if (!StringUtils.isNull(strChannel)) {
            channelId = trimChannel(strChannel);
        }
        return channelId;
    }

    /**
     * Left-pads a one- or two-character channel with zeros to three characters, so "7" becomes
     * "007" and "42" becomes "042". Longer and empty strings come back unchanged, and a null
     * channel throws NullPointerException. The context is not read.
     */
    public static String padChannel(Context mContext, String channel) {
        StringBuffer buffer = new StringBuffer();
        if (channel.length() == 1) {
            buffer.append("00");
            buffer.append(channel);
        } else if (channel.length() == 2) {
            buffer.append("0");
            buffer.append(channel);
        } else {
            buffer.append(channel);
        }
        return buffer.toString();
    }


    /**
     * 获取渠道号
     *
     * @param mContext
     * @return
     */
    public static String getChannel(Context mContext) {
        // Each found value is stored in the static field, so every later call stops at this first
        // check.
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        channel = loadSavedChannel(mContext);//从SharedPreferences中读取channel
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        // A channel read from the APK is written to preferences with the current versionCode.
        // Later processes then skip the zip scan until an update changes the versionCode.
        channel = readChannelFromApk(mContext, CHANNEL_KEY);//读取外部渠道
        if (!TextUtils.isEmpty(channel)) {
            saveChannel(mContext, channel);
            return channel;
        }
        String packageName = PackageUtil.getPackageInfo(mContext).packageName;//按包名取默认渠道号
        String defaultChannel = "0130550111100000";//默认渠道号
        if ("com.velmefen.seeyou".equals(packageName)) {
            defaultChannel = "0130550111100000";
        } else if ("com.velmefen.yunqi".equals(packageName)) {
            defaultChannel = "0230218111100000";
        } else if ("com.oblatia.yunqi".equals(packageName)) {
            defaultChannel = "0830210000400000";
        } else if ("com.velmefen.baby".equals(packageName)) {
            defaultChannel = "0530120000400000";
        } else if ("com.oblatia.youzijie".equals(packageName)) {
            defaultChannel = "0730540000400000";
        }
        // The package-name default is cached in memory only and never saved. Each new process
        // therefore scans the APK again before falling back to it.
        channel = defaultChannel;
        return channel;
    }

    /**
     * 从apk的META-INF中读取渠道号
     *
     * @param context
     * @param channelKey
     * @return
     */
    private static String readChannelFromApk(Context context, String channelKey) {
        //从apk包中获取
        ApplicationInfo appinfo = context.getApplicationInfo();
        // sourceDir is the path of the installed base APK file, which is opened below as a zip
        // archive.
        String sourceDir = appinfo.sourceDir;
        //默认放在meta-inf/里， 所以需要再拼接一下
        String key = "META-INF/" + channelKey;
        ZipFile zipfile = null;
        String ret_code = "";
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            // Stops at the first entry, in archive order, whose name starts with
            // "META-INF/cztchannel". When no entry matches, ret_code stays empty.
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                if (entryName.startsWith(key)) {
                    ret_code = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            // An unreadable archive is only logged; ret_code then stays empty and the method
            // returns "".
            e.printStackTrace();
        } finally {
            // Closing in finally releases the file handle on both the found and the failing path.
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Keeps everything after the first underscore. "META-INF/cztchannel_abc_1" splits into
        // three parts and yields "abc_1"; a name with no underscore, or an empty ret_code, splits
        // into one part and yields "".
        String[] split = ret_code.split("_");
        String retParam = "";
        if (split != null && split.length >= 2) {
            retParam = ret_code.substring(split[0].length() + 1);
        }
        return retParam;
    }

    /**
     * 处理渠道号
     *
     * @param instr
     * @return
     */
    @NonNull
    private static String trimChannel(String instr) {
        String outstr = instr;
        // Only strings longer than 10 characters are cut: characters 7 to 10 are taken and up to
        // three leading zeros are dropped. A made-up "ABCDEFG0012XYZ" gives "0012", then "012",
        // then "12". Shorter strings are returned whole.
        if (instr.length() > 10) {
            outstr = instr.substring(7, 11);
            if (outstr.startsWith("0")) {
                outstr = outstr.substring(1, 4);
                if (outstr.startsWith("0")) {
                    outstr = outstr.substring(1, 3);
                    if (outstr.startsWith("0")) {
                        // Each step keeps at least one character, so "0000" ends as "0".
                        outstr = outstr.substring(1, 2);
                    }
                }
            }
        }
        return outstr;
    }


    private static void saveChannel(Context context, String channel) {
        SharedPreferences msharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor mEditor = msharedPreferences.edit();
        mEditor.putString(CHANNEL_KEY, channel);
        // The versionCode is stored so loadSavedChannel can discard the value after an app update.
        // If the versionCode could not be read, -1 is stored and the saved channel is never read
        // back.
        mEditor.putInt(CHANNEL_VERSION_KEY, getVersionCode(context));
        // commit writes synchronously on the calling thread and returns only after the write.
        mEditor.commit();
    }

    /**
     * 读取SharedPreferences中保存的渠道号，版本号不一致时返回空
     *
     * @param context
     * @return
     */
    private static String loadSavedChannel(Context context) {
        SharedPreferences msharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        int currentVersion = getVersionCode(context);
        // -1 is the value getVersionCode returns on failure, so without a known version the saved
        // channel is ignored.
        if (currentVersion == -1) {//未读取到版本号
            return "";
        }
        int prefsVersion = msharedPreferences.getInt(CHANNEL_VERSION_KEY, -1);
        if (prefsVersion == -1) {//未读取到之前的版本号
            return "";
        } else if (currentVersion != prefsVersion) {//当前版本号与之前版本号不一致
            return "";
        } else {
            // A missing key yields "", which getChannel treats the same as no saved value.
            return msharedPreferences.getString(CHANNEL_KEY, "");
        }
    }


    /**
     * 获取应用程序版本号
     *
     * @param context
     * @return 当前应用的版本号
     */
    private static int getVersionCode(Context context) {
        // Stays -1 when the package lookup throws NameNotFoundException.
        int versionCode = -1;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }


    /**
     * 获取上一个Activity和当前Activity的名字
     *
     * @return
     */
    public static String getActivityStack() {
        // The watcher is looked up under the "activity-stack" key, and with none registered the
        // result is "". Otherwise the text is the second activity name, then "->", then the
        // current activity name.
        ActivityStackWatcher watcher = (ActivityStackWatcher) WatcherManager.getInstance().getWatcher("activity-stack");
        String baseActivity = "";
        if (watcher == null)
            return baseActivity;
        baseActivity = new StringBuilder(watcher.getSecondActivityName()).append("->").append(watcher.getCurrentActivityName()).toString();
        LogUtils.debug(baseActivity);
        return baseActivity;
    }


    /**
     * 构建需要上报的渠道同步信息
     *
     * @param context
     * @return
     */
    public static String buildReportParams(Context context) {
        // Any exception while collecting or encoding, including a JSONException from put, is
        // logged, and the method then returns null instead of a string.
        try {
            String baseActivity = getActivityStack();// 获取当前活动
            String channel = getChannelId(context); //获取渠道号
            String ot = NetWorkStatusUtil.getNetworkTypeName(context);//获取网络类型
            int apn = NetWorkStatusUtil.getApnType(context); //获取apn
            String ua = DeviceUtils.getUserAgent();
            String osversion = DeviceUtils.getOsVersion();
            String appVer = PackageUtil.getPackageInfo(context).versionName;
            JSONObject object = new JSONObject();
            object.put("source", baseActivity);
            object.put("channelid", channel);
            // "os" is always the constant "2". apn is sent as a string, so 3 becomes "3".
            object.put("os", "2");//上报os类型
            object.put("ot", ot);
            object.put("apn", apn + "");
            object.put("ua", ua);
            object.put("osversion", osversion);
            object.put("v", appVer);
            object.put("mac", DeviceUtils.getMacAddress(context));
            object.put("openudid", DeviceUtils.getOpenUdid(context));
            object.put("androidid", DeviceUtils.getAndroidId(context));
            String imei = DeviceUtils.getImei(context);
            // imei and imsi are added only when non-empty, so the JSON may lack these two keys.
            if (!StringUtils.isEmpty(imei)) {
                object.put("imei", imei);
            }
            String imsi = DeviceUtils.getImsi(context);
            if (!StringUtils.isEmpty(imsi)) {
                object.put("imsi", imsi);
            }
            //构建base64
            return new String(Base64Str.encode((object.toString()).getBytes()));//转成字符串
        } catch (Exception e) {
            LogUtils.error(e.getLocalizedMessage());
        }
        return null;
    }

    // ---- the calls of the newer modules ----


    /**
     * The client string of the requests: the build's channel.
     */
    public static String getMyClient(Context context) {
        // Returns the full channel string from getChannel, not the trimmed id.
        return getChannel(context);
    }

    /**
     * Alias of getMyClient.
     */
    public static String b(Context context) {
        return getMyClient(context);
    }

    /**
     * The bundle id of the requests: the channel id.
     */
    public static String getBundleId(Context context) {
        // Returns the trimmed id from getChannelId, not the full channel.
        return getChannelId(context);
    }

    /**
     * The previous and the current page ("Previous->Current").
     */
    public static String getSource() {
        return getActivityStack();
    }

    /**
     * Same result as getSource.
     */
    public static String a() {
        return getActivityStack();
    }

    /**
     * The device statistics of the requests, Base64 of a JSON object.
     */
    public static String getStatInfo(Context context) {
        // May return null, because buildReportParams returns null when collecting fails.
        return buildReportParams(context);
    }

    /**
     * The statistics as a header value of the v2 interfaces (URL-encoded).
     */
    public static String encodeStatInfo(String statInfo) {
        // Null and empty input both give "", so a null from getStatInfo can be passed in directly.
        if (TextUtils.isEmpty(statInfo)) {
            return "";
        }
        try {
            // URL encoding turns the Base64 characters '+', '/' and '=' into %2B, %2F and %3D.
            return URLEncoder.encode(statInfo, "UTF-8");
        } catch (Exception e) {
            // If encoding fails, the value is returned unencoded.
            return statInfo;
        }
    }

    /**
     * Alias of getBundleId.
     */
    public static String a(Context context) {
        return getBundleId(context);
    }

    /**
     * Alias of getStatInfo.
     */
    public static String c(Context context) {
        return getStatInfo(context);
    }
}
