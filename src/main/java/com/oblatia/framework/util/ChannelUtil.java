package com.oblatia.framework.util;

import android.content.Context;
import android.text.TextUtils;

import java.net.URLEncoder;

/**
 * Channel and client identification sent with requests: the channel of the build (read as in
 * {@link com.oblatia.framework.biz.util.ChannelUtil}), the client string, the page the request
 * comes from and the device statistics.
 */
public class ChannelUtil extends com.oblatia.framework.biz.util.ChannelUtil {

    /**
     * The client string of the requests: the build's channel.
     */
    public static String getMyClient(Context context) {
        return getChannel(context);
    }

    public static String b(Context context) {
        return getMyClient(context);
    }

    /**
     * The bundle id of the requests: the channel id.
     */
    public static String getBundleId(Context context) {
        return getChannelId(context);
    }

    /**
     * The previous and the current page ("Previous->Current").
     */
    public static String getSource() {
        return getActivityStack();
    }

    public static String a() {
        return getActivityStack();
    }

    /**
     * The device statistics of the requests, Base64 of a JSON object.
     */
    public static String getStatInfo(Context context) {
        return buildReportParams(context);
    }

    /**
     * The statistics as a header value of the v2 interfaces (URL-encoded).
     */
    public static String encodeStatInfo(String statInfo) {
        if (TextUtils.isEmpty(statInfo)) {
            return "";
        }
        try {
            return URLEncoder.encode(statInfo, "UTF-8");
        } catch (Exception e) {
            return statInfo;
        }
    }
}
