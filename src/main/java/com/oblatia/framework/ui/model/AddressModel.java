package com.oblatia.framework.ui.model;

import java.io.Serializable;

/**
 * A place of the address picker (a province, city or district): its name and its code.
 */
public class AddressModel implements Serializable {
    public String name;
    public int code;

    public AddressModel() {
    }

    public AddressModel(String name, int code) {
        this.name = name;
        this.code = code;
    }

    @Override
    public String toString() {
        return name;
    }
}
