package com.velmefen.baby.ui.main.timeaxis.model;

import java.io.Serializable;

/**
 * 宝宝的一位亲友：用户、身份、上传权限和访问情况。
 */
public class RelativeDO implements Serializable {
    private int baby_id;
    private long user_id;
    private String avatar;
    private String screen_name;
    private int identity_id;
    private String identity_name;
    private int upload_privilege;
    private long last_visit;
    private int visit_times;

    public RelativeDO() {
    }

    public RelativeDO(int baby_id, long user_id, int identity_id, String identity_name, int upload_privilege) {
        this.baby_id = baby_id;
        this.user_id = user_id;
        this.identity_id = identity_id;
        this.identity_name = identity_name;
        this.upload_privilege = upload_privilege;
    }

    public RelativeDO(int baby_id, long user_id, int identity_id, String identity_name, int upload_privilege,
                      long last_visit, int visit_times, String avatar, String screen_name) {
        this(baby_id, user_id, identity_id, identity_name, upload_privilege);
        this.last_visit = last_visit;
        this.visit_times = visit_times;
        this.avatar = avatar;
        this.screen_name = screen_name;
    }

    public int getBaby_id() {
        return baby_id;
    }

    public void setBaby_id(int baby_id) {
        this.baby_id = baby_id;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getScreen_name() {
        return screen_name;
    }

    public void setScreen_name(String screen_name) {
        this.screen_name = screen_name;
    }

    public int getIdentity_id() {
        return identity_id;
    }

    public void setIdentity_id(int identity_id) {
        this.identity_id = identity_id;
    }

    public String getIdentity_name() {
        return identity_name;
    }

    public void setIdentity_name(String identity_name) {
        this.identity_name = identity_name;
    }

    public int getUpload_privilege() {
        return upload_privilege;
    }

    public void setUpload_privilege(int upload_privilege) {
        this.upload_privilege = upload_privilege;
    }

    public long getLast_visit() {
        return last_visit;
    }

    public void setLast_visit(long last_visit) {
        this.last_visit = last_visit;
    }

    public int getVisit_times() {
        return visit_times;
    }

    public void setVisit_times(int visit_times) {
        this.visit_times = visit_times;
    }

}
