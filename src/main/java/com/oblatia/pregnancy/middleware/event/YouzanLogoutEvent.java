package com.oblatia.pregnancy.middleware.event;

import com.alibaba.fastjson.JSON;
import com.oblatia.pregnancy.data.YouzanTokenDO;
import com.oblatia.sdk.core.StringUtils;

/**
 * 有赞token，由接口返回的token json解析而来；解析不出时tokenDO为空
 */
public class YouzanLogoutEvent {
    public YouzanTokenDO tokenDO;

    public YouzanLogoutEvent(String tokenJson) {
        if (!StringUtils.isNull(tokenJson)) {
            tokenDO = JSON.parseObject(tokenJson, YouzanTokenDO.class);
        }
    }
}
