// Stand-in for MraidAdView of the Tencent ad SDK; the view of an MRAID rich media ad; renders nothing (no ad is served).
package com.tencent.tads.mraid;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tads.plugin.BaseMraidAdView;

public class MraidAdView extends BaseMraidAdView {

    /** Runs the page's MRAID commands on the view. */
    class MraidHandler {
        final MraidAdView adView;

        MraidHandler(MraidAdView adView) {
            this.adView = adView;
        }
    }

    MraidJsBridge mraidBridge;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public MraidAdView(Context context) {
        super(context);
    }

    void runOnUiThread(Runnable runnable) {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).runOnUiThread(runnable);
        } else {
            mMainHandler.post(runnable);
        }
    }

    void renderRichMedia(String baseUrl, String content) {
    }

    void doExpand(int width, int height, boolean useCustomClose, boolean isModal, String url) {
    }

    void doResize(int width, int height, int offsetX, int offsetY, String customClosePosition, boolean allowOffscreen) {
    }

    void doMraidClose() {
        setVisibility(GONE);
    }

    void doDestroy() {
        removeAllViews();
    }

    void updateSizeChanged() {
    }

    void fireSizeChange() {
        if (mraidBridge != null) {
            mraidBridge.fireSizeChange(getWidth(), getHeight());
        }
    }

    @Override
    public void destroy() {
        doDestroy();
    }
}
