// Stand-in for FeedsManager of the Taobao (newxp) ad SDK; serves no ad: incubate() ends with onComplete(false) and no feed.
package com.taobao.newxp.view.feed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

public class FeedsManager {

    public interface IncubatedListener {
        /**
         * @param status    0 failed, 1 live data ready, 2 cached data ready
         * @param placement the slot
         */
        void onComplete(int status, String placement);
    }

    public static final int STATUS_FAIL = 0;

    private final Context mContext;
    private final Map<String, String> mMaterials = new LinkedHashMap<String, String>();
    private IncubatedListener mListener;

    public FeedsManager(Context context) {
        mContext = context;
    }

    public void setIncubatedListener(IncubatedListener listener) {
        mListener = listener;
    }

    public void addMaterial(String slotId, String tag) {
        mMaterials.put(slotId, tag);
    }

    /** Loads the added slots; no feed is ever loaded, the listener hears a failure. */
    public void incubate() {
        final IncubatedListener listener = mListener;
        if (listener == null) {
            return;
        }
        for (final String slotId : mMaterials.keySet()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(STATUS_FAIL, slotId);
                }
            });
        }
    }

    /** The loaded feed of a slot: always null. */
    public Feed getProduct(String slotId) {
        return null;
    }
}
