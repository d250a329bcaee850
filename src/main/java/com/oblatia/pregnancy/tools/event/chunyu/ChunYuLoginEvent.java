/*
 * Pairs a login token string with a ChunYuResultDO. The constructor stores both as given,
 * including null values.
 */
package com.oblatia.pregnancy.tools.event.chunyu;

import com.oblatia.pregnancy.data.chunyu.ChunYuResultDO;

/**
 * 登陆状态改变事件
 *
 */
public class ChunYuLoginEvent {

    public String loginToken;

    public ChunYuResultDO result;

    public ChunYuLoginEvent(String loginToken, ChunYuResultDO result) {
        this.result = result;
        this.loginToken = loginToken;
    }
}
