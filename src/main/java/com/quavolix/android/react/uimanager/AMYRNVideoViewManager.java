/*
 * Exposes a native video player to React Native as the AMYRNVideoView component.
 * createViewInstance wraps each BaseVideoView in an AMYRNVideoLayout and registers this manager as
 * the player's listener. Player callbacks find the layout around the player that raised them,
 * request a relayout and send direct events to JavaScript through dispatchEvent. JavaScript props
 * map onto player setters, and the pause, start and seekTo commands arrive through receiveCommand.
 * One manager instance serves every view, so the context and layout fields hold whatever the
 * latest createViewInstance stored.
 */
package com.quavolix.android.react.uimanager;

import android.view.View;
import android.view.ViewParent;

import com.facebook.common.logging.FLog;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.quavolix.android.react.R;
import com.oblatia.framework.ui.video2.BaseVideoView;
import com.oblatia.framework.ui.video2.VideoOperateLayout;
import com.oblatia.sdk.core.LogUtils;

import java.util.Map;

import javax.annotation.Nullable;

@ReactModule(name = AMYRNVideoViewManager.REACT_CLASS)
public class AMYRNVideoViewManager extends SimpleViewManager<AMYRNVideoLayout> implements BaseVideoView.OnVideoListener {

    /**
     * Numeric codes sent as the state field of onStatusChange and onVideoError events; JavaScript
     * compares against these numbers, so changing one changes the protocol.
     */
    private static final int PLAYER_START = 1;
    private static final int PLAYER_PREPARED = 2;
    private static final int NO_CACHE = 3;
    private static final int PLAYER_PLAYING = 4;
    private static final int PLAYER_PAUSE = 5;
    private static final int PLAYER_STOP = 6;
    private static final int PLAYER_ERROR = 7;
    private static final int PLAYER_ONLOAD = 8;

    /**
     * Values understood by the playing prop; setPlaying only relayouts for any other number.
     */
    private static final int PLAYSTATUS_PLAY = 1;
    private static final int PLAYSTATUS_PAUSE = 2;
    protected static final String REACT_CLASS = "AMYRNVideoView";
    /**
     * Command ids returned by getCommandsMap and matched in receiveCommand; each name-to-id pair
     * must agree in both places.
     */
    private static final int COMMAND_PAUSE_ID = 1;
    private static final String COMMAND_PAUSE_NAME = "pause";
    private static final int COMMAND_START_ID = 2;
    private static final String COMMAND_START_NAME = "start";
    private static final int COMMAND_SEEK_TO_ID = 3;
    private static final String COMMAND_SEEK_TO_NAME = "seekTo";

    private static final String DURATION_LONG_KEY = "LONG";
    private static final String DURATION_SHORT_KEY = "SHORT";
    /**
     * Holds only the most recently created layout. Callbacks relayout the layout of the view that
     * raised the event, and fall back to this one only when that layout is not found.
     */
    private AMYRNVideoLayout mAMYRNVideoLayout;
    /**
     * Replaced on each createViewInstance and read by dispatchEvent; while it is null, every event
     * is dropped.
     */
    private ThemedReactContext mThemedReactContext;

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected AMYRNVideoLayout createViewInstance(final ThemedReactContext reactContext) {
        // The player is built on the current Activity, while the layout uses the React context
        // itself.
        this.mThemedReactContext = reactContext;
        final BaseVideoView videoView = new BaseVideoView(reactContext.getCurrentActivity());
        final AMYRNVideoLayout layout = new AMYRNVideoLayout(reactContext);
        mAMYRNVideoLayout = layout;
        mAMYRNVideoLayout.setQuavolixVideoView(videoView);
        videoView.addOnVideoListener(this);
        // These listeners capture the local layout rather than the shared field, so they keep
        // relayouting their own view after later instances replace mAMYRNVideoLayout.
        videoView.getOperateLayout().setOnOperateLayoutShownListener(new VideoOperateLayout.OnOperateLayoutShownListener() {
            @Override
            public void onOperateLayoutShown(boolean isShow) {
                layout.requestLayout();
            }
        });
        videoView.getOperateLayout().setOnScreenChangeListener(new VideoOperateLayout.OnScreenChangeListener() {
            @Override
            public void onFullScreen() {
                layout.requestLayout();
            }

            @Override
            public void onNormalScreen() {
                layout.requestLayout();
            }
        });
        return mAMYRNVideoLayout;
    }

