package com.oblatia.pregnancy.data;

/**
 * 首页热门话题
 */
public class HomeDataTopicDO extends HomeData implements IHomeDataListItem {
    public boolean is_read;
    private int forum_id;
    private String forum_name;
    private String icon;
    private int id;
    private String img;
    private String redirect_url;
    private String title;
    private String total_review;
    private String user_screen_name;
    private boolean exposure;

    public int getForum_id() {
        return forum_id;
    }

    public void setForum_id(int forum_id) {
        this.forum_id = forum_id;
    }

    public String getForum_name() {
        return forum_name;
    }

    public void setForum_name(String forum_name) {
        this.forum_name = forum_name;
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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getRedirect_url() {
        return redirect_url;
    }

    public void setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTotal_review() {
        return total_review;
    }

    public void setTotal_review(String total_review) {
        this.total_review = total_review;
    }

    public String getUser_screen_name() {
        return user_screen_name;
    }

    public void setUser_screen_name(String user_screen_name) {
        this.user_screen_name = user_screen_name;
    }

    public boolean isExposure() {
        return exposure;
    }

    public void setExposure(boolean exposure) {
        this.exposure = exposure;
    }

    public HomeDataTopicDO() {
        type = 2;
    }

    @Override
    public String getItemTitle() {
        return forum_name;
    }

    @Override
    public String getItemContent() {
        return title;
    }

    @Override
    public String getItemIcon() {
        return icon;
    }
}
