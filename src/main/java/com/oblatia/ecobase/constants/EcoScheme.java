package com.oblatia.ecobase.constants;

/**
 * The app-scheme links the eco pages and their web pages use.
 */
public class EcoScheme {

    public static final String appScheme = "oblatia:///";
    /** Statistics path links (/ebMobPath, /ebMobPathAdd ...) sent by web pages. */
    public static final String ebMobPathScheme = "/ebMobPath";
    /** A web page asks for an analytics event. */
    public static final String umEventScheme = appScheme + "UMEvent";
    /** A web page asks to close. */
    public static final String gobackScheme = appScheme + "goback";
    /** The coupon detail page of the Taobao coupon pages. */
    public static final String taeCouponDetailScheme = appScheme + "tae/coupon/detail";
    /** The shop tab's home. */
    public static final String saleBaseScheme = appScheme + "sale";
    /** A recommended goods detail; the JSON params follow. */
    public static final String recommendItemCustomScheme = appScheme + "recommend/item/custom?params=";
    /** The web links of notifications are opened in the app: this prefix becomes targetPrefixScheme. */
    public static final String sourcePrefixScheme = "meiyou:///";
    public static final String targetPrefixScheme = appScheme;
}
