package com.oblatia.pregnancy.data;

public class HospitalDO {
    private int id;
    private String name;
    private int parent_id;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getParent_id() {
        return parent_id;
    }
}
