package com.oblatia.pregnancy.data;

public class LocalAccountDO {
    public int platform;
    public int time;
    public String username;
    private boolean id;

    public boolean getId() {
        return id;
    }

    public int getTime() {
        return time;
    }
}