    @Override
    public void onProgress(BaseVideoView videoView, long progress, long total) {
        // The long progress is narrowed to int for the currentTime field, and the layout is relaid
        // out on every tick.
        LogUtils.log(REACT_CLASS, "onprogress:" + progress);
        layoutOf(videoView).requestLayout();
        WritableMap params = Arguments.createMap();
        params.putInt("currentTime", (int) progress);
        dispatchEvent(videoView, VideoEvent.EVENT_PROGRESS.toString(), params);
    }

    @Override
    public void onPrepared(BaseVideoView videoView) {
        layoutOf(videoView).requestLayout();
        WritableMap params = Arguments.createMap();
        params.putInt("state", PLAYER_PREPARED);
        dispatchEvent(videoView, VideoEvent.EVENT_STATUCHANGE.toString(), params);
    }

    @Override
    public void onLoad(BaseVideoView videoView, boolean isPlaying) {
        layoutOf(videoView).requestLayout();
        WritableMap params = Arguments.createMap();
        params.putInt("state", PLAYER_ONLOAD);
        // The loading flag carries the player's isPlaying argument unchanged, alongside state 8.
        params.putBoolean("loading", isPlaying);
        dispatchEvent(videoView, VideoEvent.EVENT_STATUCHANGE.toString(), params);
    }

    @Override
    public void onStart(BaseVideoView videoView) {
        layoutOf(videoView).requestLayout();
        WritableMap params = Arguments.createMap();
        params.putInt("state", PLAYER_START);
        dispatchEvent(videoView, VideoEvent.EVENT_STATUCHANGE.toString(), params);
    }

    @Override
    public void onComplete(BaseVideoView videoView) {
        // Two events go out in order: onCompletion with no payload, then onStatusChange with state
        // 6.
        layoutOf(videoView).requestLayout();
        dispatchEvent(videoView, VideoEvent.EVENT_COMPLETION.toString(), null);
        WritableMap params = Arguments.createMap();
        params.putInt("state", PLAYER_STOP);
        dispatchEvent(videoView, VideoEvent.EVENT_STATUCHANGE.toString(), params);
    }

    @Override
    public void onSeek(BaseVideoView videoView, long seek) {
        // Seeking only triggers a relayout; no event reaches JavaScript.
        layoutOf(videoView).requestLayout();
    }

    @Override
    public void onError(BaseVideoView videoView, int errorCode) {
        layoutOf(videoView).requestLayout();
        WritableMap params = Arguments.createMap();
        params.putInt("state", PLAYER_ERROR);
        params.putInt("errorCode", errorCode);
        // Errors use the onVideoError event rather than onStatusChange, yet still carry state 7
        // next to the player's error code.
        dispatchEvent(videoView, VideoEvent.EVENT_ERROR.toString(), params);
    }

    @Override
    public void onPause(BaseVideoView videoView) {
        layoutOf(videoView).requestLayout();
        WritableMap params = Arguments.createMap();
        params.putInt("state", PLAYER_PAUSE);
        dispatchEvent(videoView, VideoEvent.EVENT_STATUCHANGE.toString(), params);
    }

