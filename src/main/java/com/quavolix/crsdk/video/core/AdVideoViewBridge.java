package com.quavolix.crsdk.video.core;

import com.quavolix.crsdk.video.view.AdBaseVideoView;
import com.quavolix.media.player.client.ui.IQuavolixViewBridge;
import com.quavolix.media.player.client.ui.QuavolixPlayerView;

/**
 * Ties one {@link AdBaseVideoView} to the shared named player: the player draws into the view's
 * texture view, and when another view takes the player over it resets this one.
 */
public class AdVideoViewBridge implements IQuavolixViewBridge {

    private final AdBaseVideoView mVideoView;

    public AdVideoViewBridge(AdBaseVideoView videoView) {
        this.mVideoView = videoView;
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
        return "AdVideoViewBridge@" + Integer.toHexString(hashCode());
    }
}
