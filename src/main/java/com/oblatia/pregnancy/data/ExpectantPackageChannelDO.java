package com.oblatia.pregnancy.data;

public class ExpectantPackageChannelDO {
    private String buyfrom_name;
    private String icon;
    private String id;
    private int power;

    public String getBuyfrom_name() {
        return buyfrom_name;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public void setBuyfrom_name(String buyfrom_name) {
        this.buyfrom_name = buyfrom_name;
    }

    public void setPower(int power) {
        this.power = power;
    }
}
