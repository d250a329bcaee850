package com.oblatia.pregnancy.data;

/**
 * 待产包物品的购买渠道
 */
public class ExpectantPackageChannelDO {
    private String buyfrom_name;
    private String icon;
    private String id;
    private int power;

    public String getBuyfrom_name() {
        return buyfrom_name;
    }

    public void setBuyfrom_name(String buyfrom_name) {
        this.buyfrom_name = buyfrom_name;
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
}
