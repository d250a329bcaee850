/*
 * Exposes a texture-backed video player to React Native as the native component IMYRNLivePlayer,
 * driven by the "url" and "playing" props and the pause, start and seekTo commands. The manager
 * forwards props and commands to an AMYReactVideoView, which binds a looping player from the
 * engine, listens for its callbacks and re-emits them as direct events such as onStatusChange
 * carrying one of the PLAYER_* codes. The view also follows the host lifecycle: it pauses on host
 * pause, resumes and rebinds its surface bridge on host resume, and releases and unbinds the
 * player on host destroy. The manager keeps one playing flag for all its views, so a url set after
 * playing is true starts playback at once.
 */
package com.quavolix.android.react.uimanager;

import android.graphics.SurfaceTexture;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.TextureView;
import android.widget.Toast;

import com.facebook.common.logging.FLog;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.quavolix.media.player.client.QuavolixPlayerEngine;
import com.quavolix.media.player.client.player.IPlayerCallback;
import com.quavolix.media.player.client.player.QuavolixPlayer;
import com.quavolix.media.player.client.ui.IQuavolixViewBridge;
import com.quavolix.media.player.client.ui.QuavolixPlayerTextureView;
import com.quavolix.media.player.client.ui.QuavolixPlayerView;
import com.oblatia.sdk.core.LogUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import tv.danmaku.ijk.media.player.pragma.DebugLog;

@ReactModule(name = AMYReactVideoViewManager.REACT_CLASS)
public class AMYReactVideoViewManager extends SimpleViewManager<AMYReactVideoViewManager.AMYReactVideoView> {
    protected static final String REACT_CLASS = "IMYRNLivePlayer";
    /**
     * Set by createViewInstance to the context of the latest view it made; each new view replaces
     * the earlier one.
     */
    private ThemedReactContext context;
    private static final String TAG = "VideoViewManager";
    /**
     * This flag lives on the manager, so it is shared by every view the manager creates; setUrl
     * reads it to decide whether a new url starts playing at once.
     */
    private boolean playing=false; //播放状态，默认未播放

    private static final String DURATION_SHORT_KEY = "SHORT";
    private static final String DURATION_LONG_KEY = "LONG";
    /**
     * getCommandsMap maps the JS command names to these ids, and receiveCommand switches on them,
     * so each name must stay paired with its id.
     */
    private static final int COMMAND_PAUSE_ID = 1;
    private static final String COMMAND_PAUSE_NAME = "pause";
    private static final int COMMAND_START_ID = 2;
    private static final String COMMAND_START_NAME = "start";
    private static final int COMMAND_SEEK_TO_ID = 3;
    private static final String COMMAND_SEEK_TO_NAME = "seekTo";

    /**
     * These are the values sent under "state" in onStatusChange events; JS compares against these
     * numbers, so changing one changes what JS sees.
     */
    private static final int PLAYER_INIT = 0;
    private static final int PLAYER_START = 1;
    private static final int PLAYER_PREPARED = 2;
    private static final int NO_CACHE = 3;
    private static final int PLAYER_PLAYING = 4;
    private static final int PLAYER_PAUSE = 5;
    private static final int PLAYER_STOP = 6;
    private static final int PLAYER_ERROR = 7;

    /**
     * Each label is both the event name passed to receiveEvent and the registrationName exported
     * to JS, so the JS prop names are exactly these strings.
     */
    private enum VideoEvent {
        EVENT_PREPARE("onPrepared"),
        EVENT_PROGRESS("onVideoProgress"),
        EVENT_UPDATE("onBufferUpdate"),
        EVENT_ERROR("onVideoError"),
        EVENT_COMPLETION("onCompletion"),
        EVENT_STATUCHANGE("onStatusChange");

        private String label;

