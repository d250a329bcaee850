package com.oblatia.pregnancy.data;

/**
 * 本机登录过的账号
 */
public class LocalAccountDO {
    public int platform;
    public long time;
    public String username;
    private int id;

    public long getTime() {
        return time;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
