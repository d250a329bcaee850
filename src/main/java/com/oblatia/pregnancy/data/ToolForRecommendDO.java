package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;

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

    public String getIcon() {
        return icon;
    }

    public String getIcon2() {
        return icon2;
    }

    public long getId() {
        return id;
    }

    public boolean getIs_new() {
        return is_new;
    }

    public String getOri_url() {
        return ori_url;
    }

    public String getShare_sina_desc() {
        return share_sina_desc;
    }

    public String getShare_sina_img() {
        return share_sina_img;
    }

    public String getShare_wx_desc() {
        return share_wx_desc;
    }

    public String getShare_wx_img() {
        return share_wx_img;
    }

    public String getShare_wx_title() {
        return share_wx_title;
    }

    public String getShare_wx_url() {
        return share_wx_url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getWidget_updatetime() {
        return widget_updatetime;
    }

    public boolean isWidget_share() {
        return widget_share;
    }

    public void setIs_new(boolean is_new) {
        this.is_new = is_new;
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
