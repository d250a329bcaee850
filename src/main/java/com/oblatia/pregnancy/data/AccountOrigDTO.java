package com.oblatia.pregnancy.data;

/**
 * 登录或恢复时服务器返回的一组用户数据：账号、用户资料、宝宝和经期
 */
public class AccountOrigDTO {
    public AccountDO accountDO;
    public BabyDO babyDO;
    public MenstrualTimeDO menstrualTimeDO;
    public UserInfoDO userInfoDO;
}
