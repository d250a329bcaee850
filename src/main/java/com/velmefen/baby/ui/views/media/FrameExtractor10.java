package com.velmefen.baby.ui.views.media;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;

import java.util.concurrent.TimeUnit;

/**
 * 从本地视频取帧：extractFrame 取首帧，requestFrame 在后台取指定时刻（纳秒）的一帧，结果在主线程回调。
 */
public class FrameExtractor10 {

    public interface Callback {
        void onFrameExtracted(ShareableBitmap bitmap, long timestampNs);
    }

    private final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    private String dataSource;
    private boolean released;

    public void setDataSource(String path) {
        dataSource = path;
        try {
            retriever.setDataSource(path);
        } catch (RuntimeException e) {
            dataSource = null;
        }
    }

    public void extractFrame(Callback callback) {
        requestFrame(callback, 0);
    }

    public AsyncTask<?, ?, ?> requestFrame(final Callback callback, final long timestampNs) {
        AsyncTask<Void, Void, ShareableBitmap> task = new AsyncTask<Void, Void, ShareableBitmap>() {
            @Override
            protected ShareableBitmap doInBackground(Void... params) {
                return frameAt(timestampNs);
            }

            @Override
            protected void onPostExecute(ShareableBitmap bitmap) {
                if (callback != null && !isCancelled()) {
                    callback.onFrameExtracted(bitmap, timestampNs);
                }
            }
        };
        return task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    private synchronized ShareableBitmap frameAt(long timestampNs) {
        if (released || dataSource == null) {
            return null;
        }
        try {
            Bitmap frame = retriever.getFrameAtTime(TimeUnit.NANOSECONDS.toMicros(timestampNs),
                    MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            return frame == null ? null : new ShareableBitmap(frame);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public synchronized void release() {
        if (!released) {
            released = true;
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
