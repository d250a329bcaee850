package com.quavolix.media.player.client.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.quavolix.media.player.client.QuavolixPlayerEngine;
import com.quavolix.media.player.client.ui.IQuavolixViewBridge;
import com.quavolix.media.player.client.ui.QuavolixPlayerView;
import com.quavolix.media.player.client.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The player over the platform's MediaPlayer. A network source that is already in the engine's
 * cache plays from the cached file; with the fetcher on, a network source is downloaded into the
 * cache while it plays, so it plays from disk next time.
 */
public class QuavolixPlayer extends AbstractQuavolixPlayer {

    private static final long PROGRESS_INTERVAL = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private boolean playWhenPrepared;
    private long pendingSeek;
    private float leftVolume = 1f;
    private float rightVolume = 1f;
    private Fetcher fetcher;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (state == STATE_PLAYING && mediaPlayer != null) {
                if (onProgressListener != null) {
                    onProgressListener.onPorgress(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
                }
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public QuavolixPlayer(String name) {
        super(name);
    }

    @Override
    public void setPlaySource(String playSource) {
        if (this.playSource != null && !this.playSource.equals(playSource)) {
            reset();
        }
        super.setPlaySource(playSource);
    }

    @Override
    public void setLooping(boolean looping) {
        super.setLooping(looping);
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    @Override
    public void prepare() {
        if (state == STATE_PREPARING || isPerpared()) {
            return;
        }
        if (playSource == null || playSource.length() == 0) {
            fail(ERROR_SOURCE);
            return;
        }
        releaseMediaPlayer();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                onMediaPrepared();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (state == STATE_ERROR) {
                    return;
                }
                state = STATE_COMPLETED;
                handler.removeCallbacks(progressTask);
                if (onCompleteListener != null) {
                    onCompleteListener.onComplete();
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                fail(what);
                return true;
            }
        });
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && onLoadListener != null) {
                    onLoadListener.onLoad(true);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && onLoadListener != null) {
                    onLoadListener.onLoad(false);
                }
                return onInfoListener != null && onInfoListener.onInfo(QuavolixPlayer.this, what, extra);
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (onBufferingListener != null) {
                    onBufferingListener.onBuffering(percent);
                }
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (width == 0 || height == 0) {
                    return;
                }
                QuavolixPlayerView view = bridge == null ? null : bridge.getQuavolixPlayerView();
                if (onVideoSizeChangeListener != null) {
                    onVideoSizeChangeListener.onVideoSizeChange(view, width, height, 1, 1);
                } else if (view != null) {
                    view.setVideoSize(width, height);
                }
            }
        });
        state = STATE_PREPARING;
        if (onLoadListener != null) {
            onLoadListener.onLoad(true);
        }
        try {
            mediaPlayer.setDataSource(resolveSource());
            mediaPlayer.setLooping(looping);
            mediaPlayer.setVolume(leftVolume, rightVolume);
            attachSurface();
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            fail(ERROR_SOURCE);
        }
    }

    /** The cached file of a network source when there is one, else the source itself. */
    private String resolveSource() {
        String cached = Utils.getCachePathBySource(playSource);
        if (cached != null) {
            return cached;
        }
        if (fetcherEnabled && Utils.isNetworkSource(playSource)) {
            startFetcher();
        }
        return playSource;
    }

    private void onMediaPrepared() {
        state = STATE_PREPARED;
        if (onLoadListener != null) {
            onLoadListener.onLoad(false);
        }
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared();
        }
        if (pendingSeek > 0) {
            long seek = pendingSeek;
            pendingSeek = 0;
            seek2(seek);
        }
        if (playWhenPrepared) {
            playWhenPrepared = false;
            start();
        }
    }

    private void fail(int what) {
        state = STATE_ERROR;
        playWhenPrepared = false;
        handler.removeCallbacks(progressTask);
        if (onErrorListener != null) {
            onErrorListener.onError(what);
        }
    }

    private void start() {
        mediaPlayer.start();
        state = STATE_PLAYING;
        if (onStartListener != null) {
            onStartListener.onStart();
        }
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
    }

    @Override
    public void play() {
        if (mediaPlayer != null && isPerpared()) {
            if (state != STATE_PLAYING) {
                start();
            }
        } else {
            playWhenPrepared = true;
            prepare();
        }
    }

    @Override
    public void pause() {
        playWhenPrepared = false;
        if (state == STATE_PLAYING && mediaPlayer != null) {
            mediaPlayer.pause();
            state = STATE_PAUSED;
            handler.removeCallbacks(progressTask);
            if (onPauseListener != null) {
                onPauseListener.onPause();
            }
        }
    }

    @Override
    public void stop() {
        boolean wasActive = mediaPlayer != null;
        releaseMediaPlayer();
        playWhenPrepared = false;
        state = STATE_STOPPED;
        if (wasActive && onStopListener != null) {
            onStopListener.onStop();
        }
    }

    @Override
    public void reset() {
        releaseMediaPlayer();
        playWhenPrepared = false;
        pendingSeek = 0;
        state = STATE_IDLE;
    }

    @Override
    public void release() {
        reset();
        pauseFetcher();
        bridge = null;
    }

    private void releaseMediaPlayer() {
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            try {
                mediaPlayer.reset();
            } catch (Exception ignored) {
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void seek2(long position) {
        if (mediaPlayer != null && isPerpared()) {
            mediaPlayer.seekTo((int) position);
            if (onSeekListener != null) {
                onSeekListener.onSeek(position);
            }
        } else {
            pendingSeek = position;
        }
    }

    @Override
    public long getCurrentPos() {
        if (mediaPlayer != null && isPerpared()) {
            return mediaPlayer.getCurrentPosition();
        }
        return pendingSeek;
    }

    @Override
    public long getTotalDuration() {
        if (mediaPlayer != null && isPerpared()) {
            return mediaPlayer.getDuration();
        }
        return 0;
    }

    @Override
    public void setVolume(float left, float right) {
        leftVolume = left;
        rightVolume = right;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(left, right);
        }
    }

    @Override
    public float getLeftVolume() {
        return leftVolume;
    }

    @Override
    public void setQuavolixViewBridge(IQuavolixViewBridge bridge) {
        this.bridge = bridge;
        attachSurface();
    }

    private void attachSurface() {
        if (mediaPlayer == null) {
            return;
        }
        QuavolixPlayerView view = bridge == null ? null : bridge.getQuavolixPlayerView();
        Surface surface = view == null ? null : view.getSurface();
        try {
            mediaPlayer.setSurface(surface);
        } catch (Exception ignored) {
        }
    }

    private void startFetcher() {
        File target = Utils.getCacheFile(playSource);
        if (target == null) {
            return;
        }
        if (fetcher != null && fetcher.source.equals(playSource) && fetcher.isAlive()) {
            return;
        }
        pauseFetcher();
        fetcher = new Fetcher(playSource, target);
        fetcher.start();
    }

    @Override
    public void pauseFetcher() {
        if (fetcher != null) {
            fetcher.cancelled = true;
            fetcher = null;
        }
    }

    @Override
    public void remuseFetcher() {
        if (fetcherEnabled && Utils.isNetworkSource(playSource) && Utils.getCachePathBySource(playSource) == null) {
            startFetcher();
        }
    }

    /** Downloads a source into the cache, going on from a partial download. */
    private static class Fetcher extends Thread {
        final String source;
        final File target;
        volatile boolean cancelled;

        Fetcher(String source, File target) {
            super("quavolix-fetcher");
            this.source = source;
            this.target = target;
        }

        @Override
        public void run() {
            File part = new File(target.getPath() + ".part");
            HttpURLConnection connection = null;
            try {
                long have = part.exists() ? part.length() : 0;
                connection = (HttpURLConnection) new URL(source).openConnection();
                if (have > 0) {
                    connection.setRequestProperty("Range", "bytes=" + have + "-");
                }
                int code = connection.getResponseCode();
                boolean append = have > 0 && code == HttpURLConnection.HTTP_PARTIAL;
                if (code != HttpURLConnection.HTTP_OK && !append) {
                    return;
                }
                InputStream in = connection.getInputStream();
                FileOutputStream out = new FileOutputStream(part, append);
                try {
                    byte[] buffer = new byte[16 * 1024];
                    int n;
                    while (!cancelled && (n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                    in.close();
                }
                if (!cancelled) {
                    part.renameTo(target);
                }
            } catch (Exception e) {
                if (QuavolixPlayerEngine.Instance().isDebug()) {
                    e.printStackTrace();
                }
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }
}
