package com.oblatia.framework.statistics;

/**
 * How the current session was launched, sent with every GA event.
 */
public class GaConstant {
    /** 0: from the launcher, 1: from a notification, 2: from a link. */
    private static int launchType = 0;
    private static String launchUrl = "";
    /** 0: ordinary start, 1: started from a push message. */
    private static int source = 0;

    public static int getLaunchType() {
        return launchType;
    }

    public static void setLaunchType(int type) {
        launchType = type;
    }

    public static String getLaunchUrl() {
        return launchUrl;
    }

    public static void setLaunchUrl(String url) {
        launchUrl = url == null ? "" : url;
    }

    public static int getSource() {
        return source;
    }

    public static void setSource(int value) {
        source = value;
    }
}
