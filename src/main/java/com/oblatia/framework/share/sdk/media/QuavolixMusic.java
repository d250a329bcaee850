package com.oblatia.framework.share.sdk.media;

/**
 * A shared music page.
 */
public class QuavolixMusic extends BaseMediaObject {
    private String dataUrl;
    private String lowBandUrl;
    private String lowBandDataUrl;
    private String musicTitle;
    private String thumbUrl;
    private QuavolixImage thumbImage;

    public QuavolixMusic(String musicUrl) {
        super(musicUrl);
    }

    @Override
    public MediaType getMediaType() {
        return MediaType.MUSIC;
    }

    @Override
    public byte[] toByteArray() {
        return thumbImage != null ? thumbImage.toByteArray() : null;
    }

    public String getMusicUrl() {
        return mediaUrl;
    }

    public String getDataUrl() {
        return dataUrl;
    }

    public void setDataUrl(String dataUrl) {
        this.dataUrl = dataUrl;
    }

    public String getLowBandUrl() {
        return lowBandUrl;
    }

    public void setLowBandUrl(String lowBandUrl) {
        this.lowBandUrl = lowBandUrl;
    }

    public String getLowBandDataUrl() {
        return lowBandDataUrl;
    }

    public void setLowBandDataUrl(String lowBandDataUrl) {
        this.lowBandDataUrl = lowBandDataUrl;
    }

    public String getMusicTitle() {
        return musicTitle;
    }

    public void setTitle(String title) {
        this.musicTitle = title;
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
}
