package com.oblatia.framework.common;

/**
 * The client id sent with requests: the host application's id.
 */
public class ClientId {

    public static String getId() {
        return String.valueOf(AppId.getAppId());
    }
}
