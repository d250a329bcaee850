package com.quavolix.media.player.client.ui;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.quavolix.media.player.client.player.AbstractQuavolixPlayer;
import com.quavolix.media.player.client.player.IPlayerCallback;
import com.quavolix.media.player.client.player.QuavolixPlayer;

/**
 * A texture that video is drawn into. A shared player draws into it through a bridge (see
 * IQuavolixViewBridge and getSurface); on its own it also plays one video with a player of its
 * own (setVideoPath, start, pause, ...). It keeps the video's aspect ratio as setAspectRatio says.
 */
public class QuavolixPlayerView extends TextureView {

    public static final int AR_ASPECT_FIT_PARENT = 0;
    public static final int AR_ASPECT_FILL_PARENT = 1;
    public static final int AR_ASPECT_WRAP_CONTENT = 2;
    public static final int AR_MATCH_PARENT = 3;
    public static final int AR_16_9_FIT_PARENT = 4;
    public static final int AR_4_3_FIT_PARENT = 5;
    private static final int AR_COUNT = 6;

    private Surface surface;
    private int videoWidth;
    private int videoHeight;
    private int videoSarNum;
    private int videoSarDen;
    private int aspectRatio = AR_ASPECT_FIT_PARENT;

    private QuavolixPlayer ownPlayer;
    private String videoPath;
    private IPlayerCallback.OnVideoSizeChangeListener sizeListener;

    private final IQuavolixViewBridge ownBridge = new IQuavolixViewBridge() {
        @Override
        public QuavolixPlayerView getQuavolixPlayerView() {
            return QuavolixPlayerView.this;
        }

        @Override
        public void reset() {
            resetPlayer();
        }

        @Override
        public void play() {
            start();
        }

        @Override
        public void pause() {
            QuavolixPlayerView.this.pause();
        }
    };

    public QuavolixPlayerView(Context context) {
        super(context);
        init();
    }

