package com.velmefen.seeyou.ui.activity.user.login.model;

/**
 * Plain holder; every field stays null until assigned.
 */
public class LoginThirdModel {
    public String openId;
    public String nickname; // 昵称
    public String avatarUrl; // 用户头像地址
    public String userInfoJson; // 平台返回的用户信息
    public String userInfo; // 登录成功后写进资料的用户信息（同 userInfoJson）
    public String requestParams; // 随登录请求发给服务器的 rawData（同 userInfoJson）
}
