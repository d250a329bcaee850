package com.oblatia.common.apm;

import com.oblatia.common.apm.controller.Config;

public class Constant {

    public static final String LIBRARY_NAME = "XLogging";
    public static final  String VERSION = "1.0.0";

    public static final int SECOND_MS = 1000;
    /**
     * 60 * 1000 gives 60000 milliseconds.
     */
    public static final int MINUTE_MS = 60 * SECOND_MS;

    private static final String TEST_URL_HTTPS = "https://test-apm.example";
    private static final String TEST_URL_HTTP = "http://test-apm.example";

    public static String getServerUrl(){
        // The system property "apm.server" sets the address. Otherwise, when the HTTP flag is set
        // the plain endpoint is returned, else the HTTPS one.
        String server = System.getProperty("apm.server");
        if (server != null && server.length() > 0) {
            return server;
        }
        if (Config.useHttp){
            return TEST_URL_HTTP;
        }else{
            return TEST_URL_HTTPS;
        }
    }
}
