package com.quavolix.news.model;

import java.io.Serializable;

/**
 * 图集中的一张：地址和说明
 */
public class NewsImagesModel implements Serializable {
    public String src;
    public String remark;
}
