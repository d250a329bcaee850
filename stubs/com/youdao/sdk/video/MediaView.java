// Stand-in for MediaView of the Youdao ad SDK: the view a native video ad plays in; plays nothing.
package com.youdao.sdk.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    private NativeVideoAd mVideoAd;

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoAd(NativeVideoAd videoAd) {
        mVideoAd = videoAd;
    }

    public NativeVideoAd getVideoAd() {
        return mVideoAd;
    }
}
