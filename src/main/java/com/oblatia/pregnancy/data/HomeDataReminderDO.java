package com.oblatia.pregnancy.data;

import java.util.List;

/**
 * 首页提醒事项
 */
public class HomeDataReminderDO extends HomeData implements IHomeDataListItem {
    private int cate_id;
    private String category;
    private List<RemindDetialDO> content_new;
    private String icon;
    private int id;
    private String image;
    private boolean is_finish;
    private String title;

    public int getCate_id() {
        return cate_id;
    }

    public void setCate_id(int cate_id) {
        this.cate_id = cate_id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public List<RemindDetialDO> getContent_new() {
        return content_new;
    }

    public void setContent_new(List<RemindDetialDO> content_new) {
        this.content_new = content_new;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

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

    public boolean getIs_finish() {
        return is_finish;
    }

    public void setIs_finish(boolean is_finish) {
        this.is_finish = is_finish;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public HomeDataReminderDO() {
        type = 1;
    }

    @Override
    public String getItemTitle() {
        return title;
    }

    @Override
    public String getItemContent() {
        return category;
    }

    @Override
    public String getItemIcon() {
        return icon;
    }
}
