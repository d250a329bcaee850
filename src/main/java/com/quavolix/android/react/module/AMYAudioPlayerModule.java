/*
 * Exposes one shared audio player to JS. The player is obtained from QuavolixPlayerEngine under
 * this module's name, and the module registers itself for the player's nine callbacks. Commands
 * such as prepare, play and pause pass straight to the player without a result. Queries resolve
 * their promise with the player's value. Each player callback is forwarded as a named event
 * through ReactLoader, so JS follows playback by events rather than by polling.
 */
package com.quavolix.android.react.module;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.module.annotations.ReactModule;
import com.quavolix.android.react.ReactLoader;
import com.quavolix.media.player.client.QuavolixPlayerEngine;
import com.quavolix.media.player.client.player.IPlayerCallback;
import com.quavolix.media.player.client.player.QuavolixPlayer;

/**
 * 描述：音频播放器
 */
@ReactModule(name = AMYAudioPlayerModule.REACT_CLASS)
public class AMYAudioPlayerModule extends BaseVelmefenReactModule implements
        IPlayerCallback.OnBufferingListener,
        IPlayerCallback.OnCompleteListener,
        IPlayerCallback.OnErrorListener,
        IPlayerCallback.OnPauseListener,
        IPlayerCallback.OnPreparedListener,
        IPlayerCallback.OnProgressListener,
        IPlayerCallback.OnSeekListener,
        IPlayerCallback.OnStartListener,
        IPlayerCallback.OnStopListener {

    protected static final String REACT_CLASS = "AMYAudioPlayerModule";
    private QuavolixPlayer mQuavolixPlayer;

    public AMYAudioPlayerModule(int lifecycle, ReactApplicationContext reactContext) {
        super(lifecycle, reactContext);
        // The player is bound under REACT_CLASS as its key, so this module drives the engine's
        // player for that name.
        mQuavolixPlayer = QuavolixPlayerEngine.Instance().bindPlayer(REACT_CLASS);
        mQuavolixPlayer.setOnPreparedListener(this);
        mQuavolixPlayer.setOnBufferingListener(this);
        mQuavolixPlayer.setOnStopListener(this);
        mQuavolixPlayer.setOnErrorListener(this);
        mQuavolixPlayer.setOnSeekListener(this);
        mQuavolixPlayer.setOnCompleteListener(this);
        mQuavolixPlayer.setOnPauseListener(this);
        mQuavolixPlayer.setOnProgressListener(this);
        // Listeners are attached before any JS call, so events flow from the first prepare.
        mQuavolixPlayer.setOnStartListener(this);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }


    @ReactMethod
    public void setPlaySource(String playSource) {
        if (mQuavolixPlayer != null) {
            mQuavolixPlayer.setPlaySource(playSource);
        }
    }

    @ReactMethod
    public void prepare() {
        if (mQuavolixPlayer != null)
            mQuavolixPlayer.prepare();
    }

    @ReactMethod
    public void play() {
        if (mQuavolixPlayer != null) {
            mQuavolixPlayer.play();
        }
    }


    @ReactMethod
    public void release() {
        // do nothing
    }


    @ReactMethod
    public void pause() {
        if (mQuavolixPlayer != null) {
            mQuavolixPlayer.pause();
        }
    }

    @ReactMethod
    public void seek2(double div) {
        if (mQuavolixPlayer != null) {
            // JS numbers arrive as double and are truncated to long here, so 1500.9 becomes 1500.
            mQuavolixPlayer.seek2((long) div);
        }
    }

    @ReactMethod
    public void pauseFetcher() {
        if (mQuavolixPlayer != null)
            mQuavolixPlayer.pauseFetcher();
    }

    @ReactMethod
    public void remuseFetcher() {
        if (mQuavolixPlayer != null)
            mQuavolixPlayer.remuseFetcher();
    }


    @ReactMethod
    public void getPlaySource(Promise promise) {
        if (mQuavolixPlayer != null) {
            // Like the other queries, this resolves only when a player is present.
            promiseSuccess(promise, mQuavolixPlayer.getPlaySource());
        }
    }

    @ReactMethod
    public void isPaused(Promise promise) {
        if (mQuavolixPlayer != null) {
            promiseSuccess(promise, mQuavolixPlayer.isPaused());
        }
    }

    @ReactMethod
    public void isPerpared(Promise promise) {
        if (mQuavolixPlayer != null) {
            promiseSuccess(promise, mQuavolixPlayer.isPerpared());
        }
    }

    @ReactMethod
    public void isStopped(Promise promise) {
        if (mQuavolixPlayer != null) {
            promiseSuccess(promise, mQuavolixPlayer.isStopped());
        }
    }

    @ReactMethod
    public void stop(Promise promise) {
        if (mQuavolixPlayer != null) {
            mQuavolixPlayer.stop();
        }
        // Resolves even when there is no player, so JS can await stop unconditionally.
        promiseSuccess(promise);
    }

    @ReactMethod
    public void isCompleted(Promise promise) {
        if (mQuavolixPlayer != null) {
            promiseSuccess(promise, mQuavolixPlayer.isCompleted());
        }
    }

    @ReactMethod
    public void isPlaying(Promise promise) {
        if (mQuavolixPlayer != null) {
            promiseSuccess(promise, mQuavolixPlayer.isPlaying());
        }
    }

    @ReactMethod
    public void isLooping(Promise promise) {
        if (mQuavolixPlayer != null) {
            promiseSuccess(promise, mQuavolixPlayer.isLooping());
        }
    }

    @ReactMethod
    public void getCurrentPos(Promise promise) {
        if (mQuavolixPlayer != null) {
            promiseSuccess(promise, mQuavolixPlayer.getCurrentPos());
        }
    }

    @ReactMethod
    public void getTotalDuration(Promise promise) {
        if (mQuavolixPlayer != null) {
            promiseSuccess(promise, mQuavolixPlayer.getTotalDuration());
        }
    }


    @ReactMethod
    public void getVolume(Promise promise) {
        if (mQuavolixPlayer != null) {
            promiseSuccess(promise, mQuavolixPlayer.getLeftVolume());// setVolume sets left and right to the same value
        }
    }


    @ReactMethod
    public void setLooping(boolean looping) {
        if (mQuavolixPlayer != null) {
            mQuavolixPlayer.setLooping(looping);
        }
    }

    @ReactMethod
    public void setVolume(float div) {
        if (mQuavolixPlayer != null) {
            // The same value goes to both channels, for example 0.5 for left and right.
            mQuavolixPlayer.setVolume(div, div);
        }
    }

    @ReactMethod
    public void initPlayerWithKey(String key) {
        // do nothing
    }

    @Override
    public void onBuffering(int percent) {
        WritableNativeMap writableNativeMap = new WritableNativeMap();
        // Payload keys are capitalized, as JS listeners must read them.
        writableNativeMap.putInt("CurrentBufferPercentage", percent);
        ReactLoader.getInstance().emitEvent(getReactApplicationContext(), "onBuffering", writableNativeMap);
    }

    @Override
    public void onComplete() {
        // Events with no payload are emitted with null params.
        ReactLoader.getInstance().emitEvent(getReactApplicationContext(), "onComplete", null);
    }

    @Override
    public void onError(int error_code) {
        WritableNativeMap writableNativeMap = new WritableNativeMap();
        writableNativeMap.putInt("ErrorCode", error_code);
        ReactLoader.getInstance().emitEvent(getReactApplicationContext(), "onError", writableNativeMap);
    }

    @Override
    public void onPause() {
        ReactLoader.getInstance().emitEvent(getReactApplicationContext(), "onPause", null);
    }

    @Override
    public void onPrepared() {
        ReactLoader.getInstance().emitEvent(getReactApplicationContext(), "onPrepared", null);
    }

    @Override
    public void onPorgress(long cur, long total) {
        WritableNativeMap writableNativeMap = new WritableNativeMap();
        writableNativeMap.putDouble("Cur", cur);
        writableNativeMap.putDouble("Total", total);
        ReactLoader.getInstance().emitEvent(getReactApplicationContext(), "onProgress", writableNativeMap);
    }


    @Override
    public void onSeek(long seek_time) {
        WritableNativeMap writableNativeMap = new WritableNativeMap();
        // The seek position reaches JS as a double under the key Seek.
        writableNativeMap.putDouble("Seek", seek_time);
        ReactLoader.getInstance().emitEvent(getReactApplicationContext(), "onSeek", writableNativeMap);
    }

    @Override
    public void onStart() {
        ReactLoader.getInstance().emitEvent(getReactApplicationContext(), "onStart", null);
    }

    @Override
    public void onStop() {
        ReactLoader.getInstance().emitEvent(getReactApplicationContext(), "onStop", null);
    }

}
