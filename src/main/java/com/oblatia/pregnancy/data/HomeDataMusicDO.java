package com.oblatia.pregnancy.data;

/**
 * 首页音乐专辑
 */
public class HomeDataMusicDO extends HomeData {
    public HomeDataMusicDO() {
        type = 3;
    }

    /**
     * 专辑 id
     */
    private int albums_id;
    private String name;
    private String img;
    private String descs;
    private int play_times;

    public int getAlbums_id() {
        return albums_id;
    }

    public void setAlbums_id(int albums_id) {
        this.albums_id = albums_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getDescs() {
        return descs;
    }

    public void setDescs(String descs) {
        this.descs = descs;
    }

    public int getPlay_times() {
        return play_times;
    }

    public void setPlay_times(int play_times) {
        this.play_times = play_times;
    }
}
