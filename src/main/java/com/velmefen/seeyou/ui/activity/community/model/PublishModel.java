package com.velmefen.seeyou.ui.activity.community.model;

import java.io.Serializable;

/**
 * 浏览记录里帖子的发布者
 */
public class PublishModel implements Serializable {

    private int id;
    private String screen_name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getScreen_name() {
        return screen_name;
    }

    public void setScreen_name(String screen_name) {
        this.screen_name = screen_name;
    }
}
