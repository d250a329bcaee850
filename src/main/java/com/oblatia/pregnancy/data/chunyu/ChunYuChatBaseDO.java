package com.oblatia.pregnancy.data.chunyu;

public class ChunYuChatBaseDO {
    private int msgType;
    private boolean time;
    private boolean showTime;
    private String iconUrl;

    public int getMsgType() {
        return msgType;
    }

    public boolean getTime() {
        return time;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
