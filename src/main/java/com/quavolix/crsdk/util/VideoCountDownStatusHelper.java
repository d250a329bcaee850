package com.quavolix.crsdk.util;

import android.view.View;

import com.quavolix.crsdk.view.tabvideo.AdVideoCountDownView;

/**
 * Keeps the state of a video count-down ad across the recycling of its view: while the view is
 * attached it has a per-news cache entry (so a recycled row showing the same news knows whether
 * the ad was already requested / shown), and when it is detached a count-down still on screen is
 * put away so it does not come back by itself.
 */
public class VideoCountDownStatusHelper {

    private final AdVideoCountDownView mView;

    public VideoCountDownStatusHelper(AdVideoCountDownView view) {
        this.mView = view;
    }

    public void onAttachedToWindow() {
        if (mView.getNewsId() != 0) {
            mView.putCache();
        }
    }

    public void onDetachedFromWindow() {
        if (mView.isVisible()) {
            // Shown once already; it stays marked as shown in the cache.
            mView.setVisibility(View.GONE);
        }
    }
}
