package com.oblatia.pregnancy.data;

public class HomeDataTopicDO extends HomeData {
    public boolean is_read;
    private int forum_id;
    private String forum_name;
    private String icon;
    private int id;
    private String img;
    private String itemContent;
    private String itemTitle;
    private String redirect_url;
    private String title;
    private String total_review;
    private String user_screen_name;
    private boolean exposure;

    public int getForum_id() {
        return forum_id;
    }

    public String getForum_name() {
        return forum_name;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getItemContent() {
        return itemContent;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public String getRedirect_url() {
        return redirect_url;
    }

    public String getTitle() {
        return title;
    }

    public String getTotal_review() {
        return total_review;
    }

    public String getUser_screen_name() {
        return user_screen_name;
    }

    public boolean isExposure() {
        return exposure;
    }

    public void setExposure(boolean exposure) {
        this.exposure = exposure;
    }
}
