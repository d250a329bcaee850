package com.oblatia.pregnancy.data.chunyu;

public class ChunYuAskImageDO {
    private String imageUrl;
    private int status;
    private String tempId;
    private long time;
    private boolean showTime;

    public String getImageUrl() {
        return imageUrl;
    }

    public int getStatus() {
        return status;
    }

    public String getTempId() {
        return tempId;
    }

    public long getTime() {
        return time;
    }

    public boolean isShowTime() {
        return showTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTempId(String tempId) {
        this.tempId = tempId;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }
}
