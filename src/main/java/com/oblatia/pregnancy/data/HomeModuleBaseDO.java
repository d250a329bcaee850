package com.oblatia.pregnancy.data;

public class HomeModuleBaseDO {
    private String moduleKey;

    public String getModuleKey() {
        return moduleKey;
    }
}
