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
    private int babyIdentityId;
    private String babyIdentityName;
    private int babyInviteCount;
    private String babyNickName;
    private int babyOrder;
    private String babySn;
    private int babyUploadPrivilege;
    private float babyWeight;
    private String cover;
    private long due_date;
    private String greetings;
    private int id;
    private int is_own;
    private int model;
    private int photo_count;
    private int status;
    private long userId;
    private long user_id;
    private int video_count;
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

    /**
     * 以日期设置生日；null时清为0
     */
    public void setBabyBirthday(java.util.Calendar babyBirthday) {
        this.babyBirthday = babyBirthday == null ? 0 : babyBirthday.getTimeInMillis();
    }

    public int getBabyGender() {
        return babyGender;
    }

    public void setBabyGender(int babyGender) {
        this.babyGender = babyGender;
    }

    public int getBabyIdentityId() {
        return babyIdentityId;
    }

    public void setBabyIdentityId(int babyIdentityId) {
        this.babyIdentityId = babyIdentityId;
    }

    public String getBabyIdentityName() {
        return babyIdentityName;
    }

    public void setBabyIdentityName(String babyIdentityName) {
        this.babyIdentityName = babyIdentityName;
    }

    public int getBabyInviteCount() {
        return babyInviteCount;
    }

    public void setBabyInviteCount(int babyInviteCount) {
        this.babyInviteCount = babyInviteCount;
    }

    public String getBabyNickName() {
        return babyNickName;
    }

    public void setBabyNickName(String babyNickName) {
        this.babyNickName = babyNickName;
    }

    public int getBabyOrder() {
        return babyOrder;
    }

    public void setBabyOrder(int babyOrder) {
        this.babyOrder = babyOrder;
    }

    public String getBabySn() {
        return babySn;
    }

    public void setBabySn(String babySn) {
        this.babySn = babySn;
    }

    public int getBabyUploadPrivilege() {
        return babyUploadPrivilege;
    }

    public void setBabyUploadPrivilege(int babyUploadPrivilege) {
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

    public long getDue_date() {
        return due_date;
    }

    public void setDue_date(long due_date) {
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

    public int getModel() {
        return model;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public int getPhoto_count() {
        return photo_count;
    }

    public void setPhoto_count(int photo_count) {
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

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public int getVideo_count() {
        return video_count;
    }

    public void setVideo_count(int video_count) {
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
