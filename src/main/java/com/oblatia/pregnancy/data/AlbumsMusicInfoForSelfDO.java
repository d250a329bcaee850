package com.oblatia.pregnancy.data;

/**
 * 自建音乐专辑的信息
 */
public class AlbumsMusicInfoForSelfDO {
    private String albums_id;
    private String img;
    private String logo;
    private String name;
    private long play_times;
    private String total;

    public String getAlbums_id() {
        return albums_id;
    }

    public void setAlbums_id(String albums_id) {
        this.albums_id = albums_id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getPlay_times() {
        return play_times;
    }

    public void setPlay_times(long play_times) {
        this.play_times = play_times;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
