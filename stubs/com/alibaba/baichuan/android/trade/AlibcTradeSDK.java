// Stand-in for Alibaba Baichuan's AlibcTradeSDK: the trade SDK cannot start here, so init always fails.
package com.alibaba.baichuan.android.trade;

import android.app.Application;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;

public class AlibcTradeSDK {
    /** Code of a failed init: the SDK is not available. */
    public static final int CODE_NOT_AVAILABLE = -1;

    private static boolean syncForTaoke;
    private static String channelKey;
    private static String channelName;
    private static String isvVersion;
    private static String isvCode;

    public static void asyncInit(Application application, AlibcTradeInitCallback callback) {
        if (callback != null) {
            callback.onFailure(CODE_NOT_AVAILABLE, "trade SDK not available");
        }
    }

    public static void setSyncForTaoke(boolean sync) {
        syncForTaoke = sync;
    }

    public static void setChannel(String key, String name) {
        channelKey = key;
        channelName = name;
    }

    public static void setISVVersion(String version) {
        isvVersion = version;
    }

    public static void setISVCode(String code) {
        isvCode = code;
    }
}
