package com.oblatia.pregnancy.data;

import java.util.List;

public class MediaAlbumTitleModel {
    public List<Object> customized_album_columns;

    public List<Object> getCustomized_album_columns() {
        return customized_album_columns;
    }
}
