package com.quavolix.news.model;

import java.io.Serializable;
import java.util.List;

/**
 * 专题详情：专题信息、轮播、分类、当前分类的一页内容、分享和收藏状态
 */
public class SubjectHomeModel implements Serializable {
    private Special special;
    private List<NewsSpecialBannerModel> banner;
    private List<NewsSpecialCategoryModel> category;
    private List<SubjectItemInfoModel> item;
    private NewsDetailShareBodyModel share_body;
    private boolean is_collect;

    public Special getSpecial() {
        return special;
    }

    public void setSpecial(Special special) {
        this.special = special;
    }

    public List<NewsSpecialBannerModel> getBanner() {
        return banner;
    }

    public void setBanner(List<NewsSpecialBannerModel> banner) {
        this.banner = banner;
    }

    public List<NewsSpecialCategoryModel> getCategory() {
        return category;
    }

    public void setCategory(List<NewsSpecialCategoryModel> category) {
        this.category = category;
    }

    public List<SubjectItemInfoModel> getItem() {
        return item;
    }

    public void setItem(List<SubjectItemInfoModel> item) {
        this.item = item;
    }

    public NewsDetailShareBodyModel getShare_body() {
        return share_body;
    }

    public void setShare_body(NewsDetailShareBodyModel share_body) {
        this.share_body = share_body;
    }

    public boolean is_collect() {
        return is_collect;
    }

    public boolean getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(boolean is_collect) {
        this.is_collect = is_collect;
    }

    /**
     * 专题本身
     */
    public static class Special implements Serializable {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
