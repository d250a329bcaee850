package com.quavolix.crsdk.model;

/**
 * 一条视频资讯的倒计时广告状态：是否已请求、是否已展示、是否已上报库存
 */
public class VideoCountDownStatus {
    private boolean requested;
    private boolean showed;
    private boolean uploadKuCun;

    public VideoCountDownStatus(boolean requested, boolean showed, boolean uploadKuCun) {
        this.requested = requested;
        this.showed = showed;
        this.uploadKuCun = uploadKuCun;
    }

    public boolean isRequested() {
        return requested;
    }

    public void setRequested(boolean requested) {
        this.requested = requested;
    }

    public boolean isShowed() {
        return showed;
    }

    public void setShowed(boolean showed) {
        this.showed = showed;
    }

    public boolean isUploadKuCun() {
        return uploadKuCun;
    }

    public void setUploadKuCun(boolean uploadKuCun) {
        this.uploadKuCun = uploadKuCun;
    }
}
