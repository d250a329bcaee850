package com.oblatia.pregnancy.data;

import java.util.List;

public class AlbumCategoryListForSelfDO {
    private List<AlbumListForSelfDO> albums_list;
    private int id;
    private String name;
    private int number;

    public List<AlbumListForSelfDO> getAlbums_list() {
        return albums_list;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
