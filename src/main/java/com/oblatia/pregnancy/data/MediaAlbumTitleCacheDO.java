package com.oblatia.pregnancy.data;

public class MediaAlbumTitleCacheDO {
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
