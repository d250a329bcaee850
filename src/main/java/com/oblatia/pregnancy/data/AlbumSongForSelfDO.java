package com.oblatia.pregnancy.data;

import java.util.List;

/**
 * 自建音乐专辑详情：专辑信息和歌曲列表
 */
public class AlbumSongForSelfDO {
    private AlbumsMusicInfoForSelfDO albums_info;
    private List<MusicInfoForSelfDO> songs_list;

    public AlbumsMusicInfoForSelfDO getAlbums_info() {
        return albums_info;
    }

    public void setAlbums_info(AlbumsMusicInfoForSelfDO albums_info) {
        this.albums_info = albums_info;
    }

    public List<MusicInfoForSelfDO> getSongs_list() {
        return songs_list;
    }

    public void setSongs_list(List<MusicInfoForSelfDO> songs_list) {
        this.songs_list = songs_list;
    }
}
