package com.quavolix.ecoucoin.model;

import java.io.Serializable;

/**
 * U币商城商品列表
 */
public class UCoinProductModel implements Serializable {
    /**
     * 商品ID
     */
    public int id = -1;
    /**
     * 商品名称
     */
    public String name;
    /**
     * 商品图片
     */
    public String images;
    /**
     * 商品优币数
     */
    public int price;
    /**
     * 类型
     */
    public String type;

    /**
     * 属性id
     */
    public String attr_id;
    /**
     * 属性text
     */
    public String attr_text;
    /**
     * 结束时间
     */
    public String end_at;
    /**
     * 广告产品
     */
    public boolean isAD;
    /**
     * 链接
     */
    public String url;
}
