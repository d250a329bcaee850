package com.oblatia.pregnancy.data;

public class MusicInfoForSelfDO {
    private int id;
    private String name;
    private String url;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
