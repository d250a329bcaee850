package com.oblatia.pregnancy.data;

public class AlbumListForSelfDO {
    private String descs;
    private int id;
    private String img;
    private long play_times;
    private String title;
    private String total;

    public String getDescs() {
        return descs;
    }

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public long getPlay_times() {
        return play_times;
    }

    public String getTitle() {
        return title;
    }

    public String getTotal() {
        return total;
    }
}
