/*
 * Carries one YouzanTokenDO, which the constructor stores as given, including null.
 */
package com.oblatia.pregnancy.tools.event;

import com.oblatia.pregnancy.data.YouzanTokenDO;

/**
 * 有赞Token更新事件
 *
 */
public class YouzanTokenEvent {

    public YouzanTokenDO token;

    public YouzanTokenEvent(YouzanTokenDO token) {
        this.token = token;
    }
}
