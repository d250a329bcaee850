/*
 * Links a baby_sn to an identity and user with permission, bind and view-count fields. The fields
 * are public and also wrapped by accessors, so direct writes and setter calls change the same
 * values. Its field names match the snake_case accessor names that BabyInfoDO uses.
 */
package com.velmefen.baby.common.data;

public class IdentityDO extends BabyBaseDO {
    /**
     * The same baby_sn key that BabyInfoDO exposes through getBaby_sn, which lets the two records
     * be matched.
     */
    public String baby_sn;
    public int identity_id;
    public String identity_avatar;
    public String identity_name;
    public int is_bind;
    /**
     * A String here, while AccountDO and BabyInfoDO keep the user id as a Long, so comparing them
     * needs a conversion.
     */
    public String user_id;
    /**
     * A plain int with no check on its range.
     */
    public int power;
    public String nickname;
    public int view_times;
    public int type;//0:被邀请者,1:邀请者

    public void setBaby_sn(String baby_sn) {
        this.baby_sn = baby_sn;
    }

    public void setIdentity_id(int identity_id) {
        this.identity_id = identity_id;
    }

    public void setIdentity_avatar(String identity_avatar) {
        this.identity_avatar = identity_avatar;
    }

    public void setIdentity_name(String identity_name) {
        this.identity_name = identity_name;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setIs_bind(int is_bind) {
        this.is_bind = is_bind;
    }

    public String getBaby_sn() {
        return baby_sn;
    }

    public int getIdentity_id() {
        return identity_id;
    }

    public String getIdentity_avatar() {
        return identity_avatar;
    }

    public String getIdentity_name() {
        return identity_name;
    }

    public int getIs_bind() {
        return is_bind;
    }

    public String getUser_id() {
        return user_id;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getView_times() {
        return view_times;
    }

    public void setView_times(int view_times) {
        this.view_times = view_times;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
