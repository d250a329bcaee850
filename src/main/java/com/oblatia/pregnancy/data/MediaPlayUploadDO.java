package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;

public class MediaPlayUploadDO extends BaseDO {
    public String trackId;
    private int duration;
    private String playType;
    private int playedSecs;
    private int startedAt;

    public int getDuration() {
        return duration;
    }

    public String getPlayType() {
        return playType;
    }

    public int getPlayedSecs() {
        return playedSecs;
    }

    public int getStartedAt() {
        return startedAt;
    }

    public String getTrackId() {
        return trackId;
    }

    public String start(int arg0) {
        // MANUAL
        return null;
    }

    public String toJsonModel() {
        // MANUAL
        return null;
    }
}
