package com.oblatia.framework.share.data;

/**
 * The image of a share: a URL or a local file.
 */
public class ShareImage extends ShareMediaInfo {
    private String imageUrl;
    private String localImage;

    public ShareImage() {
    }

    public ShareImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLocalImage() {
        return localImage;
    }

    public void setLocalImage(String localImage) {
        this.localImage = localImage;
    }
}
