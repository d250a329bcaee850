package com.oblatia.pregnancy.data;

/**
 * 首页推荐的音乐或故事节目
 */
public class HomeMediaData {
    /**
     * 所属专辑 id
     */
    private int albumId;
    /**
     * 节目 id
     */
    private int id;
    private String title;
    private String img;
    private String intro;

    public int getAlbumId() {
        return albumId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }
}
