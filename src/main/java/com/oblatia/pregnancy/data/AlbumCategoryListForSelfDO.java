package com.oblatia.pregnancy.data;

import java.util.List;

/**
 * 自建专辑分类列表
 */
public class AlbumCategoryListForSelfDO {
    private List<AlbumListForSelfDO> albums_list;
    private int id;
    private String name;
    private int number;

    public List<AlbumListForSelfDO> getAlbums_list() {
        return albums_list;
    }

    public void setAlbums_list(List<AlbumListForSelfDO> albums_list) {
        this.albums_list = albums_list;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
