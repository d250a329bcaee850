package com.oblatia.pregnancy.data;

import java.util.List;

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

    public String getCategory() {
        return category;
    }

    public List<RemindDetialDO> getContent_new() {
        return content_new;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public boolean getIs_finish() {
        return is_finish;
    }

    public String getTitle() {
        return title;
    }

    public void setIs_finish(boolean is_finish) {
        this.is_finish = is_finish;
    }
}
