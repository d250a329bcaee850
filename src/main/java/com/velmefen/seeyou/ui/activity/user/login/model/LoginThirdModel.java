package com.velmefen.seeyou.ui.activity.user.login.model;

/**
 * Plain holder; every field stays null until assigned.
 */
public class LoginThirdModel {
    public String openId;
    public String nickname; // 昵称
    public String avatarUrl; // 用户头像地址
}
