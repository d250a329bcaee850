package com.oblatia.pregnancy.data;

/**
 * 柚币签到结果
 */
public class UCoinSignInDO {
    public int continuous;
    public int continuous_check;
    public int extra_coin;
    public int normal_check_coin;
    public int real_continuous;
    public boolean result;
    public int total_currency;
}
