package com.oblatia.pregnancy.data;

public class OblaTiaProductDO {
    private String app_logo;
    private String app_name;

    public String getApp_logo() {
        return app_logo;
    }

    public String getApp_name() {
        return app_name;
    }
}
