/*
 * Maps link and image URLs to nine-digit type code strings using ordered substring checks; every
 * method is static and stateless. Strings starting with "oblatia" are classified by their path.
 * Those starting with "http" (which includes "https") go to resolveWebUrlType. Any other non-empty
 * string is returned unchanged. For /ebweb and /tae/web links, the embedded web URL is
 * base64-url-decoded and classified as a web page.
 */
package com.oblatia.ecobase.statistics;

import android.text.TextUtils;

import com.oblatia.framework.ui.webview.util.WebViewUrlUitl;

public class UrlToLinkType {
    public static final String SCHEME_OBLATIA = "oblatia";
    public static final String SCHEME_HTTP = "http";
    public static final String PATH_WEBVIEW = "/webview";
    public static final String PATH_OPEN = "/open";
    public static final String PATH_EBWEB = "/ebweb";

    public static final String PATH_TAE_ITEM_DETAIL = "/tae/item/detail";
    public static final String PATH_TAE_TAOKE_DETAIL = "/tae/taoke/detail";
    public static final String PATH_TAE_WEB = "/tae/web";
    public static final String DETAIL = "detail";

    /**
     * Precedence: a non-empty url, then an image that starts with oblatia or http, then the numeric
     * type as text. An image with any other scheme is ignored.
     */
    public static String resolveLinkType(String url, String image, int type) {
        // This is the fallback when both url and image give nothing usable, e.g. type 5 with empty
        // url and image returns "5".
        String code = String.valueOf(type);
        if (!TextUtils.isEmpty(url)) {
            code = UrlToLinkType.convertUrlToType(url);
        } else if (!TextUtils.isEmpty(image) && (image.startsWith(SCHEME_OBLATIA) || image.startsWith(SCHEME_HTTP))) {
            code = UrlToLinkType.convertUrlToType(image);
        }
        return code;
    }

    public static String convertUrlToType(String url) {
        String code = "";
        if (TextUtils.isEmpty(url)) {
            return code;
        }
        if (url.startsWith(SCHEME_OBLATIA) || url.startsWith(SCHEME_HTTP)) {
            if (url.startsWith(SCHEME_OBLATIA)) {
                if (url.contains(PATH_EBWEB) || url.contains(PATH_TAE_WEB)) {  //h5合集
                    // Only the text between the first and second '=' is decoded; a link with no
                    // '=' falls back to 012000000.
                    String[] args = url.split("=");
                    if (args != null && args.length > 1) {
                        String h5Url = WebViewUrlUitl.base64UrlDecode(args[1]);
                        // An empty decoded result is treated as a generic web page, 012000000.
                        if (TextUtils.isEmpty(h5Url)) {
                            code = "012000000";
                        } else {
                            code = resolveWebUrlType(h5Url);
                        }
                    } else {
                        code = "012000000";
                    }
                } else if (url.contains(PATH_OPEN) || url.contains(PATH_WEBVIEW)) {  //mws合集
                    code = "012000000";
                } else if (url.contains(PATH_TAE_ITEM_DETAIL) || url.contains(PATH_TAE_TAOKE_DETAIL)) {  //詳情
                    code = "707000000";
                } else if (url.contains("circles/group") || url.contains("/circles")) { //urv小组
                    code = "015000000";
                } else if (url.contains("sale/session") || url.contains("youbi/session")) { //悠币会场
                    code = "003000000";
                } else if (url.contains("sale/snapup")) { //秒杀
                    code = "044000000";
                } else if (url.contains("sale/activity")) {
                    code = "004000000";
                } else if (url.contains("sale/classify")) { //在售产品
                    code = "024000000";
                } else if (url.contains("sale/searchResults")) { //搜索结果
                    code = "058000000";
                } else if (url.contains("sale/ecoClassify")) { //分类列表
                    code = "005000000";
                } else if (url.contains("sale/home") || url.contains("sale/channel") || url.contains("sale/sign") || url.contains("/sale")) {
                    code = "002000000";
                } else if (url.contains("/ebcollection") || url.contains("/sale/collection")) {
                    code = "049000000";
                } else if (url.contains("search")) {
                    code = "057000000";
                } else if (url.contains("youbi")) {
                    code = "017000000";
                } else if (url.contains("my/order") || url.contains("tae/my/order")) {
                    code = "010000000";
                } else if (url.contains("my/cart") || url.contains("tae/my/cart")) {
                    code = "009000000";
                } else if (url.contains("/tae/coupon")) {
                    code = "039000000";
                }
            } else {
                // Plain web URLs are classified by resolveWebUrlType alone.
                code = UrlToLinkType.resolveWebUrlType(url);
            }
        } else {
            // unknown schemes are passed through unchanged
            code = url;
        }

        return code;
    }

    public static String resolveWebUrlType(String url) {
        String code = "";
        if (TextUtils.isEmpty(url)) {
            return code;
        }
        // Any URL containing "detail" yields 707000000 whatever its host, and it wins over later
        // checks, e.g. "activity_list?detail=1" gives 707000000.
        if ((url.contains(".taobao.com") || url.contains(".tmail.com")) && url.contains(DETAIL)) {
            code = "707000000";
        } else if (url.contains(DETAIL)) {
            code = "707000000";
        } else if (url.contains("activity_list")) {
            code = "004000000";
        } else if (url.contains("category_item_list")) {
            code = "005000000";
        } else if (url.contains("topic_info")) {
            code = "013000000";
        } else if (url.contains("lucky_draw_view") || url.contains("prizes_list")) {
            code = "042001001";
        } else if (url.contains("coupon/h5/searchIndex")) {
            code = "045000000";
        } else if (url.contains("user_info/collect")) {
            code = "048000000";
        } else if (url.contains("search/h5/index")) {
            code = "057000000";
        } else if (url.contains("search/h5/result")) {
            // Search-result pages deliberately map to an empty code, while any unmatched URL
            // becomes 012000000.
            code = "";
        } else {
            code = "012000000";
        }
        return code;
    }

}
