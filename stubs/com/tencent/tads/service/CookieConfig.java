// Stand-in for CookieConfig of the Tencent ad SDK; the QQ cookie and the url interception list.
package com.tencent.tads.service;

import java.util.ArrayList;
import java.util.List;

public class CookieConfig {

    private static final CookieConfig INSTANCE = new CookieConfig();

    private String qq = "";
    private String cookie;
    private List<String> urlPatterns = new ArrayList<String>();
    private boolean whiteList;

    public static CookieConfig getInstance() {
        return INSTANCE;
    }

    public String getQQ() {
        return qq;
    }

    public void setQQ(String qq) {
        this.qq = qq == null ? "" : qq;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    /** Urls matching the patterns are let through (white list) or intercepted (black list). */
    public void setInterceptList(List list, boolean whiteList) {
        this.urlPatterns = new ArrayList<String>();
        if (list != null) {
            for (Object o : list) {
                if (o != null) {
                    urlPatterns.add(o.toString());
                }
            }
        }
        this.whiteList = whiteList;
    }

    public List getUrlPatterns() {
        return urlPatterns;
    }

    public boolean isWhiteList() {
        return whiteList;
    }
}
