package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;

/**
 * 音乐专辑
 */
public class MusicAlbumDO extends BaseDO {
    private int albums_id;
    private String descs;
    private String img;
    private String name;
    private int play_times;

    public int getAlbums_id() {
        return albums_id;
    }

    public void setAlbums_id(int albums_id) {
        this.albums_id = albums_id;
    }

    public String getDescs() {
        return descs;
    }

    public void setDescs(String descs) {
        this.descs = descs;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPlay_times() {
        return play_times;
    }

    public void setPlay_times(int play_times) {
        this.play_times = play_times;
    }

    public MusicAlbumDO() {
    }

    /**
     * 由首页音乐模块的数据构造一个专辑
     */
    public MusicAlbumDO(HomeDataMusicDO music) {
        this.albums_id = music.getAlbums_id();
        this.name = music.getName();
        this.img = music.getImg();
        this.descs = music.getDescs();
        this.play_times = music.getPlay_times();
    }
}
