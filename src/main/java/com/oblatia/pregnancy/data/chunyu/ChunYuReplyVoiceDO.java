package com.oblatia.pregnancy.data.chunyu;

public class ChunYuReplyVoiceDO {
    private String content;
    private String iconUrl;
    private long id;
    private boolean readed;
    private long time;
    private long voiceLeght;
    private boolean showTime;

    public String getContent() {
        return content;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public long getId() {
        return id;
    }

    public boolean getReaded() {
        return readed;
    }

    public long getTime() {
        return time;
    }

    public long getVoiceLeght() {
        return voiceLeght;
    }

    public boolean isShowTime() {
        return showTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setReaded(boolean readed) {
        this.readed = readed;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setVoiceLeght(long voiceLeght) {
        this.voiceLeght = voiceLeght;
    }
}
