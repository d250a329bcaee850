package com.velmefen.baby.data;

import com.oblatia.sdk.common.database.BaseDO;

/**
 * 某用户某宝宝的一段视频上次播放到的位置（毫秒）。
 */
public class VideoLastPosDo extends BaseDO {
    private long userId;
    private String babyId;
    private String videoUrl;
    public int lastPosition;

    public int getLastPosition() {
        return lastPosition;
    }

    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getBabyId() {
        return babyId;
    }

    public void setBabyId(String babyId) {
        this.babyId = babyId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

}
