package com.oblatia.app.common.util;

/**
 * Build flags of the app. Debug tools are on when the system property "app.debug" is "true";
 * the app always talks to its production servers (the test environment is off).
 */
public class Contants {

    public static final boolean DEBUG = Boolean.getBoolean("app.debug");
    public static final boolean isDebug = DEBUG;
    public static final boolean a = DEBUG;

    public static final boolean isTest = false;
    public static final boolean isTestMode = false;
    public static final boolean isTestEnv = false;
}
