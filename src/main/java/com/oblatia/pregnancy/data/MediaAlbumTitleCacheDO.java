package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;

public class MediaAlbumTitleCacheDO extends BaseDO {
    public String data;

    public boolean dataIsValid() {
        // MANUAL
        return false;
    }

    public String updataData(String arg0) {
        // MANUAL
        return null;
    }
}
