package com.quavolix.news.model;

import java.io.Serializable;

/**
 * 资讯来源的合作方应用
 */
public class PartnerInfo implements Serializable {
    public String name;
    public String icon_url;
    public String apk_name;
    public String download_url;
}