        private VideoEvent(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        // Exposes the Android toast durations to JS as this manager's SHORT and LONG constants.
        Map<String, Object> constants = new HashMap<>();
        constants.put(DURATION_SHORT_KEY, Toast.LENGTH_SHORT);
        constants.put(DURATION_LONG_KEY, Toast.LENGTH_LONG);
        return constants;
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    public AMYReactVideoViewManager() {

    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected AMYReactVideoView createViewInstance(ThemedReactContext reactContext) {
        // Each call builds a new view that binds the engine's player under the same key as every
        // other view.
        this.context = reactContext;
        return new AMYReactVideoView(reactContext);
    }

    /**
     * 设置视频的Url
     */
    @ReactProp(name = "url")
    public void setUrl(final AMYReactVideoView view, @Nullable final String url) {
        DebugLog.d(TAG,"..........setUrl................>"+url+".....>"+ view.toString());
        // A null url is ignored and the previous source stays. Otherwise the source is replaced,
        // and if the manager flag is already true, playback runs prepare and play again. So when
        // playing arrives before url, the new url still ends up playing.
        if (url != null) {
            view.setPlaySource(url);
            if (playing)
                view.startPlayback();
        }
    }

    /**
     * 设置视频是否播放
     */
    @ReactProp(name = "playing")
    public void setPlaying(final AMYReactVideoView view, @Nullable final boolean playing) {
        DebugLog.d(TAG,"..........setPlaying................>"+playing);
        // Updates both the manager-wide flag and the view's own flag; the view flag decides
        // whether onHostResume resumes playback.
        this.playing=playing;
        view.setPlaying(playing);
        if (playing) {
            // A true prop does nothing if the player already reports playing, so repeated true
            // values do not prepare the player again.
            if (!view.isPlayerPlaying())
                view.startPlayback();
        } else {
            view.pausePlayback();
        }

    }

    /**
     * Returns the current wall-clock time as formatted text in the default locale and time zone,
     * not as a millisecond count.
     */
    private String getTimeMillis() {
        DateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日  HH:mm:ss");
        return dateFormat.format(new Date(System.currentTimeMillis()));
    }

    @ReactMethod
    public void callBackTime(String ms, Callback cb) {
        // The ms argument is not read; the callback is invoked exactly once with the formatted
        // time.
        cb.invoke(getTimeMillis());
    }


    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        // JS dispatches commands by these names, and the ids returned here are what receiveCommand
        // receives.
        return MapBuilder.of(COMMAND_PAUSE_NAME, COMMAND_PAUSE_ID,
                COMMAND_START_NAME, COMMAND_START_ID,
                COMMAND_SEEK_TO_NAME, COMMAND_SEEK_TO_ID);
    }

    @Override
    public void receiveCommand(AMYReactVideoView view, int commandId, @Nullable ReadableArray args) {
        FLog.e(AMYReactVideoViewManager.class, "receiveCommand id = " + commandId);
        // An unknown id matches no case and has no effect beyond the two log lines.
        switch (commandId) {
            case COMMAND_START_ID:
                view.startPlayback();
                break;
            case COMMAND_PAUSE_ID:
                view.pausePlayback();
                break;
            case COMMAND_SEEK_TO_ID:
                // seekTo without arguments is ignored. With arguments, only the first is read as
                // an int position and widened to long for seekPlayerTo.
                if(args!=null)
                view.seekPlayerTo(args.getInt(0));
                break;
        }
        DebugLog.d(TAG,"..........receiveCommand..........>>"+view.isPlayerPlaying());
    }

    @Override
    public
    @Nullable
    Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        MapBuilder.Builder<String, Object> builder = MapBuilder.builder();
        // Registers every VideoEvent as a direct event whose registration name equals its event
        // name, so onStatusChange is delivered to the JS prop onStatusChange.
        for (VideoEvent event : VideoEvent.values()) {
            builder.put(event.toString(), MapBuilder.of("registrationName", event.toString()));
        }
        return builder.build();
    }

