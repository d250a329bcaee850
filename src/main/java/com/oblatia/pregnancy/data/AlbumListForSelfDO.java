package com.oblatia.pregnancy.data;

/**
 * 自建专辑列表
 */
public class AlbumListForSelfDO {
    private String descs;
    private int id;
    private String img;
    private long play_times;
    private String title;
    private int total;

    public String getDescs() {
        return descs;
    }

    public void setDescs(String descs) {
        this.descs = descs;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public long getPlay_times() {
        return play_times;
    }

    public void setPlay_times(long play_times) {
        this.play_times = play_times;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