    @Override
    public void onBuffering(BaseVideoView videoView, int percent) {
        layoutOf(videoView).requestLayout();
        WritableMap params = Arguments.createMap();
        // The buffer percent is forwarded unchanged as the onBufferUpdate payload.
        params.putInt("buffer", percent);
        dispatchEvent(videoView, VideoEvent.EVENT_UPDATE.toString(), params);
    }


    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        // React Native turns these names into command ids; for example, calling seekTo on the view
        // arrives here as id 3.
        return MapBuilder.of(COMMAND_PAUSE_NAME, COMMAND_PAUSE_ID, COMMAND_START_NAME, COMMAND_START_ID,
                COMMAND_SEEK_TO_NAME, COMMAND_SEEK_TO_ID);
    }

    @Override
    public void receiveCommand(
            AMYRNVideoLayout video,
            int commandId,
            @Nullable ReadableArray args) {
        FLog.e(AMYReactVideoViewManager.class, "receiveCommand id = " + commandId);
        // Ids not in the map fall through the switch and do nothing.
        switch (commandId) {
            case COMMAND_PAUSE_ID:
                video.getQuavolixVideoView().pausePlay();
                break;
            case COMMAND_START_ID:
                video.getQuavolixVideoView().playVideo();
                break;
            case COMMAND_SEEK_TO_ID:
                // For seekTo the first array element is the position; for example, args [5000]
                // calls seekPlay(5000). With null args the command is ignored.
                if (args != null) {
                    int time = args.getInt(0);
                    video.getQuavolixVideoView().seekPlay(time);
                }
                break;
        }
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Every enum constant is registered with a registrationName equal to its event name. Thus
        // a dispatch of onVideoProgress reaches the JavaScript prop onVideoProgress.
        MapBuilder.Builder builder = MapBuilder.builder();
        for (VideoEvent event : VideoEvent.values()) {
            builder.put(event.toString(), MapBuilder.of("registrationName", event.toString()));
        }

        return builder.build();
    }

    /**
     * Each constant's toString yields the JavaScript-facing name, used both for registration and
     * for dispatch, so the two stay aligned.
     */
    private enum VideoEvent {
        EVENT_PREPARE("onPrepared"),
        EVENT_PROGRESS("onVideoProgress"),
        EVENT_UPDATE("onBufferUpdate"),
        EVENT_ERROR("onVideoError"),
        EVENT_COMPLETION("onCompletion"),
        EVENT_STATUCHANGE("onStatusChange"),
        EVENT_ONSHARECLICK("onShareClick");

        private String eventName;

        private VideoEvent(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public String toString() {
            return eventName;
        }
    }


    @ReactProp(name = "title")
    public void setTitle(final AMYRNVideoLayout videoLayout, @Nullable final String title) {
        LogUtils.log(REACT_CLASS, "title=" + title);
        videoLayout.getQuavolixVideoView().setTitle(title);
        videoLayout.requestLayout();
    }

    @ReactProp(name = "totalTimeHint")
    public void setTotalTimeHint(final AMYRNVideoLayout videoLayout, @Nullable final String totalTimeHint) {
        LogUtils.log(REACT_CLASS, "totalTimeHint=" + totalTimeHint);
        videoLayout.getQuavolixVideoView().getOperateLayout().setVideoTime(totalTimeHint);
        videoLayout.requestLayout();
    }

    @ReactProp(name = "fullscreenVisible")
    public void setFullscreenVisible(final AMYRNVideoLayout videoLayout, @Nullable final boolean visible) {
        LogUtils.log(REACT_CLASS, "fullscreenVisible=" + visible);
        // True shows the full-screen control and false removes it with GONE, so it takes no space.
        videoLayout.getQuavolixVideoView().getOperateLayout().setFullScreenVisible(visible ? View.VISIBLE : View.GONE);
        videoLayout.requestLayout();
    }

    @ReactProp(name = "url")
    public void setUrl(final AMYRNVideoLayout videoLayout, @Nullable final String url) {
        LogUtils.log(REACT_CLASS, "url=" + url);
        // The URL is passed to the player as given, including null when the prop is cleared.
        videoLayout.getQuavolixVideoView().setPlaySource(url);
        videoLayout.requestLayout();
    }

    @ReactProp(name = "shareVisible")
    public void setShareVisible(final AMYRNVideoLayout videoLayout, @Nullable final boolean visible) {
        LogUtils.log(REACT_CLASS, "visible=" + visible);
        final BaseVideoView videoView = videoLayout.getQuavolixVideoView();
        // Showing share installs a click handler that emits onShareClick with an empty map; hiding
        // removes the handler.
        if (visible) {
            videoView.setOnShareClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The handler relayouts and dispatches using the layout and player captured
                    // when the prop was set.
                    videoLayout.requestLayout();
                    WritableMap params = Arguments.createMap();
                    dispatchEvent(videoView, VideoEvent.EVENT_ONSHARECLICK.toString(), params);
                }
            });
        } else {
            videoView.setOnShareClickListener(null);
        }

        // The share control on the completion layout follows the same flag: VISIBLE when true,
        // GONE when false.
        videoView.getCompleteLayout().setShareTvVisible(visible ? View.VISIBLE : View.GONE);
        videoLayout.requestLayout();
    }

    @ReactProp(name = "coverImageURL")
    public void setCoverImageURL(final AMYRNVideoLayout videoLayout, @Nullable final String coverImageURL) {
        LogUtils.log(REACT_CLASS, "coverImageURL=" + coverImageURL);
        videoLayout.getQuavolixVideoView().setVideoPic(coverImageURL);
        videoLayout.requestLayout();
    }

    @ReactProp(name = "checkWifi")
    public void setCheckWifi(final AMYRNVideoLayout videoLayout, @Nullable final boolean checkWifi) {
        LogUtils.log(REACT_CLASS, "setCheckWifi=" + checkWifi);
        videoLayout.getQuavolixVideoView().needCheckWifi(checkWifi);
        videoLayout.requestLayout();
    }

    @ReactProp(name = "playing")
    public void setPlaying(final AMYRNVideoLayout videoLayout, @Nullable final int playing) {
        LogUtils.log(REACT_CLASS, "playing=" + playing);
        // A value of 1 always calls playVideo. A value of 2 pauses only when the player reports it
        // is playing, so a pause prop on a stopped player is a no-op.
        if (playing == PLAYSTATUS_PLAY) {
            videoLayout.getQuavolixVideoView().playVideo();
        } else if (playing == PLAYSTATUS_PAUSE) {
            if (videoLayout.getQuavolixVideoView().isPlaying()) {
                videoLayout.getQuavolixVideoView().pausePlay();
            }
        }
        videoLayout.requestLayout();
    }

    /**
     * Walks up the view parents from the player until it meets an AMYRNVideoLayout. If the player
     * is null or no such ancestor exists, it returns the most recently created layout.
     */
    private AMYRNVideoLayout layoutOf(BaseVideoView videoView) {
        ViewParent parent = videoView == null ? null : videoView.getParent();
        while (parent != null && !(parent instanceof AMYRNVideoLayout)) {
            parent = parent.getParent();
        }
        return parent != null ? (AMYRNVideoLayout) parent : mAMYRNVideoLayout;
    }

    private void dispatchEvent(BaseVideoView videoView, String eventName, WritableMap params) {
        // A null player or a manager that has created no view yet makes the event silently
        // skipped.
        if (videoView == null || mThemedReactContext == null) {
            return;
        }
        // The target id for receiveEvent is the Integer stored on the player under
        // R.id.video_view_id, so the event is routed to the view that carries that tag.
        mThemedReactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                ((Integer) videoView.getTag(R.id.video_view_id)).intValue(),
                eventName,
                params);
    }

    @Override
    protected void onAfterUpdateTransaction(AMYRNVideoLayout view) {
        super.onAfterUpdateTransaction(view);
        // After React applies a batch of prop changes, one more relayout is requested so the
        // player's native size changes take effect.
        view.requestLayout();
    }
}
