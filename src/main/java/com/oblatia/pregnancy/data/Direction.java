package com.oblatia.pregnancy.data;

public enum Direction {
;

    public String value() {
        // MANUAL
        return null;
    }
}
