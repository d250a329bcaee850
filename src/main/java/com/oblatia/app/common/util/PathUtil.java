package com.oblatia.app.common.util;

/**
 * Codes of the statistics paths. A path code has nine digits: the page (six digits) and the
 * event on it (three). The page of a link type is the link type written with six digits, so
 * link type 20003 (a subject) has the path code "020003000".
 */
public class PathUtil {

    public static final int LINK_TYPE_SUBJECT = 20003;

    /** The page code an advertisement reports as its page. */
    public static final String AD_PAGE_CODE = "000001";

    /** The path code of the page of a link type. */
    public static String getPathCodeByLinkType(int linkType) {
        return toPathCode(linkType);
    }

    public static String getPathCodeByLinkType(Integer linkType) {
        return toPathCode(linkType == null ? 0 : linkType);
    }

    public static String toPathCode(int pageCode) {
        return String.format("%06d000", pageCode);
    }

    /** Whether the path lies on a subject page. */
    public static boolean isSubjectPath(String path) {
        return path != null && path.startsWith(toPathCode(LINK_TYPE_SUBJECT).substring(0, 6));
    }

    private static boolean isAdPageCode(String pageCode) {
        return AD_PAGE_CODE.equals(pageCode);
    }

    /** The page code of an ad in the circles (source "015"). */
    public static boolean isCircleAdPageCode(String pageCode) {
        return isAdPageCode(pageCode);
    }

    /** The page code of the launch ad (source "014"). */
    public static boolean isLogoAdPageCode(String pageCode) {
        return isAdPageCode(pageCode);
    }

    /** The page code of an ad in the messages (source "016"). */
    public static boolean isYouMaAdPageCode(String pageCode) {
        return isAdPageCode(pageCode);
    }

    /** The page code of an ad on the home page (source "001"). */
    public static boolean isHomeAdPageCode(String pageCode) {
        return isAdPageCode(pageCode);
    }
}
