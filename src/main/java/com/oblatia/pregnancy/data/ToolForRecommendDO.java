package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;

/**
 * 推荐工具
 */
public class ToolForRecommendDO extends BaseDO implements ISearchData, Comparable<ToolForRecommendDO> {
    private String alias;
    private String icon;
    private String icon2;
    private long id;
    private boolean is_new;
    private String ori_url;
    private String share_sina_desc;
    private String share_sina_img;
    private String share_wx_desc;
    private String share_wx_img;
    private String share_wx_title;
    private String share_wx_url;
    private String title;
    private String url;
    private String widget_updatetime;
    private boolean widget_share;
    private int mode;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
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

    public long getId() {
        return id;
    }

    public void setId(long id) {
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

    public String getWidget_updatetime() {
        return widget_updatetime;
    }

    public void setWidget_updatetime(String widget_updatetime) {
        this.widget_updatetime = widget_updatetime;
    }

    public boolean isWidget_share() {
        return widget_share;
    }

    public void setWidget_share(boolean widget_share) {
        this.widget_share = widget_share;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * 按工具 id 升序
     */
    @Override
    public int compareTo(ToolForRecommendDO another) {
        return id < another.id ? -1 : (id == another.id ? 0 : 1);
    }

    @Override
    public int getSearchType() {
        return 5;
    }

    @Override
    public String getSearchTitle() {
        return title;
    }

    @Override
    public String getSearchContent() {
        return alias;
    }
}
