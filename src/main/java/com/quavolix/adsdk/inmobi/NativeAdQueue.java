package com.quavolix.adsdk.inmobi;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.oblatia.sdk.core.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Bookkeeping of the InMobi native ads by namespace (placement): how often each was shown and
 * clicked. The app only records and logs the counts; with no InMobi native SDK in the build no
 * ad is ever queued, so there is nothing to open on a click.
 */
public class NativeAdQueue {

    private static NativeAdQueue sQueue;

    private final Map<String, int[]> mCounts = new HashMap<String, int[]>();
    private Context mContext;

    public static synchronized NativeAdQueue sharedQueue() {
        if (sQueue == null) {
            sQueue = new NativeAdQueue();
        }
        return sQueue;
    }

    private NativeAdQueue() {
    }

    /** Keeps the application context; called once the first activity is up. */
    public void initialize(Activity activity) {
        if (activity != null) {
            mContext = activity.getApplicationContext();
        }
    }

    public boolean isInitialized() {
        return mContext != null;
    }

    /** A shown ad of the namespace. */
    public void reportAdImpression(String namespace, Context context) {
        count(namespace, 0);
    }

    /** A clicked ad of the namespace. */
    public void reportAdClickAndOpen(String namespace, Context context) {
        count(namespace, 1);
    }

    /** Shows of the namespace so far. */
    public synchronized int getImpressionCount(String namespace) {
        int[] c = mCounts.get(namespace);
        return c == null ? 0 : c[0];
    }

    /** Clicks of the namespace so far. */
    public synchronized int getClickCount(String namespace) {
        int[] c = mCounts.get(namespace);
        return c == null ? 0 : c[1];
    }

    private synchronized void count(String namespace, int index) {
        if (TextUtils.isEmpty(namespace)) {
            return;
        }
        int[] c = mCounts.get(namespace);
        if (c == null) {
            c = new int[2];
            mCounts.put(namespace, c);
        }
        c[index]++;
    }

    /**
     * Records an impression reported by the ad's own tracking script.
     *
     * @param namespace the placement
     * @param jsShow    the ad's impression script
     * @param params    extra values, logged with it
     */
    public static void recordImpression(String namespace, String jsShow, HashMap<Object, Object> params) {
        sharedQueue().count(namespace, 0);
        log("impression", namespace, params);
    }

    /** Records a click reported by the ad's own tracking script. */
    public static void recordClick(String namespace, String jsShow, HashMap<Object, Object> params) {
        sharedQueue().count(namespace, 1);
        log("click", namespace, params);
    }

    private static void log(String what, String namespace, HashMap<Object, Object> params) {
        Map<String, String> m = new HashMap<String, String>();
        if (params != null) {
            for (Map.Entry<Object, Object> e : params.entrySet()) {
                m.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
            }
        }
        LogUtils.d(InternalUtils.IM_TAG, what + " " + namespace + " " + InternalUtils.toJSON(m));
    }
}
