package com.oblatia.ecobase.http;

/**
 * The eco module's server addresses. Each base ends with "/" so a path can be appended. The host
 * is a setting: the system property "eco.http.host" (scheme://host/), read once when this class
 * loads; the sdk's HttpHelper may send every request to its own base address anyway.
 */
public class EcoHttpServer {

    /** The host every eco base below is built on. */
    public static final String CURRENT_HOST = host();

    public static final String BASE_URL = CURRENT_HOST;
    public static final String API_BASE_URL = CURRENT_HOST;
    public static final String ITEM_BASE_URL = CURRENT_HOST;
    public static final String STATS_BASE_URL = CURRENT_HOST;
    public static final String FLASHSALE_BASE_URL = CURRENT_HOST;
    public static final String WEB_BASE_URL = CURRENT_HOST;
    public static final String PRESENT_COIN_HOST = CURRENT_HOST;

    private static String host() {
        String host = System.getProperty("eco.http.host", "http://eco.apphost.example/");
        return host.endsWith("/") ? host : host + "/";
    }
}
