package com.oblatia.pregnancy.data;

/**
 * 首页好习惯列表中的一个习惯
 */
public class HomeDataHabitDO {
    private String content;
    private int id;
    private int is_active;
    private int link_type;
    private String link_value;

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

    public int getIs_active() {
        return is_active;
    }

    public void setIs_active(int is_active) {
        this.is_active = is_active;
    }

    public int getLink_type() {
        return link_type;
    }

    public void setLink_type(int link_type) {
        this.link_type = link_type;
    }

    public String getLink_value() {
        return link_value;
    }

    public void setLink_value(String link_value) {
        this.link_value = link_value;
    }

    /**
     * 更新时间
     */
    private long updated_date;

    public HomeDataHabitDO() {
    }

    public HomeDataHabitDO(int id, String content, int link_type, String link_value, int is_active, long updated_date) {
        this();
        this.id = id;
        this.content = content;
        this.link_type = link_type;
        this.link_value = link_value;
        this.is_active = is_active;
        this.updated_date = updated_date;
    }

    public long getUpdated_date() {
        return updated_date;
    }
}
