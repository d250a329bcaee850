package com.oblatia.pregnancy.data.chunyu;

import com.oblatia.sdk.common.database.BaseDO;

/**
 * 已听过的语音回复
 */
public class ChunYuChatVoiceReadedDO extends BaseDO {
    private long id;
    private boolean isReaded;
    private long userId;
    private int voiceLeght;
    private boolean readed;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean getIsReaded() {
        return isReaded;
    }

    public void setIsReaded(boolean isReaded) {
        this.isReaded = isReaded;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getVoiceLeght() {
        return voiceLeght;
    }

    public void setVoiceLeght(int voiceLeght) {
        this.voiceLeght = voiceLeght;
    }

    public boolean getReaded() {
        return readed;
    }

    public void setReaded(boolean readed) {
        this.readed = readed;
    }
}
