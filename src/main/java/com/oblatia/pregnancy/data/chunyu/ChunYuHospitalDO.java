package com.oblatia.pregnancy.data.chunyu;

public class ChunYuHospitalDO {
    private String id;
    private String name;
    private int price;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }
}
