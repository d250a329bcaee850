// Stand-in for the Aliyun/Qupai short-video SDK (native engine, served by no registry): reads a video's
// size, frame rate and rotation through the platform's MediaMetadataRetriever and MediaExtractor.
package com.aliyun.common.media;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;

public class AliyunMediaExtractor {
    private int videoWidth;
    private int videoHeight;
    private int rotation;
    private int frameRate;

    public void setDataSource(String path) throws Exception {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            videoWidth = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            videoHeight = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            rotation = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        } finally {
            retriever.release();
        }
        frameRate = 0;
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("video/") && format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                    frameRate = format.getInteger(MediaFormat.KEY_FRAME_RATE);
                    break;
                }
            }
        } catch (Exception e) {
            frameRate = 0;
        } finally {
            extractor.release();
        }
    }

    private static int parse(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    /** Frames per second, 0 when the file does not say. */
    public int getFrameRate() {
        return frameRate;
    }

    public int getRotation() {
        return rotation;
    }
}