    public QuavolixPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QuavolixPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The own player follows the texture; a screen that sets its own listener binds its
        // shared player itself.
        setSurfaceTextureListener(new SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
                setSurface(null);
                if (ownPlayer != null) {
                    ownPlayer.setQuavolixViewBridge(ownBridge);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
                setSurface(null);
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture st) {
            }
        });
    }

    /**
     * The surface over the texture as it is now, made at the first call once the texture is
     * available; null before.
     */
    public Surface getSurface() {
        if (surface == null && isAvailable()) {
            surface = new Surface(getSurfaceTexture());
        }
        return surface;
    }

    /** Sets the surface players draw into; null drops it, so the next getSurface makes a new one. */
    public void setSurface(Surface surface) {
        if (this.surface != null && this.surface != surface) {
            this.surface.release();
        }
        this.surface = surface;
    }

    public void setVideoSize(int width, int height) {
        if (width > 0 && height > 0) {
            videoWidth = width;
            videoHeight = height;
            requestLayout();
        }
    }

    public void setVideoSampleAspectRatio(int sarNum, int sarDen) {
        if (sarNum > 0 && sarDen > 0) {
            videoSarNum = sarNum;
            videoSarDen = sarDen;
            requestLayout();
        }
    }

    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    /** Switches to the next aspect ratio mode and returns it. */
    public int toggleAspectRatio() {
        setAspectRatio((aspectRatio + 1) % AR_COUNT);
        return aspectRatio;
    }

    /** Lets the own player draw into a fresh surface of this texture. */
    public void refreshRender() {
        setSurface(null);
        if (ownPlayer != null) {
            ownPlayer.setQuavolixViewBridge(ownBridge);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (aspectRatio == AR_MATCH_PARENT || videoWidth <= 0 || videoHeight <= 0) {
            setMeasuredDimension(width, height);
            return;
        }
        int specWidth = MeasureSpec.getSize(widthMeasureSpec);
        int specHeight = MeasureSpec.getSize(heightMeasureSpec);
        float videoRatio = (float) videoWidth / videoHeight;
        if (videoSarNum > 0 && videoSarDen > 0) {
            videoRatio = videoRatio * videoSarNum / videoSarDen;
        }
        if (aspectRatio == AR_16_9_FIT_PARENT) {
            videoRatio = 16f / 9f;
        } else if (aspectRatio == AR_4_3_FIT_PARENT) {
            videoRatio = 4f / 3f;
        }
        if (aspectRatio == AR_ASPECT_WRAP_CONTENT) {
            width = Math.min(videoWidth, specWidth);
            height = Math.min(videoHeight, specHeight);
        } else if (specWidth > 0 && specHeight > 0) {
            float viewRatio = (float) specWidth / specHeight;
            boolean widerVideo = videoRatio > viewRatio;
            boolean fill = aspectRatio == AR_ASPECT_FILL_PARENT;
            if (widerVideo != fill) {
                width = specWidth;
                height = (int) (specWidth / videoRatio);
            } else {
                height = specHeight;
                width = (int) (specHeight * videoRatio);
            }
        }
        setMeasuredDimension(width, height);
    }

    // ---- playing on its own ----

    private QuavolixPlayer player() {
        if (ownPlayer == null) {
            ownPlayer = new QuavolixPlayer("view@" + Integer.toHexString(System.identityHashCode(this)));
            ownPlayer.setFetcher(false);
            ownPlayer.setOnVideoSizeChangeListener(new IPlayerCallback.OnVideoSizeChangeListener() {
                @Override
                public void onVideoSizeChange(QuavolixPlayerView view, int width, int height, int sarNum, int sarDen) {
                    setVideoSampleAspectRatio(sarNum, sarDen);
                    setVideoSize(width, height);
                    if (sizeListener != null) {
                        sizeListener.onVideoSizeChange(QuavolixPlayerView.this, width, height, sarNum, sarDen);
                    }
                }
            });
            ownPlayer.setQuavolixViewBridge(ownBridge);
        }
        return ownPlayer;
    }

    public void setVideoPath(String path) {
        videoPath = path;
        player().setPlaySource(path);
        player().prepare();
    }

    public void start() {
        player().play();
    }

    public void pause() {
        if (ownPlayer != null) {
            ownPlayer.pause();
        }
    }

    public void seekTo(int position) {
        player().seek2(position);
    }

    public int getCurrentPosition() {
        return ownPlayer == null ? 0 : (int) ownPlayer.getCurrentPos();
    }

    public int getDuration() {
        return ownPlayer == null ? 0 : (int) ownPlayer.getTotalDuration();
    }

    public boolean isPlaying() {
        return ownPlayer != null && ownPlayer.isPlaying();
    }

    /** The own player's state, one of AbstractQuavolixPlayer's STATE_ codes (3 is playing). */
    public int getCurrentState() {
        return ownPlayer == null ? AbstractQuavolixPlayer.STATE_IDLE : ownPlayer.getState();
    }

    /** Stops; reloadPlayer prepares the same video again. */
    public void stopPlayback() {
        if (ownPlayer != null) {
            ownPlayer.stop();
        }
    }

    public void reloadPlayer() {
        if (videoPath != null) {
            player().setPlaySource(videoPath);
            player().prepare();
        }
    }

    /** Drops the loaded video and frees the player. */
    public void resetPlayer() {
        if (ownPlayer != null) {
            ownPlayer.reset();
        }
    }

    public void pauseFetcher() {
        if (ownPlayer != null) {
            ownPlayer.pauseFetcher();
        }
    }

    public void resumeFetcher() {
        if (ownPlayer != null) {
            ownPlayer.remuseFetcher();
        }
    }

    /** Sound on or muted. */
    public void setSound_enable(boolean enable) {
        player().setVolume(enable ? 1f : 0f, enable ? 1f : 0f);
    }

    public void setOnpreparedListener(IPlayerCallback.OnPreparedListener l) {
        player().setOnPreparedListener(l);
    }

    public void setOnStartListener(IPlayerCallback.OnStartListener l) {
        player().setOnStartListener(l);
    }

    public void setmOnPauseListener(IPlayerCallback.OnPauseListener l) {
        player().setOnPauseListener(l);
    }

    public void setOnstopListener(IPlayerCallback.OnStopListener l) {
        player().setOnStopListener(l);
    }

    public void setOnCompletionListener(IPlayerCallback.OnCompleteListener l) {
        player().setOnCompleteListener(l);
    }

    public void setOnErrorListener(IPlayerCallback.OnErrorListener l) {
        player().setOnErrorListener(l);
    }

    public void setOnInfoListener(IPlayerCallback.OnInfoListener l) {
        player().setOnInfoListener(l);
    }

    public void setOnProgressListener(IPlayerCallback.OnProgressListener l) {
        player().setOnProgressListener(l);
    }

    public void setOnSizeChangeListener(IPlayerCallback.OnVideoSizeChangeListener l) {
        sizeListener = l;
    }
}
