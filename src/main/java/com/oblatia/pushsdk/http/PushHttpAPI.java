/*
 * Holds two fixed endpoints, one for users and one for channels. They are built once when the
 * class loads and kept in public, non-final static fields. The method code 1 goes to the base
 * class unchanged.
 */
package com.oblatia.pushsdk.http;

import com.oblatia.framework.http.host.APIBase;

public class PushHttpAPI extends APIBase {

    public static PushHttpAPI userApi;
    public static PushHttpAPI circleApi;

    static {
        userApi = new PushHttpAPI("https://users.api.example", "/v2/push", 1);
        circleApi = new PushHttpAPI("https://circle.api.example", "/user_cid_channel", 1);
    }
    public PushHttpAPI(String host, String path, int method) {
        super(host, path, method);
    }

}
