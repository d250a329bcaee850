package com.oblatia.app.common.util;

import android.net.Uri;

import com.oblatia.framework.http.DomainManager;

/**
 * Addresses of the shared modules' servers. They are settings: the system property
 * "pregnancy.server" points every server at one address, "pregnancy.server.SERVER_XXX" one
 * server; else the defaults below are used. Their hosts are the app's own (DomainManager).
 */
public class HttpConfigures {

    private static String host(String serverName, String defaultHost) {
        String base = System.getProperty("pregnancy.server");
        String host = System.getProperty("pregnancy.server." + serverName, base != null ? base : defaultHost);
        DomainManager.getInstance().addDomain(Uri.parse(host).getHost());
        return host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
    }

    private static final String SERVER_COMMUNITY = host("SERVER_COMMUNITY", "http://community.apphost.example");
    private static final String SERVER_USER = host("SERVER_USER", "http://users.apphost.example");
    private static final String SERVER_VIEW = host("SERVER_VIEW", "http://view.apphost.example");

    /** The shop's web api; its pages get the user's ids appended. */
    public static final String wxApiBase = host("SERVER_WX", "http://wx.apphost.example");
    /** The push server. */
    public static final String pushHost = host("SERVER_PUSH", "http://push.apphost.example");

    /** The web page of a circle (forum). */
    public static final String forumWebUrl = SERVER_VIEW + "/forum.html";

    /** Login with a third-party platform account. */
    public static final String PLATFORM_LOGIN_URL = SERVER_USER + "/platform_login";

    /** Community search. */
    public static final String MODE_DATE_URL = SERVER_COMMUNITY + "/search/mode_date";
    public static final String SEARCH_URL = SERVER_COMMUNITY + "/search/users";
    public static final String SIGNED_URL = SERVER_COMMUNITY + "/search/signed";
    public static final String KEYWORD_PAGE_URL = SERVER_COMMUNITY + "/search/keywords";
    public static final String IDS_URL = SERVER_COMMUNITY + "/search/ids";
}
