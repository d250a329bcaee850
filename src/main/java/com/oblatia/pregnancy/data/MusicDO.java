package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;

/**
 * 音乐
 */
public class MusicDO extends BaseDO {
    public boolean cached;
    public String name;
    public int play_times;
    public String url;
    private int albums_id;

    public int getAlbums_id() {
        return albums_id;
    }

    public void setAlbums_id(int albums_id) {
        this.albums_id = albums_id;
    }
}
