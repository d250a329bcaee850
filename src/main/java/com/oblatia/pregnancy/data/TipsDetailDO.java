package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;
import java.io.Serializable;

/**
 * 一篇知识
 */
public class TipsDetailDO extends BaseDO implements ISearchData, Serializable {
    private int id;
    private String image;
    private String introduction;
    private String summary;
    private String thumbnails;
    private String title;
    private int tsc_id;
    private String tsc_name;
    private String url;
    private boolean exposure;
    private int category;
    private int category_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getThumbnails() {
        return thumbnails;
    }

    public void setThumbnails(String thumbnails) {
        this.thumbnails = thumbnails;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTsc_id() {
        return tsc_id;
    }

    public void setTsc_id(int tsc_id) {
        this.tsc_id = tsc_id;
    }

    public String getTsc_name() {
        return tsc_name;
    }

    public void setTsc_name(String tsc_name) {
        this.tsc_name = tsc_name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isExposure() {
        return exposure;
    }

    public void setExposure(boolean exposure) {
        this.exposure = exposure;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    @Override
    public int getSearchType() {
        return 0;
    }

    @Override
    public String getSearchTitle() {
        return title;
    }

    @Override
    public String getSearchContent() {
        return introduction;
    }

    public TipsDetailDO() {
    }

    /**
     * 由推荐文章等构造一篇知识
     */
    public TipsDetailDO(int id, String title, String url, String thumbnails, String introduction) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.thumbnails = thumbnails;
        this.introduction = introduction;
    }
}
