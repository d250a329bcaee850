package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;
import java.util.Calendar;

public class BabyDO extends BaseDO {
    public int babyNatureBirth;
    private String babyAvatar;
    private Calendar babyBirthday;
    private int babyGender;
    private String babyIdentityId;
    private String babyIdentityName;
    private String babyInviteCount;
    private String babyNickName;
    private String babyOrder;
    private String babySn;
    private String babyUploadPrivilege;
    private Float babyWeight;
    private String cover;
    private String due_date;
    private String greetings;
    private int id;
    private int is_own;
    private String model;
    private String photo_count;
    private int status;
    private int user_id;
    private String video_count;

    public String getBabyAvatar() {
        return babyAvatar;
    }

    public Calendar getBabyBirthday() {
        return babyBirthday;
    }

    public int getBabyGender() {
        return babyGender;
    }

    public String getBabyIdentityId() {
        return babyIdentityId;
    }

    public String getBabyIdentityName() {
        return babyIdentityName;
    }

    public String getBabyInviteCount() {
        return babyInviteCount;
    }

    public int getBabyNatureBirth() {
        return babyNatureBirth;
    }

    public String getBabyNickName() {
        return babyNickName;
    }

    public String getBabyOrder() {
        return babyOrder;
    }

    public String getBabySn() {
        return babySn;
    }

    public String getBabyUploadPrivilege() {
        return babyUploadPrivilege;
    }

    public Float getBabyWeight() {
        return babyWeight;
    }

    public String getCover() {
        return cover;
    }

    public String getDue_date() {
        return due_date;
    }

    public String getGreetings() {
        return greetings;
    }

    public int getId() {
        return id;
    }

    public int getIs_own() {
        return is_own;
    }

    public String getModel() {
        return model;
    }

    public String getPhoto_count() {
        return photo_count;
    }

    public int getStatus() {
        return status;
    }

    public long getUserId() {
        return userId;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getVideo_count() {
        return video_count;
    }

    public void setBabyAvatar(String babyAvatar) {
        this.babyAvatar = babyAvatar;
    }

    public void setBabyBirthday(Calendar babyBirthday) {
        this.babyBirthday = babyBirthday;
    }

    public void setBabyGender(int babyGender) {
        this.babyGender = babyGender;
    }

    public void setBabyNatureBirth(int babyNatureBirth) {
        this.babyNatureBirth = babyNatureBirth;
    }

    public void setBabyNickName(String babyNickName) {
        this.babyNickName = babyNickName;
    }

    public void setBabyWeight(Float babyWeight) {
        this.babyWeight = babyWeight;
    }

    public void setGreetings(String greetings) {
        this.greetings = greetings;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_own(int is_own) {
        this.is_own = is_own;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
