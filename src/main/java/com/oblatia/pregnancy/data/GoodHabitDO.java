package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;

public class GoodHabitDO extends BaseDO {
    private String content;
    private String id;
    private boolean isFinish;
    private int linkType;
    private String linkValue;
    private int searchValue;
    private int sort;
    private String updatedDate;
    private boolean alreadyUpload;

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public boolean getIsFinish() {
        return isFinish;
    }

    public int getLinkType() {
        return linkType;
    }

    public String getLinkValue() {
        return linkValue;
    }

    public int getSearchValue() {
        return searchValue;
    }

    public int getSort() {
        return sort;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public long getUserId() {
        return userId;
    }

    public void setAlreadyUpload(boolean alreadyUpload) {
        this.alreadyUpload = alreadyUpload;
    }

    public void setIsFinish(boolean isFinish) {
        this.isFinish = isFinish;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public void setLinkValue(String linkValue) {
        this.linkValue = linkValue;
    }
}
