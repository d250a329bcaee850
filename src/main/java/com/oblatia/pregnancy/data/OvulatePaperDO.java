package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;

/**
 * 一张排卵试纸记录
 */
public class OvulatePaperDO extends BaseDO implements Comparable<OvulatePaperDO> {
    private int degree;
    private int id;
    private boolean isUpload;
    private String localImageUrl;
    private boolean needDelete;
    private int needUploadState;
    private String remoteIamgeUrl;
    private long shootTime;
    private long userId;

    public int getDegree() {
        return degree;
    }

    public void setDegree(int degree) {
        this.degree = degree;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(boolean isUpload) {
        this.isUpload = isUpload;
    }

    public String getLocalImageUrl() {
        return localImageUrl;
    }

    public void setLocalImageUrl(String localImageUrl) {
        this.localImageUrl = localImageUrl;
    }

    public boolean getNeedDelete() {
        return needDelete;
    }

    public void setNeedDelete(boolean needDelete) {
        this.needDelete = needDelete;
    }

    public int getNeedUploadState() {
        return needUploadState;
    }

    public void setNeedUploadState(int needUploadState) {
        this.needUploadState = needUploadState;
    }

    public String getRemoteIamgeUrl() {
        return remoteIamgeUrl;
    }

    public void setRemoteIamgeUrl(String remoteIamgeUrl) {
        this.remoteIamgeUrl = remoteIamgeUrl;
    }

    public long getShootTime() {
        return shootTime;
    }

    public void setShootTime(long shootTime) {
        this.shootTime = shootTime;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * 按拍摄时间升序
     */
    @Override
    public int compareTo(OvulatePaperDO another) {
        if (shootTime == another.shootTime) {
            return 0;
        }
        return shootTime < another.shootTime ? -1 : 1;
    }
}
