package com.oblatia.pregnancy.middleware.base;

import android.net.Uri;

import com.oblatia.framework.http.DomainManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 孕期各模块共用的服务器地址表：服务器名（SERVER_PREGNANCY、SERVER_COMMUNITY...）-> 地址。
 * 地址是设置项：系统属性 "pregnancy.server" 给出时，所有服务器都用这一个地址；
 * 单个服务器可用 "pregnancy.server.SERVER_XXX" 或 setHost 改写。读入的地址（设置项或默认）算作本站域名（DomainManager）。
 */
public class PregnancyHostMap {

    public static final String SERVER_PREGNANCY = "SERVER_PREGNANCY";
    public static final String SERVER_COMMUNITY = "SERVER_COMMUNITY";
    public static final String SERVER_DATA = "SERVER_DATA";
    public static final String SERVER_USER = "SERVER_USER";
    public static final String SERVER_BABY = "SERVER_BABY";
    public static final String SERVER_VIEW = "SERVER_VIEW";
    public static final String SERVER_YOUZIJIE = "SERVER_YOUZIJIE";
    public static final String SERVER_FRIEND = "SERVER_FRIEND";
    public static final String SERVER_TOOL = "SERVER_TOOL";

    private static final String[][] DEFAULT_HOSTS = {
            {SERVER_PREGNANCY, "http://pregnancy.apphost.example"},
            {SERVER_COMMUNITY, "http://community.apphost.example"},
            {SERVER_DATA, "http://data.apphost.example"},
            {SERVER_USER, "http://users.apphost.example"},
            {SERVER_BABY, "http://baby.apphost.example"},
            {SERVER_VIEW, "http://view.apphost.example"},
            {SERVER_YOUZIJIE, "http://shop.apphost.example"},
            {SERVER_FRIEND, "http://friends.apphost.example"},
            {SERVER_TOOL, "http://tools.apphost.example"},
    };

    private static final Map<String, String> hostMap = new ConcurrentHashMap<String, String>();

    static {
        String base = System.getProperty("pregnancy.server");
        for (String[] entry : DEFAULT_HOSTS) {
            String host = System.getProperty("pregnancy.server." + entry[0], base != null ? base : entry[1]);
            hostMap.put(entry[0], trimSlash(host));
            DomainManager.getInstance().addDomain(Uri.parse(host).getHost());
        }
    }

    /**
     * 返回共享的地址表，之后对表的修改对所有使用者可见
     */
    public static Map<String, String> getHostMap() {
        return hostMap;
    }

    public static String getHost(String serverName) {
        return hostMap.get(serverName);
    }

    public static void setHost(String serverName, String host) {
        hostMap.put(serverName, trimSlash(host));
    }

    private static String trimSlash(String host) {
        return host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
    }
}
