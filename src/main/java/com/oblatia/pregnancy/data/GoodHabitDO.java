package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;

/**
 * 好习惯
 */
public class GoodHabitDO extends BaseDO {
    private String content;
    private int id;
    private boolean isFinish;
    private int linkType;
    private String linkValue;
    private int searchValue;
    private int sort;
    private String updatedDate;
    private long userId;
    private boolean alreadyUpload;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(boolean isFinish) {
        this.isFinish = isFinish;
    }

    public int getLinkType() {
        return linkType;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public String getLinkValue() {
        return linkValue;
    }

    public void setLinkValue(String linkValue) {
        this.linkValue = linkValue;
    }

    public int getSearchValue() {
        return searchValue;
    }

    public void setSearchValue(int searchValue) {
        this.searchValue = searchValue;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public boolean getAlreadyUpload() {
        return alreadyUpload;
    }

    public void setAlreadyUpload(boolean alreadyUpload) {
        this.alreadyUpload = alreadyUpload;
    }

    public GoodHabitDO() {
    }

    /**
     * 由内置的好习惯表（CSV）中的一行构造
     *
     * @param id          习惯 id
     * @param searchType  查找方式：1 按孕周，2 按天数
     * @param searchValue 孕周或天数
     * @param content     习惯内容
     * @param linkType    跳转类型
     * @param linkValue   跳转地址
     * @param sort        排序
     * @param isFinish    是否已完成
     * @param updatedDate 更新时间
     * @param alreadyUpload 是否已上传
     * @param isValid     是否有效
     */
    public GoodHabitDO(Integer id, Integer searchType, Integer searchValue, String content, Integer linkType,
                       String linkValue, Integer sort, boolean isFinish, String updatedDate, boolean alreadyUpload,
                       boolean isValid) {
        this.id = id;
        this.searchType = searchType;
        this.searchValue = searchValue;
        this.content = content;
        this.linkType = linkType;
        this.linkValue = linkValue;
        this.sort = sort;
        this.isFinish = isFinish;
        this.updatedDate = updatedDate;
        this.alreadyUpload = alreadyUpload;
        this.isValid = isValid;
    }

    /**
     * 查找方式：1 按孕周，2 按天数
     */
    private int searchType;
    private boolean isValid;

    public int getSearchType() {
        return searchType;
    }

    public boolean getIsValid() {
        return isValid;
    }
}
