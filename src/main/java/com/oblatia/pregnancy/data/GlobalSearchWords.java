package com.oblatia.pregnancy.data;

public class GlobalSearchWords {
    public String keywords() {
        // MANUAL
        return null;
    }
}
