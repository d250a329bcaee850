package com.oblatia.pregnancy.data;

public class MediaPlayDO {
    private String albumId;
    private int albumType;
    private String imgUrl;
    private String intro;
    private boolean mediaId;
    private String mediaTitle;
    private MediaDO mediaDO;

    public String getAlbumId() {
        return albumId;
    }

    public int getAlbumType() {
        return albumType;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getIntro() {
        return intro;
    }

    public boolean getMediaId() {
        return mediaId;
    }

    public String getMediaTitle() {
        return mediaTitle;
    }

    public void setMediaDO(HomeMediaData arg0) {
        // MANUAL
    }

    public void setMediaDO(MediaDO mediaDO) {
        this.mediaDO = mediaDO;
    }
}
