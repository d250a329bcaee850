package com.oblatia.framework.share.sdk.media;

/**
 * A shared WeChat mini program page; the URL is the web page shown where mini programs are not
 * supported.
 */
public class QuavolixMiniProgram extends BaseMediaObject {
    private String userName;
    private String path;
    private QuavolixImage thumb;

    public QuavolixMiniProgram(String webpageUrl) {
        super(webpageUrl);
    }

    @Override
    public MediaType getMediaType() {
        return MediaType.MINIPROGRAM;
    }

    @Override
    public byte[] toByteArray() {
        return thumb != null ? thumb.toByteArray() : null;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public QuavolixImage getThumb() {
        return thumb;
    }

    public void setThumb(QuavolixImage thumb) {
        this.thumb = thumb;
    }
}
