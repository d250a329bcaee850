package com.oblatia.framework.share.sdk.media;

/**
 * A shared video page.
 */
public class QuavolixVideo extends BaseMediaObject {
    private String lowBandUrl;
    private String thumbUrl;
    private QuavolixImage thumbImage;
    private String title;

    public QuavolixVideo(String videoUrl) {
        super(videoUrl);
    }

    @Override
    public MediaType getMediaType() {
        return MediaType.VEDIO;
    }

    @Override
    public byte[] toByteArray() {
        return thumbImage != null ? thumbImage.toByteArray() : null;
    }

    public String getVideoUrl() {
        return mediaUrl;
    }

    public String getLowBandUrl() {
        return lowBandUrl;
    }

    public void setLowBandUrl(String lowBandUrl) {
        this.lowBandUrl = lowBandUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public QuavolixImage getThumbImage() {
        return thumbImage;
    }

    public void setThumb(QuavolixImage thumb) {
        this.thumbImage = thumb;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
