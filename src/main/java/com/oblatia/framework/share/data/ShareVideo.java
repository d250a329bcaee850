package com.oblatia.framework.share.data;

/**
 * The video of a share, with its cover image.
 */
public class ShareVideo extends ShareMediaInfo {
    private String videoUrl;
    private String thumbUrl;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
}
