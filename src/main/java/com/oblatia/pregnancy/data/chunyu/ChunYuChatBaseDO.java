package com.oblatia.pregnancy.data.chunyu;

/**
 * 问诊对话中的一条消息
 */
public class ChunYuChatBaseDO {
    private int msgType;
    private long time;
    private boolean showTime;
    private String iconUrl;

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isShowTime() {
        return showTime;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
