// Stand-in for VideoVisibilityTracker of the Youdao ad SDK; tracks nothing (no video ad is ever served).
package com.youdao.sdk.other;

import android.view.View;

import com.youdao.sdk.video.NativeVideoAd;

import java.util.Map;

public class VideoVisibilityTracker {

    private final Map<View, NativeVideoAd> mViews;
    private final VideoVisibleListener mListener;

    public VideoVisibilityTracker(Map<View, NativeVideoAd> views, VideoVisibleListener listener) {
        mViews = views;
        mListener = listener;
    }

    public void destroy() {
    }
}