    /**
     * Serves as its own surface listener, lifecycle listener and player callback target, so player
     * and host events all end in sendEvent calls aimed at this view's id.
     */
    public static class AMYReactVideoView extends QuavolixPlayerTextureView implements
            TextureView.SurfaceTextureListener,
            LifecycleEventListener,
            IPlayerCallback.OnBufferingListener,
            IPlayerCallback.OnCompleteListener,
            IPlayerCallback.OnErrorListener,
            IPlayerCallback.OnLoadListener,
            IPlayerCallback.OnPreparedListener,
            IPlayerCallback.OnProgressListener,
            IPlayerCallback.OnStartListener {

        QuavolixPlayer player;
        private String playSource;
        private boolean playing=false; //播放状态，默认未播放
        /**
         * Set when the texture surface is destroyed and cleared on host resume, which uses it to
         * decide whether to hand the bridge back to the player.
         */
        private boolean surfaceDestroyed;
        /**
         * Gives this view to the player as its render target; only getQuavolixPlayerView does
         * anything, while the reset, play and pause hooks are empty.
         */
        IQuavolixViewBridge playerBridge;

        public void setPlaying(boolean playing) {
            this.playing = playing;
        }

        public AMYReactVideoView(ThemedReactContext themedReactContext) {
            super(themedReactContext);
            // The player is bound and configured before the PLAYER_INIT status is emitted.
            initPlayer(themedReactContext);
            WritableMap map = Arguments.createMap();
            map.putInt("state", PLAYER_INIT);
            sendEvent(VideoEvent.EVENT_STATUCHANGE.toString(), map);
        }

        void initPlayer(ThemedReactContext themedReactContext) {
            // The player comes from the engine under the fixed key "quavolix_rn", so every instance
            // of this view shares the same bound player.
            player = getQuavolixPlayer();
            player.setFetcher(false);
            // Looping is switched on for the bound player.
            player.setLooping(true);
            // Registering with the context is what routes onHostResume, onHostPause and
            // onHostDestroy to this view.
            themedReactContext.addLifecycleEventListener(this);
            playerBridge = new IQuavolixViewBridge() {
                @Override
                public QuavolixPlayerView getQuavolixPlayerView() {
                    DebugLog.d(TAG,"getQuavolixPlayerView");
                    return AMYReactVideoView.this;
                }

                @Override
                public void reset() {

                }

                @Override
                public void play() {

                }

                @Override
                public void pause() {

                }
            };
            // Registers this view for each player callback kind it implements; the overrides below
            // turn them into JS events.
            player.setOnLoadListener(this);
            player.setOnStartListener(this);
            player.setOnBufferingListener(this);
            player.setOnCompleteListener(this);
            player.setOnProgressListener(this);
            player.setOnPreparedListener(this);
            player.setOnErrorListener(this);
            // Surface callbacks decide when the bridge and the stored source are handed to the
            // player.
            setSurfaceTextureListener(this);
        }

        public void setPlaySource(String playSource) {
            // The source is stored so onSurfaceTextureAvailable can give it to the player again
            // once a surface exists.
            this.playSource = playSource;
            player.setPlaySource(playSource);
        }

        public boolean isPlayerPlaying() {
            return player.isPlaying();
        }

        @Override
        public void onPrepared() {
            if (player != null) {
                // When the player already has a non-zero position, for example 5000, it is
                // reapplied as the seek target so that preparing again does not start from zero;
                // at 0 nothing is set.
                if (player.getCurrentPos() != 0) {
                    player.setSeekToPosition(player.getCurrentPos());
                }
            }
            WritableMap map = Arguments.createMap();
            map.putInt("state", PLAYER_PREPARED);
            sendEvent(VideoEvent.EVENT_STATUCHANGE.toString(), map);
        }

        @Override
        public void onBuffering(int percent) {
            FLog.e(AMYReactVideoViewManager.class, "onBufferingUpdate percent = " + percent);
            WritableMap map = Arguments.createMap();
            // The percent is forwarded unchanged as onBufferUpdate under the key buffer.
            map.putInt("buffer", percent);
            sendEvent(VideoEvent.EVENT_UPDATE.toString(), map);
        }

        @Override
        public void onComplete() {
            FLog.e(AMYReactVideoViewManager.class, "onCompletion");
            // onCompletion is sent with no payload first, then a PLAYER_STOP status.
            sendEvent(VideoEvent.EVENT_COMPLETION.toString(), null);
            WritableMap map = Arguments.createMap();
            map.putInt("state", PLAYER_STOP);
            sendEvent(VideoEvent.EVENT_STATUCHANGE.toString(), map);
        }

        public void seekPlayerTo(long position) {
            player.seek2(position);
        }

        @Override
        public void onLoad(boolean isLoad) {
        }

        public void pausePlayback() {
            // PLAYER_PAUSE is reported right after asking the player to pause, without waiting for
            // a player callback.
            player.pause();
            WritableMap map = Arguments.createMap();
            map.putInt("state", PLAYER_PAUSE);
            sendEvent(VideoEvent.EVENT_STATUCHANGE.toString(), map);
        }

        /**
         * Calls prepare before every play, then reports PLAYER_START at once, before the player
         * reports prepared. A start by the "start" command or a new url counts as playing too, so
         * that coming back from the background resumes it.
         */
        public void startPlayback() {
            DebugLog.d(TAG,("play"));
            playing = true;
            player.prepare();
            player.play();
            WritableMap map = Arguments.createMap();
            map.putInt("state", PLAYER_START);
            sendEvent(VideoEvent.EVENT_STATUCHANGE.toString(), map);
        }

        @Override
        public void onPorgress(long position, long duration) {
            WritableMap map = Arguments.createMap();
            // Only the position is sent, cast to int as currentTime; duration is dropped, and
            // positions above Integer.MAX_VALUE wrap.
            map.putInt("currentTime", (int) position);
            sendEvent(VideoEvent.EVENT_PROGRESS.toString(), map);
        }

        @Override
        public void onError(int what) {
            FLog.e(AMYReactVideoViewManager.class, "onError what = " + what);
            WritableMap map = Arguments.createMap();
            map.putInt("what", what);
            // Errors arrive as a status change with PLAYER_ERROR plus the player's what code, not
            // as the onVideoError event.
            map.putInt("state", PLAYER_ERROR);
            sendEvent(VideoEvent.EVENT_STATUCHANGE.toString(), map);
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onHostResume() {
            FLog.e(AMYReactVideoViewManager.class, "onHostResume");
            // A new bridge is built on every resume, so the bridge handed to the player below is
            // never null.
            playerBridge = new IQuavolixViewBridge() {
                @Override
                public QuavolixPlayerView getQuavolixPlayerView() {
                    DebugLog.d(TAG,"getQuavolixPlayerView");
                    return AMYReactVideoView.this;
                }

                @Override
                public void reset() {

                }

                @Override
                public void play() {

                }

                @Override
                public void pause() {

                }
            };
            // Resumes only a paused player that the "playing" prop still wants playing, mirroring
            // onHostPause which pauses only a playing one.
            if (player != null && playing && player.isPaused()) {
                player.play();
            }
            // When the surface was destroyed while away, the surface is cleared and the new bridge
            // is given to the player so it can attach to this view again. The flag is reset
            // afterwards even when the surface stayed intact.
            if (surfaceDestroyed) {
                if (playerBridge != null) {
                    setSurface(null);
                    getQuavolixPlayer().setQuavolixViewBridge(playerBridge);
                    LogUtils.log("videotest","onSurfaceTextureDestroyed");
                }
            }
            surfaceDestroyed = false;
        }

        @Override
        public void onHostPause() {
            FLog.e(AMYReactVideoViewManager.class, "onHostPause");
            // Only a playing player is paused here, and unlike pausePlayback no status event is
            // sent.
            if (player != null && player.isPlaying()) {
                player.pause();
            }
        }

        @Override
        public void onHostDestroy() {
            if (player != null) {
                player.release();
                // Releases the player and unbinds the shared key, so any other view bound to
                // "quavolix_rn" loses its player too.
                QuavolixPlayerEngine.Instance().unbindPlayer("quavolix_rn");
            }
            FLog.e(AMYReactVideoViewManager.class, "onHostDestroy");
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            // Each time a surface appears, the bridge and the stored source are applied again; if
            // no url prop has arrived yet, playSource is still null here.
            DebugLog.d(TAG,"....onSurfaceTextureAvailable..................>"+playSource);
                player.setQuavolixViewBridge(playerBridge);
                player.setPlaySource(playSource);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            FLog.e(AMYReactVideoViewManager.class, "onSurfaceTextureDestroyed");
            // Returning true lets the TextureView release the SurfaceTexture itself, and the flag
            // makes the next host resume rebind the bridge.
            surfaceDestroyed = true;
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

        }

        public QuavolixPlayer getQuavolixPlayer() {
            // Asks the engine for the player under the fixed key on each call; initPlayer and
            // onHostResume both go through here.
            return QuavolixPlayerEngine.Instance().bindPlayer("quavolix_rn");
        }

        /**
         * The cast holds because views are built from a ThemedReactContext; events go to the JS
         * node whose tag is this view's id.
         */
        private void sendEvent(String eventName, @Nullable WritableMap params) {
            ((ReactContext) getContext()).getJSModule(RCTEventEmitter.class).receiveEvent(getId(), eventName, params);
        }
    }

}
