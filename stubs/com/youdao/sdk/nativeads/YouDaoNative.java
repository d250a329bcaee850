// Stand-in for YouDaoNative of the Youdao ad SDK; serves no ad: every request ends in onNativeFail(NETWORK_NO_FILL).
package com.youdao.sdk.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class YouDaoNative {

    public interface YouDaoNativeListener {
        void onNativeLoad(NativeResponse nativeResponse);

        void onNativeFail(NativeErrorCode errorCode);

        void onNativeClick(View view, NativeResponse nativeResponse);

        void onNativeImpression(View view, NativeResponse nativeResponse);
    }

    private final Context mContext;
    private final String mAdUnitId;
    private YouDaoNativeListener mListener;

    public YouDaoNative(Context context, String adUnitId, YouDaoNativeListener listener) {
        mContext = context;
        mAdUnitId = adUnitId;
        mListener = listener;
    }

    public void makeRequest() {
        makeRequest(null);
    }

    /** Answers on the main thread, as the SDK does, with no fill. */
    public void makeRequest(RequestParameters requestParameters) {
        final YouDaoNativeListener listener = mListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNativeFail(NativeErrorCode.NETWORK_NO_FILL);
            }
        });
    }

    public void destroy() {
        mListener = null;
    }
}
