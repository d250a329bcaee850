package com.oblatia.pregnancy.data.youzan;

public class YouzanAuthorizationDO {
    private String authorization;

    public String getAuthorization() {
        return authorization;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }
}
