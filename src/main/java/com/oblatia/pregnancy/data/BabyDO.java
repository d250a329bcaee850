package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;

/**
 * 宝宝信息
 */
public class BabyDO extends BaseDO {
    public int babyNatureBirth;
    private String babyAvatar;
    private long babyBirthday;
    private int babyGender;
    private String babyIdentityId;
    private String babyIdentityName;
    private String babyInviteCount;
    private String babyNickName;
    private String babyOrder;
    private String babySn;
    private String babyUploadPrivilege;
    private float babyWeight;
    private String cover;
    private String due_date;
    private String greetings;
    private int id;
    private int is_own;
    private String model;
    private String photo_count;
    private int status;
    private long userId;
    private int user_id;
    private String video_count;
    private String baby_sn;
    private String birthday;

    public int getBabyNatureBirth() {
        return babyNatureBirth;
    }

    public void setBabyNatureBirth(int babyNatureBirth) {
        this.babyNatureBirth = babyNatureBirth;
    }

    public String getBabyAvatar() {
        return babyAvatar;
    }

    public void setBabyAvatar(String babyAvatar) {
        this.babyAvatar = babyAvatar;
    }

    public long getBabyBirthday() {
        return babyBirthday;
    }

    public void setBabyBirthday(long babyBirthday) {
        this.babyBirthday = babyBirthday;
    }

    public int getBabyGender() {
        return babyGender;
    }

    public void setBabyGender(int babyGender) {
        this.babyGender = babyGender;
    }

    public String getBabyIdentityId() {
        return babyIdentityId;
    }

    public void setBabyIdentityId(String babyIdentityId) {
        this.babyIdentityId = babyIdentityId;
    }

    public String getBabyIdentityName() {
        return babyIdentityName;
    }

    public void setBabyIdentityName(String babyIdentityName) {
        this.babyIdentityName = babyIdentityName;
    }

    public String getBabyInviteCount() {
        return babyInviteCount;
    }

    public void setBabyInviteCount(String babyInviteCount) {
        this.babyInviteCount = babyInviteCount;
    }

    public String getBabyNickName() {
        return babyNickName;
    }

    public void setBabyNickName(String babyNickName) {
        this.babyNickName = babyNickName;
    }

    public String getBabyOrder() {
        return babyOrder;
    }

    public void setBabyOrder(String babyOrder) {
        this.babyOrder = babyOrder;
    }

    public String getBabySn() {
        return babySn;
    }

    public void setBabySn(String babySn) {
        this.babySn = babySn;
    }

    public String getBabyUploadPrivilege() {
        return babyUploadPrivilege;
    }

    public void setBabyUploadPrivilege(String babyUploadPrivilege) {
        this.babyUploadPrivilege = babyUploadPrivilege;
    }

    public float getBabyWeight() {
        return babyWeight;
    }

    public void setBabyWeight(float babyWeight) {
        this.babyWeight = babyWeight;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getDue_date() {
        return due_date;
    }

    public void setDue_date(String due_date) {
        this.due_date = due_date;
    }

    public String getGreetings() {
        return greetings;
    }

    public void setGreetings(String greetings) {
        this.greetings = greetings;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIs_own() {
        return is_own;
    }

    public void setIs_own(int is_own) {
        this.is_own = is_own;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getPhoto_count() {
        return photo_count;
    }

    public void setPhoto_count(String photo_count) {
        this.photo_count = photo_count;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getVideo_count() {
        return video_count;
    }

    public void setVideo_count(String video_count) {
        this.video_count = video_count;
    }

    public String getBaby_sn() {
        return baby_sn;
    }

    public void setBaby_sn(String baby_sn) {
        this.baby_sn = baby_sn;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
