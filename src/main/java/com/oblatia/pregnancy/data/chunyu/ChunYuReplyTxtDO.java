package com.oblatia.pregnancy.data.chunyu;

public class ChunYuReplyTxtDO {
    private String content;
    private String iconUrl;
    private long time;
    private boolean showTime;

    public String getContent() {
        return content;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public long getTime() {
        return time;
    }

    public boolean isShowTime() {
        return showTime;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
