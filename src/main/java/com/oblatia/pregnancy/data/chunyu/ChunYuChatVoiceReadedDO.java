package com.oblatia.pregnancy.data.chunyu;

import com.oblatia.sdk.common.database.BaseDO;

public class ChunYuChatVoiceReadedDO extends BaseDO {
    private long id;
    private boolean isReaded;
    private int voiceLeght;
    private boolean readed;

    public long getId() {
        return id;
    }

    public boolean getIsReaded() {
        return isReaded;
    }

    public long getUserId() {
        return userId;
    }

    public int getVoiceLeght() {
        return voiceLeght;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setReaded(boolean readed) {
        this.readed = readed;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setVoiceLeght(int voiceLeght) {
        this.voiceLeght = voiceLeght;
    }
}
