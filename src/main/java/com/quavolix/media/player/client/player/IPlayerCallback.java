package com.quavolix.media.player.client.player;

import com.quavolix.media.player.client.ui.QuavolixPlayerView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The listeners a player reports its state to.
 */
public interface IPlayerCallback {

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnStartListener {
        void onStart();
    }

    interface OnPauseListener {
        void onPause();
    }

    interface OnStopListener {
        void onStop();
    }

    interface OnCompleteListener {
        void onComplete();
    }

    interface OnErrorListener {
        /** what is the platform player's error code, or one of AbstractQuavolixPlayer's ERROR_ codes. */
        void onError(int what);
    }

    interface OnLoadListener {
        /** true while the player waits for data, false once it plays on. */
        void onLoad(boolean isLoading);
    }

    interface OnBufferingListener {
        /** How much of the source is buffered, 0..100. */
        void onBuffering(int percent);
    }

    interface OnSeekListener {
        /** A seek to time (ms) was done. */
        void onSeek(long time);
    }

    interface OnProgressListener {
        /** Reported about twice a second while playing, both in ms. */
        void onPorgress(long position, long duration);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer player, int what, int extra);
    }

    interface OnVideoSizeChangeListener {
        void onVideoSizeChange(QuavolixPlayerView view, int width, int height, int sarNum, int sarDen);
    }
}
