package com.oblatia.pregnancy.data;

public class AccountOrigDTO {
    public AccountDO accountDO;
    public BabyDO babyDO;
    public MenstrualTimeDO menstrualTimeDO;
    public UserInfoDO userInfoDO;
}
