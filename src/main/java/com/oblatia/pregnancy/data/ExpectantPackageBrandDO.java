package com.oblatia.pregnancy.data;

public class ExpectantPackageBrandDO {
    private String brand_name;
    private String icon;
    private String id;
    private int power;

    public String getBrand_name() {
        return brand_name;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public void setPower(int power) {
        this.power = power;
    }
}
