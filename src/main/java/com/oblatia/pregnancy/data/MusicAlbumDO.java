package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;

public class MusicAlbumDO extends BaseDO {
    private int albums_id;
    private String descs;
    private String img;
    private String name;
    private int play_times;

    public int getAlbums_id() {
        return albums_id;
    }

    public String getDescs() {
        return descs;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public int getPlay_times() {
        return play_times;
    }

    public void setAlbums_id(int albums_id) {
        this.albums_id = albums_id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setName(String name) {
        this.name = name;
    }
}
