package com.oblatia.pregnancy.data;

public class ProductDO {
    public String images;
    public String name;
    public String price;
    public String type;
    public String url;
}
