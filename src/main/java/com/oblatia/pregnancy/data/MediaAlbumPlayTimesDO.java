package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;

public class MediaAlbumPlayTimesDO extends BaseDO {
    public String playTimes;
}
