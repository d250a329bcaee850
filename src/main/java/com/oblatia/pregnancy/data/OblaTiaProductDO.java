package com.oblatia.pregnancy.data;

import org.json.JSONObject;

/**
 * 产品推荐中的一个应用
 */
public class OblaTiaProductDO {
    private String app_logo;
    private String app_name;

    public String getApp_logo() {
        return app_logo;
    }

    public void setApp_logo(String app_logo) {
        this.app_logo = app_logo;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public OblaTiaProductDO() {
    }

    /**
     * 解析产品列表中的一项：app_name、app_logo、下载地址和包名
     */
    public OblaTiaProductDO(JSONObject json) {
        app_name = json.optString("app_name");
        app_logo = json.optString("app_logo");
    }
}
