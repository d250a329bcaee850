package com.oblatia.framework.ui.video;

import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.quavolix.media.player.client.player.IPlayerCallback;
import com.quavolix.media.player.client.player.QuavolixPlayer;

/**
 * Joins a video view's seek bar and bottom progress bar to the player: the bars follow the
 * player's progress and buffering, and dragging the seek bar seeks the player. Both bars count in
 * thousandths of the video ({@link #MAX_PROGRESS}). The video view hears progress, buffering and
 * the start and end of a drag through {@link OnEventListener}.
 */
public class QuavolixVideoUIManager implements IPlayerCallback.OnProgressListener, IPlayerCallback.OnBufferingListener,
        SeekBar.OnSeekBarChangeListener {

    /** The bars' maximum: a progress of 250 is a quarter of the video. */
    public static final int MAX_PROGRESS = 1000;

    private QuavolixPlayer player;
    private SeekBar seekBar;
    private ProgressBar progressBar;
    private OnEventListener onEventListener;
    private boolean isTrackingTouch;

    public interface OnEventListener {
        /** Progress of the bound player, both in milliseconds. */
        void onProgress(long currentPosition, long totalDuration);

        /** How much of the source is buffered, 0..100. */
        void onBuffering(int percent);

        /** The user started dragging the seek bar. */
        void onStartSeek();

        /** The user let go of the seek bar; the player has been asked to seek there. */
        void onStopSeek();
    }

    /**
     * The player that the bars follow. The view calls this each time it takes the shared player,
     * since another view may have bound its own manager to it in between.
     */
    public void setPlayer(QuavolixPlayer player) {
        this.player = player;
        if (player != null) {
            player.setOnProgressListener(this);
            player.setOnBufferingListener(this);
        }
    }

    public QuavolixPlayer getPlayer() {
        return player;
    }

    /** The bar that the user drags to seek; it shows progress and buffering too. */
    public void setSeekBar(SeekBar seekBar) {
        this.seekBar = seekBar;
        if (seekBar != null) {
            seekBar.setMax(MAX_PROGRESS);
            seekBar.setOnSeekBarChangeListener(this);
        }
    }

    /** A bar that only shows progress and buffering (the thin bar under the video). */
    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
        if (progressBar != null) {
            progressBar.setMax(MAX_PROGRESS);
        }
    }

    public void setOnEventListener(OnEventListener listener) {
        this.onEventListener = listener;
    }

    /** Thousandths of the video that position is; 0 while the length is unknown. */
    private static int toProgress(long position, long duration) {
        if (duration <= 0) {
            return 0;
        }
        long progress = position * MAX_PROGRESS / duration;
        return (int) Math.max(0, Math.min(MAX_PROGRESS, progress));
    }

    @Override
    public void onPorgress(long position, long duration) {
        int progress = toProgress(position, duration);
        // While the user drags, the seek bar stays under the finger.
        if (seekBar != null && !isTrackingTouch) {
            seekBar.setProgress(progress);
        }
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
        if (onEventListener != null) {
            onEventListener.onProgress(position, duration);
        }
    }

    @Override
    public void onBuffering(int percent) {
        int secondary = percent * MAX_PROGRESS / 100;
        if (seekBar != null) {
            seekBar.setSecondaryProgress(secondary);
        }
        if (progressBar != null) {
            progressBar.setSecondaryProgress(secondary);
        }
        if (onEventListener != null) {
            onEventListener.onBuffering(percent);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isTrackingTouch = true;
        if (onEventListener != null) {
            onEventListener.onStartSeek();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        isTrackingTouch = false;
        // A player that has not been prepared has no length to seek in.
        if (player != null && player.isPerpared()) {
            long duration = player.getTotalDuration();
            long position = duration * seekBar.getProgress() / MAX_PROGRESS;
            if (position >= duration && duration > 0) {
                position = duration - 1;
            }
            player.seek2(position);
        }
        if (onEventListener != null) {
            onEventListener.onStopSeek();
        }
    }
}
