package com.oblatia.pregnancy.data;

/**
 * 我的待产包统计
 */
public class ExpectantPackageMyDataDO {
    private String bief;
    private String brand;
    private String icon;
    private String name;
    private String num;
    private String price;
    private String unitName;

    public String getBief() {
        return bief;
    }

    public void setBief(String bief) {
        this.bief = bief;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }
}
