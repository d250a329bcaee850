package com.oblatia.pregnancy.data;

import java.util.List;

/**
 * 专辑
 */
public class MediaAlbumModel {
    private List<MediaAlbumDetailsDO> customized_album_column_items;
    private String column_title;
    private int id;

    public List<MediaAlbumDetailsDO> getCustomized_album_column_items() {
        return customized_album_column_items;
    }

    public void setCustomized_album_column_items(List<MediaAlbumDetailsDO> customized_album_column_items) {
        this.customized_album_column_items = customized_album_column_items;
    }

    public String getColumn_title() {
        return column_title;
    }

    public void setColumn_title(String column_title) {
        this.column_title = column_title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
