package com.oblatia.pregnancy.data;

/**
 * 兑换商品
 */
public class ProductDO {
    public String images;
    public String name;
    public String price;
    public String type;
    public String url;
}
