package com.oblatia.pregnancy.data;

/**
 * 播放面板上的播放信息：专辑、当前节目
 */
public class MediaPlayDO {
    /**
     * 专辑 id
     */
    private int albumId;
    /**
     * 专辑类型
     */
    private int albumType;
    /**
     * 当前节目 id
     */
    private int mediaId;
    private String mediaTitle;
    private String imgUrl;
    private String intro;
    private MediaDO mediaDO;

    public MediaPlayDO() {
    }

    public MediaPlayDO(int albumId, int albumType) {
        this.albumId = albumId;
        this.albumType = albumType;
    }

    public int getAlbumId() {
        return albumId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public int getAlbumType() {
        return albumType;
    }

    public void setAlbumType(int albumType) {
        this.albumType = albumType;
    }

    public int getMediaId() {
        return mediaId;
    }

    public String getMediaTitle() {
        return mediaTitle;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getIntro() {
        return intro;
    }

    public MediaDO getMediaDO() {
        return mediaDO;
    }

    /**
     * 换成另一个专辑：专辑 id，及专辑列表的内容类型（列表为空时保留原类型）
     */
    public void updateData(int albumId, MediaListModel album) {
        this.albumId = albumId;
        if (album != null) {
            this.albumType = album.getContent_type();
        }
    }

    /**
     * 以一个节目作为当前播放的内容
     */
    public void setMediaDO(MediaDO mediaDO) {
        this.mediaDO = mediaDO;
        if (mediaDO != null) {
            mediaId = mediaDO.getId();
            mediaTitle = mediaDO.getMediaTitle();
            imgUrl = mediaDO.getImaUrlMid();
            intro = mediaDO.getShort_ext_info();
        }
    }

    /**
     * 以首页推荐的节目作为当前播放的内容
     */
    public void setMediaDO(HomeMediaData media) {
        if (media != null) {
            mediaId = media.getId();
            mediaTitle = media.getTitle();
            imgUrl = media.getImg();
            intro = media.getIntro();
        }
    }
}
