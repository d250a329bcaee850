/*
 * Lazily created single instance whose registerApp ignores its argument and whose isAvailable
 * always returns false.
 */
package com.oblatia.framework.biz.pay;

public class WexinPayUtil {
    private static WexinPayUtil instance;
    public static WexinPayUtil getInstance() {
        if (instance == null) {
            instance = new WexinPayUtil();
        }
        return instance;
    }

    public void registerApp(String appid){
    }
    public boolean isAvailable(){
        return false;
    }
}
