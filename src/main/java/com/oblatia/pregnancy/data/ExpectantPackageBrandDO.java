package com.oblatia.pregnancy.data;

/**
 * 待产包物品的品牌
 */
public class ExpectantPackageBrandDO implements Comparable<ExpectantPackageBrandDO> {
    private String brand_name;
    private String icon;
    private String id;
    private int power;

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    /**
     * 匹配度 power 高的排在前面
     */
    @Override
    public int compareTo(ExpectantPackageBrandDO another) {
        return power > another.power ? -1 : (power == another.power ? 0 : 1);
    }
}
