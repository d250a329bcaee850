// Stand-in for NativeResponse of the Youdao ad SDK; never created, since the stand-in loader serves no ad.
package com.youdao.sdk.nativeads;

import android.view.View;
import android.widget.ImageView;

import com.youdao.sdk.video.NativeVideoAd;

public class NativeResponse {

    NativeResponse() {
    }

    public String getTitle() {
        return null;
    }

    public String getText() {
        return null;
    }

    public String getCallToAction() {
        return null;
    }

    public String getMainImageUrl() {
        return null;
    }

    public String getIconImageUrl() {
        return null;
    }

    public String getCreativeId() {
        return null;
    }

    public Object getExtra(String key) {
        return null;
    }

    public NativeVideoAd getVideoAd() {
        return null;
    }

    public void loadMainImage(ImageView view) {
    }

    public void loadIconImage(ImageView view) {
    }

    public void loadExtrasImage(String key, ImageView view) {
    }

    public void prepare(View view) {
    }

    public void handleClick(View view) {
    }

    public void recordClick(View view) {
    }

    public void recordImpression(View view) {
    }

    public boolean getRecordedImpression() {
        return false;
    }

    public boolean isOverridingImpressionTracker() {
        return false;
    }

    public boolean isDestroyed() {
        return true;
    }

    public void destroy() {
    }
}
