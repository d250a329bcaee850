package com.oblatia.pregnancy.data;

public class HomeMediaData {
    private String albumId;

    public String getAlbumId() {
        return albumId;
    }
}
