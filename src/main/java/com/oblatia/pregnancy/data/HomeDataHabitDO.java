package com.oblatia.pregnancy.data;

public class HomeDataHabitDO {
    private String content;
    private String id;
    private int is_active;
    private int link_type;
    private String link_value;

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public int getIs_active() {
        return is_active;
    }

    public int getLink_type() {
        return link_type;
    }

    public String getLink_value() {
        return link_value;
    }

    public void setIs_active(int is_active) {
        this.is_active = is_active;
    }
}
