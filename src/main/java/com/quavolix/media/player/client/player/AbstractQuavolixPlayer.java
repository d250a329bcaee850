package com.quavolix.media.player.client.player;

import com.quavolix.media.player.client.ui.IQuavolixViewBridge;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * A player that one view at a time draws through its bridge. It keeps the listeners, the bridge,
 * the source and the state; the subclass plays.
 */
public abstract class AbstractQuavolixPlayer implements IMediaPlayer {

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_COMPLETED = 5;
    public static final int STATE_STOPPED = 6;

    /** onError code when the source can't be opened. */
    public static final int ERROR_SOURCE = -1004;

    protected final String name;
    protected String playSource;
    protected boolean looping;
    protected boolean fetcherEnabled = true;
    protected boolean hardware;
    protected volatile int state = STATE_IDLE;
    protected IQuavolixViewBridge bridge;

    protected IPlayerCallback.OnPreparedListener onPreparedListener;
    protected IPlayerCallback.OnStartListener onStartListener;
    protected IPlayerCallback.OnPauseListener onPauseListener;
    protected IPlayerCallback.OnStopListener onStopListener;
    protected IPlayerCallback.OnCompleteListener onCompleteListener;
    protected IPlayerCallback.OnErrorListener onErrorListener;
    protected IPlayerCallback.OnLoadListener onLoadListener;
    protected IPlayerCallback.OnBufferingListener onBufferingListener;
    protected IPlayerCallback.OnSeekListener onSeekListener;
    protected IPlayerCallback.OnProgressListener onProgressListener;
    protected IPlayerCallback.OnInfoListener onInfoListener;
    protected IPlayerCallback.OnVideoSizeChangeListener onVideoSizeChangeListener;

    protected AbstractQuavolixPlayer(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract void prepare();

    public abstract void play();

    public abstract void pause();

    public abstract void stop();

    public abstract void reset();

    public abstract void release();

    /** Seeks to position (ms); before the source is prepared it is kept and done then. */
    public abstract void seek2(long position);

    public abstract long getCurrentPos();

    public abstract long getTotalDuration();

    public abstract void setVolume(float left, float right);

    public abstract float getLeftVolume();

    /** Downloads the source into the cache while it plays. */
    public abstract void pauseFetcher();

    public abstract void remuseFetcher();

    /** Makes the player draw into the bridge's view (the view's surface as it is now). */
    public abstract void setQuavolixViewBridge(IQuavolixViewBridge bridge);

    public void setSeekToPosition(long position) {
        seek2(position);
    }

    public IQuavolixViewBridge getQuavolixBridge() {
        return bridge;
    }

    public void setPlaySource(String playSource) {
        this.playSource = playSource;
    }

    public String getPlaySource() {
        return playSource;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public boolean isLooping() {
        return looping;
    }

    public void setFetcher(boolean enabled) {
        this.fetcherEnabled = enabled;
    }

    public void useHardware(boolean hardware) {
        this.hardware = hardware;
    }

    public int getState() {
        return state;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public boolean isPaused() {
        return state == STATE_PAUSED;
    }

    public boolean isPerpared() {
        return state == STATE_PREPARED || state == STATE_PLAYING || state == STATE_PAUSED
                || state == STATE_COMPLETED;
    }

    public boolean isPreparing() {
        return state == STATE_PREPARING;
    }

    public boolean isStopped() {
        return state == STATE_STOPPED;
    }

    public boolean isCompleted() {
        return state == STATE_COMPLETED;
    }

    public void setOnPreparedListener(IPlayerCallback.OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnStartListener(IPlayerCallback.OnStartListener l) {
        onStartListener = l;
    }

    public void setOnPauseListener(IPlayerCallback.OnPauseListener l) {
        onPauseListener = l;
    }

    public void setOnStopListener(IPlayerCallback.OnStopListener l) {
        onStopListener = l;
    }

    public void setOnCompleteListener(IPlayerCallback.OnCompleteListener l) {
        onCompleteListener = l;
    }

    public void setOnErrorListener(IPlayerCallback.OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnLoadListener(IPlayerCallback.OnLoadListener l) {
        onLoadListener = l;
    }

    public void setOnBufferingListener(IPlayerCallback.OnBufferingListener l) {
        onBufferingListener = l;
    }

    public void setOnSeekListener(IPlayerCallback.OnSeekListener l) {
        onSeekListener = l;
    }

    public void setOnProgressListener(IPlayerCallback.OnProgressListener l) {
        onProgressListener = l;
    }

    public void setOnInfoListener(IPlayerCallback.OnInfoListener l) {
        onInfoListener = l;
    }

    public void setOnVideoSizeChangeListener(IPlayerCallback.OnVideoSizeChangeListener l) {
        onVideoSizeChangeListener = l;
    }
}
