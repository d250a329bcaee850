package com.oblatia.pregnancy.data.chunyu;

/**
 * 问诊对话：医生回复的语音
 */
public class ChunYuReplyVoiceDO extends ChunYuChatBaseDO {
    private String content;
    private long id;
    private boolean readed;
    private long voiceLeght;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean getReaded() {
        return readed;
    }

    public void setReaded(boolean readed) {
        this.readed = readed;
    }

    public long getVoiceLeght() {
        return voiceLeght;
    }

    public void setVoiceLeght(long voiceLeght) {
        this.voiceLeght = voiceLeght;
    }
}
