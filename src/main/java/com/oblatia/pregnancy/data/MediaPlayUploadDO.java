package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一条节目播放记录，用于上报
 */
public class MediaPlayUploadDO extends BaseDO {
    /**
     * 节目 id
     */
    public int trackId;
    /**
     * 节目时长，毫秒
     */
    private long duration;
    /**
     * 已播放时长，毫秒
     */
    private long playedSecs;
    /**
     * 开始播放的时间，毫秒
     */
    private long startedAt;
    /**
     * 播放方式：0 在线，1 离线
     */
    private int playType;

    public MediaPlayUploadDO() {
    }

    public MediaPlayUploadDO(int trackId) {
        this.trackId = trackId;
    }

    /**
     * 开始记录播放
     */
    public void start(int playType) {
        this.playType = playType;
        this.startedAt = System.currentTimeMillis();
    }

    public int getTrackId() {
        return trackId;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getPlayedSecs() {
        return playedSecs;
    }

    public void setPlayedSecs(long playedSecs) {
        this.playedSecs = playedSecs;
    }

    public long getStartedAt() {
        return startedAt;
    }

    public int getPlayType() {
        return playType;
    }

    /**
     * 批量上传用的一条记录，时间单位为秒
     */
    public Map<String, Object> toJsonModel() {
        Map<String, Object> json = new LinkedHashMap<String, Object>();
        json.put("track_id", trackId);
        json.put("duration", duration / 1000L);
        json.put("played_secs", playedSecs / 1000L);
        json.put("started_at", startedAt / 1000L);
        json.put("play_type", playType);
        return json;
    }
}
