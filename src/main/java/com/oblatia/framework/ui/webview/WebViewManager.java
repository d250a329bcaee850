package com.oblatia.framework.ui.webview;

import android.content.Context;
import android.os.Build;

import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.framework.util.PackageUtil;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;
import com.velmefen.supportlib.BeanManager;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The parameters the app's web pages get with their address (who the user is, the device and the
 * app), and the lists the server sends: hosts not to open, hosts whose links to other apps are not
 * followed, and the schemes of other apps that may be opened.
 */
public class WebViewManager {
    private final Context context;
    private List<String> blackList = new ArrayList<>();
    private List<String> openAppBlackList = new ArrayList<>();
    private List<String> listSchema = new ArrayList<>();

    public WebViewManager(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    /**
     * The query to append to url ("?..." or "&..." as url has a query or not): user ids and
     * tokens, device, version, channel, the user's mode and the SDK level; "" when they can't be
     * read.
     */
    public String getWebUrlParams(String url, int mode) {
        String auth = "";
        try {
            String deviceId = DeviceUtils.getDeviceId(context);
            String imei = DeviceUtils.getImei(context);
            String version = PackageUtil.getPackageInfo(context).versionName;
            String bundleId = ChannelUtil.getChannelId(context);
            int myuid = BeanManager.getUtilSaver().getUserId(context);
            if (myuid <= 0) {
                myuid = BeanManager.getUtilSaver().getUserVirtualId(context);
            }
            String token = BeanManager.getUtilSaver().getUserToken(context);
            String vAuth = BeanManager.getUtilSaver().getUserVirtualToken(context);
            auth += "device_id=" + deviceId + "&platform=android&v=" + version + "&imei=" + imei + "&bundleid="
                    + bundleId + "&mode=" + mode + "&app_id=" + BeanManager.getUtilSaver().getPlatFormAppId();
            if (!StringUtils.isNull(token)) {
                auth += "&auth=" + URLEncoder.encode(token, "utf-8");
            }
            if (!StringUtils.isNull(vAuth)) {
                auth += "&v_auth=" + URLEncoder.encode(vAuth, "utf-8");
            }
            String head = "myuid=" + myuid + "&tbuid=" + BeanManager.getUtilSaver().getTbUserId(context) + "&";
            auth = (url != null && url.contains("?") ? "&" : "?") + head + auth + "&sdkversion=" + Build.VERSION.SDK_INT;
        } catch (Exception e) {
            e.printStackTrace();
            auth = "";
        }
        return auth;
    }

    public void setBlackList(List<String> blackList) {
        this.blackList = blackList == null ? new ArrayList<String>() : blackList;
    }

    public void setOpenAppBlackList(List<String> openAppBlackList) {
        this.openAppBlackList = openAppBlackList == null ? new ArrayList<String>() : openAppBlackList;
    }

    public void setListSchema(List<String> listSchema) {
        this.listSchema = listSchema == null ? new ArrayList<String>() : listSchema;
    }

    /** The schemes of other apps that pages may open (empty: none may). */
    public List<String> getListSchema() {
        return listSchema;
    }

    /** True when the url's address contains one of the blocked hosts. */
    public boolean isInBlackList(String url) {
        return matches(blackList, url);
    }

    /** True when links to other apps are not followed from the url. */
    public boolean isInOpenAppBlackList(String url) {
        return matches(openAppBlackList, url);
    }

    private static boolean matches(List<String> list, String url) {
        if (url == null) {
            return false;
        }
        for (String item : list) {
            if (item != null && item.length() > 0 && url.contains(item)) {
                return true;
            }
        }
        return false;
    }
}
