/*
 * Stores one baby entry per user with profile, counts, permission and sync fields. The accessor
 * names are snake_case, such as getBaby_sn, while the fields are camelCase. clone returns a
 * shallow copy. The @MultiUnique annotation is on userId, babyOrder and isOwn.
 */
package com.velmefen.baby.common.data;

import com.oblatia.sdk.common.database.annotation.MultiUnique;

public class BabyInfoDO extends BabyBaseDO implements Cloneable {
    public static final int STATUS_ACTIVE = 0;
    public static final int STATUS_LOGOUT = 1;
    @MultiUnique
    private Long userId;
    /**
     * code and message sit beside the baby data and are stored with it.
     */
    private int code;
    private String message;
    private String babySn;
    private String avatar;
    private String nickname;
    private int gender;
    private String birthday;
    private boolean isNew;
    private float babyWeight;
    private int pictureCount;
    private int loaalCount;
    @MultiUnique
    private long babyOrder;
    /**
     * Meant to hold STATUS_ACTIVE (0) or STATUS_LOGOUT (1). The setter does not check this.
     */
    private int status;
    @MultiUnique
    private int isOwn;
    private int power; //对应权限 1 管理者 2 编辑 3 查看者
    private String identityName;
    private int identityId;
    /**
     * A long, unlike most counters here, and stored exactly as passed.
     */
    private long followedAt;
    private int isSync;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The accessor is spelled baby_sn while the field is babySn. When renaming, search for both
     * spellings, and the same goes for the other snake_case pairs.
     */
    public String getBaby_sn() {
        return babySn;
    }

    public void setBaby_sn(String baby_sn) {
        this.babySn = baby_sn;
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

    /**
     * Returns the isNew flag under the is_new spelling.
     */
    public boolean getIs_new() {
        return isNew;
    }

    public void setIs_new(boolean is_new) {
        this.isNew = is_new;
    }

    public float getBabyWeight() {
        return babyWeight;
    }

    public void setBabyWeight(float babyWeight) {
        this.babyWeight = babyWeight;
    }

    public int getPicture_count() {
        return pictureCount;
    }

    public void setPicture_count(int picture_count) {
        this.pictureCount = picture_count;
    }

    public int getLoaal_count() {
        return loaalCount;
    }

    public void setLoaal_count(int loaal_count) {
        this.loaalCount = loaal_count;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setBaby_order(long baby_order) {
        this.babyOrder = baby_order;
    }

    public long getBaby_order() {
        return babyOrder;
    }

    public void setIs_own(int is_own) {
        this.isOwn = is_own;
    }

    public int getIs_own() {
        return isOwn;
    }

    public void setFollowedAt(long at) {
        this.followedAt = at;
    }

    public long getFollowedAt() {
        return followedAt;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public String getIdentity_name() {
        return identityName;
    }

    public void setIdentity_name(String identityName) {
        this.identityName = identityName;
    }

    public int getIdentity_id() {
        return identityId;
    }

    public void setIdentity_id(int identity_id) {
        this.identityId = identity_id;
    }

    public int getIs_sync() {
        return isSync;
    }

    public void setIs_sync(int is_sync) {
        this.isSync = is_sync;
    }

    @Override
    public BabyInfoDO clone() throws CloneNotSupportedException {
        return (BabyInfoDO) super.clone();
    }
}
