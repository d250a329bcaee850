package com.oblatia.pregnancy.data.youzan;

import com.oblatia.sdk.common.database.BaseDO;

/**
 * 有赞的登录授权
 */
public class YouzanAuthorizationDO extends BaseDO {
    private String authorization;

    public String getAuthorization() {
        return authorization;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }
}
