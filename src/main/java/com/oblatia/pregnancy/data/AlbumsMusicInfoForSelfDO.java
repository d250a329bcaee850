package com.oblatia.pregnancy.data;

public class AlbumsMusicInfoForSelfDO {
    private String albums_id;
    private String img;
    private String logo;
    private String name;
    private String play_times;
    private String total;

    public String getAlbums_id() {
        return albums_id;
    }

    public String getImg() {
        return img;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getPlay_times() {
        return play_times;
    }

    public String getTotal() {
        return total;
    }
}
