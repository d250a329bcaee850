package com.oblatia.pregnancy.data;

public class MediaAlbumPlayTimesDO {
    public String playTimes;
}
