// Stand-in for VideoVisibleListener of the Youdao ad SDK: told when native video views come into or leave view.
package com.youdao.sdk.other;

import android.view.View;

import com.youdao.sdk.nativeads.VideoAdRenderer;

import java.util.List;

public class VideoVisibleListener {

    private final VideoAdRenderer mRenderer;

    public VideoVisibleListener(VideoAdRenderer renderer) {
        mRenderer = renderer;
    }

    public void onVisibilityChanged(List<View> visibleViews, List<View> invisibleViews) {
    }
}
