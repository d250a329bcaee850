package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;
import com.oblatia.sdk.common.database.annotation.Unique;

/**
 * 专辑的播放次数
 */
public class MediaAlbumPlayTimesDO extends BaseDO {
    @Unique
    public int albumId;
    /**
     * 播放次数
     */
    public long playTimes;

    public MediaAlbumPlayTimesDO() {
    }

    public MediaAlbumPlayTimesDO(int albumId, long playTimes) {
        this.albumId = albumId;
        this.playTimes = playTimes;
    }
}
