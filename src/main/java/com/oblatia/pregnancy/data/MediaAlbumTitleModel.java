package com.oblatia.pregnancy.data;

import java.util.List;

/**
 * 专辑栏目标题
 */
public class MediaAlbumTitleModel {
    public List<MediaTitleDO> customized_album_columns;

    public List<MediaTitleDO> getCustomized_album_columns() {
        return customized_album_columns;
    }
}
