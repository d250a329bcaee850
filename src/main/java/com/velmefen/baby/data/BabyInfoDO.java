package com.velmefen.baby.data;

import com.velmefen.baby.common.data.BabyBaseDO;

/**
 * 一个宝宝的资料：本人的宝宝（is_own 为 1）或关注的宝宝；身份（identity）与上传权限来自服务器。
 */
public class BabyInfoDO extends BabyBaseDO implements Cloneable {
    private int id;
    private long userId;
    private Long user_id = 0L;
    private String baby_sn;
    private String avatar;
    private String nickname;
    private int gender;
    private String birthday;
    private long babyBirthday;
    private float babyWeight;
    private int status;
    private int baby_order;
    private int upload_privilege;
    private int identity_id;
    private String identity_name;
    private int invite_count;
    private int photo_count;
    private int video_count;
    private int is_own;
    private int mode;
    private String cover;
    private long due_date;
    private boolean is_new;

    @Override
    public BabyInfoDO clone() {
        try {
            return (BabyInfoDO) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public Long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getBaby_sn() {
        return baby_sn;
    }

    public void setBaby_sn(String baby_sn) {
        this.baby_sn = baby_sn;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public long getBabyBirthday() {
        return babyBirthday;
    }

    public void setBabyBirthday(long babyBirthday) {
        this.babyBirthday = babyBirthday;
    }

    public float getBabyWeight() {
        return babyWeight;
    }

    public void setBabyWeight(float babyWeight) {
        this.babyWeight = babyWeight;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getBaby_order() {
        return baby_order;
    }

    public void setBaby_order(int baby_order) {
        this.baby_order = baby_order;
    }

    public int getUpload_privilege() {
        return upload_privilege;
    }

    public void setUpload_privilege(int upload_privilege) {
        this.upload_privilege = upload_privilege;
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

    public int getInvite_count() {
        return invite_count;
    }

    public void setInvite_count(int invite_count) {
        this.invite_count = invite_count;
    }

    public int getPhoto_count() {
        return photo_count;
    }

    public void setPhoto_count(int photo_count) {
        this.photo_count = photo_count;
    }

    public int getVideo_count() {
        return video_count;
    }

    public void setVideo_count(int video_count) {
        this.video_count = video_count;
    }

    public int getIs_own() {
        return is_own;
    }

    public void setIs_own(int is_own) {
        this.is_own = is_own;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public long getDue_date() {
        return due_date;
    }

    public void setDue_date(long due_date) {
        this.due_date = due_date;
    }

    public boolean getIs_new() {
        return is_new;
    }

    public void setIs_new(boolean is_new) {
        this.is_new = is_new;
    }

}
