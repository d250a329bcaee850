package com.oblatia.pregnancy.data.chunyu;

public class ChunYuReplyImageDO {
    private String iconUrl;
    private String imageUrl;
    private long time;
    private boolean showTime;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public long getTime() {
        return time;
    }

    public boolean isShowTime() {
        return showTime;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
