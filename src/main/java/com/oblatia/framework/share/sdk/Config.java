package com.oblatia.framework.share.sdk;

/**
 * Settings of the share SDK.
 */
public class Config {
    /** User name of the mini program shared when a share names none. */
    public static String DEFAULT_MINI_PROGRAM_USER_NAME = "";
    /** Whether the share now running was started by a web page. */
    public static boolean isWebShare = false;
    /** Whether shares show their result as a toast. */
    public static boolean isShowResultToast = true;
}
