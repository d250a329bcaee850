package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;

/**
 * 工具分类中的一个工具
 */
public class ToolCategoryDO extends BaseDO implements Comparable<ToolCategoryDO> {
    private String description;
    private long edittime;
    private String icon;
    private String icon2;
    private int id;
    private boolean is_new;
    private String ori_url;
    private int resId;
    private String share_sina_desc;
    private String share_sina_img;
    private String share_wx_desc;
    private String share_wx_img;
    private String share_wx_title;
    private String share_wx_url;
    private String title;
    private String url;
    private String user_count;
    private boolean widget_share;
    private int categoryId;
    private int mode;
    private long userId;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getEdittime() {
        return edittime;
    }

    public void setEdittime(long edittime) {
        this.edittime = edittime;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon2() {
        return icon2;
    }

    public void setIcon2(String icon2) {
        this.icon2 = icon2;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean getIs_new() {
        return is_new;
    }

    public void setIs_new(boolean is_new) {
        this.is_new = is_new;
    }

    public String getOri_url() {
        return ori_url;
    }

    public void setOri_url(String ori_url) {
        this.ori_url = ori_url;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getShare_sina_desc() {
        return share_sina_desc;
    }

    public void setShare_sina_desc(String share_sina_desc) {
        this.share_sina_desc = share_sina_desc;
    }

    public String getShare_sina_img() {
        return share_sina_img;
    }

    public void setShare_sina_img(String share_sina_img) {
        this.share_sina_img = share_sina_img;
    }

    public String getShare_wx_desc() {
        return share_wx_desc;
    }

    public void setShare_wx_desc(String share_wx_desc) {
        this.share_wx_desc = share_wx_desc;
    }

    public String getShare_wx_img() {
        return share_wx_img;
    }

    public void setShare_wx_img(String share_wx_img) {
        this.share_wx_img = share_wx_img;
    }

    public String getShare_wx_title() {
        return share_wx_title;
    }

    public void setShare_wx_title(String share_wx_title) {
        this.share_wx_title = share_wx_title;
    }

    public String getShare_wx_url() {
        return share_wx_url;
    }

    public void setShare_wx_url(String share_wx_url) {
        this.share_wx_url = share_wx_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUser_count() {
        return user_count;
    }

    public void setUser_count(String user_count) {
        this.user_count = user_count;
    }

    public boolean getWidget_share() {
        return widget_share;
    }

    public void setWidget_share(boolean widget_share) {
        this.widget_share = widget_share;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * 按 id 升序
     */
    @Override
    public int compareTo(ToolCategoryDO another) {
        return id < another.id ? -1 : (id == another.id ? 0 : 1);
    }
}
