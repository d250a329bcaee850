/*
 * Carries the outcome of a coin exchange as a result code and a message; the constants name the
 * possible result codes.
 */
package com.quavolix.ecoucoin.model;

import java.io.Serializable;

/**
 * 优币兑换结果
 */

public class UcoinExchangeRetModel implements Serializable{

    /**
     * 成功
     */
    public final static int RET_CODE_SUCCESS = 0;
    /**
     * 优币不足
     */
    public final static int RET_CODE_PRICE_LOW = 404;
    /**
     * 优币礼物不存在
     */
    public final static int RET_CODE_NOT_EXIST = 400;
    /**
     *  未确认填写过确认收货地址
     */
    public final static int RET_CODE_CONFIRM_DELIVERY = 401;
    /**
     * 优币礼物已过期
     */
    public final static int RET_CODE_TIMEOUT = 402;
    /**
     * 优币礼物已经领取
     */
    public final static int RET_CODE_GOT_DONE = 403;

    /**
     * 未登录
     */
    public final static int RET_CODE_UNLOGIN = 601;

    /**
     * 失败
     */
    public final static int RET_CODE_FAILED = -1;

    /**
     * Holds one of the RET_CODE values. OrderUcoinBonusActivityPresenter fills in RET_CODE_FAILED
     * (-1) itself when the request fails.
     */
    public int result_code;
    public String result_msg;
}
