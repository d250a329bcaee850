package com.oblatia.framework.ui.video2;

import android.view.View;

import com.oblatia.framework.ui.video.XQuavolixViewBridge;
import com.quavolix.media.player.client.ui.QuavolixPlayerView;

/**
 * Joins one {@link BaseVideoView} to the shared named player: the player draws into the view's
 * texture, and when another view takes the player over, this view is reset to its cover.
 */
public class VideoViewBridge extends XQuavolixViewBridge {

    private final BaseVideoView mVideoView;

    public VideoViewBridge(BaseVideoView videoView) {
        this.mVideoView = videoView;
    }

    @Override
    public View getView() {
        return mVideoView;
    }

    @Override
    public QuavolixPlayerView getQuavolixPlayerView() {
        return mVideoView.getQuavolixPlayerTextureView();
    }

    @Override
    public void reset() {
        mVideoView.reset();
    }

    @Override
    public void play() {
        mVideoView.playVideo();
    }

    @Override
    public void pause() {
        mVideoView.pausePlay();
    }

    @Override
    public String toString() {
        return "VideoViewBridge@" + Integer.toHexString(hashCode());
    }
}
