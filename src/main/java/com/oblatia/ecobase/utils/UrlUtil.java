package com.oblatia.ecobase.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.oblatia.ecobase.statistics.EcoTaePageEnum;

/**
 * Checks of the addresses the eco web pages open (Taobao and Tmall pages, goods details, app
 * schemes) and the size an image address carries.
 */
public class UrlUtil {

    private static final String[] ALI_HOSTS = {"taobao.com", "tmall.com", "tmall.hk"};
    private static final String[] ALI_RELATED_HOSTS = {"alipay.com", "alibaba.com", "alicdn.com", "etao.com", "juhuasuan.com"};
    private static final String[] APP_SCHEMES = {"oblatia:", "shopapp:", "ecoshop:", "meiyou:"};

    public static boolean isValidUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }

    private static String host(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String host = Uri.parse(url).getHost();
        return host == null ? "" : host.toLowerCase();
    }

    private static boolean hostIn(String url, String[] hosts) {
        String host = host(url);
        for (String h : hosts) {
            if (host.equals(h) || host.endsWith("." + h)) {
                return true;
            }
        }
        return false;
    }

    /** A Taobao or Tmall page. */
    public static boolean isAliUrl(String url) {
        return hostIn(url, ALI_HOSTS);
    }

    /** A page of the Alibaba sites around Taobao (pay, pictures ...). */
    public static boolean isAliRelatedUrl(String url) {
        return hostIn(url, ALI_RELATED_HOSTS);
    }

    public static boolean isTaobaoUrl(String url) {
        return hostIn(url, new String[]{"taobao.com"});
    }

    /** A goods detail page of Taobao or Tmall. */
    public static boolean isItemDetailUrl(String url) {
        if (!isAliUrl(url)) {
            return false;
        }
        return url.contains(EcoTaePageEnum.TB_CORE_DETAIL.getPath())
                || url.contains(EcoTaePageEnum.TMAIL_ITEM_DETAIL.getPath())
                || url.contains(EcoTaePageEnum.CHAOSHI_DETAIL.getPath());
    }

    public static boolean isDetailUrl(String url) {
        return isItemDetailUrl(url);
    }

    public static boolean isAliItemDetailUrl(String url) {
        return isItemDetailUrl(url);
    }

    /** A goods detail page of Taobao (not Tmall). */
    public static boolean isTaobaoItemDetailUrl(String url) {
        return isItemDetailUrl(url) && isTaobaoUrl(url);
    }

    /** A trade page whose visits are recorded: one of the known Taobao pages. */
    public static boolean isTrackableUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        for (EcoTaePageEnum page : EcoTaePageEnum.values()) {
            if (url.contains(page.getPath())) {
                return true;
            }
        }
        return false;
    }

    /** A link of another scheme than the web's (another app's), which a web view must not open. */
    public static boolean isBlockedUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        String scheme = Uri.parse(url).getScheme();
        return scheme != null && !"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme);
    }

    /** A link of this app's own schemes. */
    public static boolean isAllowedUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        for (String scheme : APP_SCHEMES) {
            if (url.startsWith(scheme)) {
                return true;
            }
        }
        return false;
    }

    /** The width and height an image address carries, or null. */
    public static int[] getImageSize(String url) {
        return com.oblatia.app.common.util.UrlUtil.getImageSize(url);
    }
}
