package com.oblatia.pregnancy.middleware.event;

import com.alibaba.fastjson.JSON;
import com.oblatia.pregnancy.data.YouzanTokenDO;
import com.oblatia.sdk.core.StringUtils;

/**
 * 有赞登录，tokenDO由接口返回的token json解析而来；changeHome为是否切换有赞首页
 */
public class YouzanLoginEvent {
    public YouzanTokenDO tokenDO;
    public boolean changeHome;

    public YouzanLoginEvent(String tokenJson, boolean changeHome) {
        if (!StringUtils.isNull(tokenJson)) {
            tokenDO = JSON.parseObject(tokenJson, YouzanTokenDO.class);
        }
        this.changeHome = changeHome;
    }
}
