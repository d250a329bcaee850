/*
 * Static endpoint descriptors for the chat screens, each built from a host, a path and an integer
 * type passed unchanged to APIBase; some hosts are full URLs and others are names such as
 * SERVER_FRIEND.
 */
package com.oblatia.message.ui.chat;

import com.oblatia.framework.http.host.APIBase;

public class API extends APIBase {
    public static API homepageApi = new API("https://users.example", "/userhomepage", 0);
    public static API chatReportApi = new API("https://data.example", "/chatreport", 1);
    public static API friendsApi = new API("https://users.example", "/userfriends", 2);

    public static API reportPageApi = new API("http://view.example", "/01/report?uid=", 0);
    public static API FOLLOW = new API("SERVER_FRIEND", "/friend_follow", 1);
    /**
     * The add and remove entries share host and path and differ only in the type value, 1 versus
     * 3.
     */
    public static API BLACKLIST_ADD = new API("SERVER_COMMUNITY", "/blacklist", 1);
    public static API BLACKLIST_REMOVE = new API("SERVER_COMMUNITY", "/blacklist", 3);

    public API(String host, String path, int type) {
        super(host, path, type);
    }
}
