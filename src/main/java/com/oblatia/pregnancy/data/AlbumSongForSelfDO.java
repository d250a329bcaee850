package com.oblatia.pregnancy.data;

import java.util.List;

public class AlbumSongForSelfDO {
    private AlbumsMusicInfoForSelfDO albums_info;
    private List<MusicInfoForSelfDO> songs_list;

    public AlbumsMusicInfoForSelfDO getAlbums_info() {
        return albums_info;
    }

    public List<MusicInfoForSelfDO> getSongs_list() {
        return songs_list;
    }
}
