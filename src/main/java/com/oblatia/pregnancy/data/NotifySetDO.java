package com.oblatia.pregnancy.data;

public class NotifySetDO {
    private boolean data;

    public boolean getData() {
        return data;
    }
}
