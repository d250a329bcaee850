/*
 * Holds the JavaScript that is injected into item pages and the string helpers that finish the
 * share JSON those scripts produce. Each share script defines PsEcoTaeshare, which navigates to
 * TEA_SHARE_HREf followed by a hand-built JSON with price, imageURL and title.
 * EcoTaeBaseWebViewClient catches that navigation and passes the JSON through addItemIdAndOther
 * before it reaches the share dialog. The helpers edit the JSON as text: they drop the last
 * character, assumed to be "}", append fields, and close it again.
 */
package com.oblatia.eco.tae.manager;

import android.text.TextUtils;

/**
 * 描述：淘宝js处理类<br>
 */

public class EcoTaeJs {


    /**
     * The getters are called inside try/catch, so when one throws, its var stays undefined and
     * appears as "undefined" in the JSON; addItemIdAndOther strips those. The price comes from
     * even-indexed text nodes joined with the first or second 'lp' element.
     */
    public static final String JS_TAOBAO_FUNCTION = "javascript:function getPsEcoTeaItemPrice(){var p=document.getElementById('item-price-line').getElementsByTagName('ins')[0];var p1=p.childNodes;var p2=p.getElementsByClassName('lp');var txt='';for(i=0;i<p1.length;i++){if(i%2==0) {txt=txt+p1[i].nodeValue;}else{if(i==1) {txt=txt+p2[0].innerHTML;}else{txt=txt+p2[1].innerHTML;}}};return txt;}function getPsEcoTeaItemImage(){return document.getElementsByClassName('dt-slider-cont')[0].getElementsByClassName('dt-slct-ul')[0].firstChild.firstChild.src;}function getPsEcoTeaItemName(){return document.getElementsByClassName('dtif-h')[0].innerHTML;}function PsEcoTaeshare(){try{var v2=getPsEcoTeaItemPrice();var v3=getPsEcoTeaItemImage();var v1=getPsEcoTeaItemName();}catch(e){}window.location.href='" + EcoTaeJs.TEA_SHARE_HREf + "{\"price\":\"' + v2 + '\",\"imageURL\":\"' + v3 + '\",\"title\":\"' + v1 + '\"}';}";
    public static final String JS_TMALL_FUNCTION = "javascript:function getPsEcoTeaTmallItemPrice(){var txt='';var price=document.getElementById('s-price').getElementsByClassName('item price-bar pnormal')[0].getElementsByClassName('mui-price big')[0];var rmb=price.getElementsByClassName('mui-price-rmb')[0].innerHTML;txt=txt+rmb;var integer=price.getElementsByClassName('mui-price-integer')[0].innerHTML;txt=txt+integer;return txt;}function getPsEcoTeaTmallItemImage(){return document.getElementsByClassName('itbox main')[0].getElementsByClassName('item')[0].children[0].src;}function getPsEcoTeaTmallItemName(){return document.getElementById('s-title').getElementsByClassName('main')[0].getElementsByTagName('h1')[0].innerHTML;}function PsEcoTaeshare(){try{var v2=getPsEcoTeaTmallItemPrice();var v3=getPsEcoTeaTmallItemImage();var v1=getPsEcoTeaTmallItemName()}catch(e){}window.location.href='" + EcoTaeJs.TEA_SHARE_HREf + "{\"price\":\"' + v2 + '\",\"imageURL\":\"' + v3 + '\",\"title\":\"' + v1 + '\"}';}";
    /**
     * Defines only PsEcoTaeshare; the getPsEcoKeplerItem* getters it calls are not part of this
     * string.
     */
    public static final String JS_KEPLER_FUNCTION = "javascript:function PsEcoTaeshare(){try{var v2=getPsEcoKeplerItemPrice();var v3=getPsEcoKeplerItemImage();var v1=getPsEcoKeplerItemName()}catch(e){}window.location.href='" + EcoTaeJs.TEA_SHARE_HREf + "{\"price\":\"' + v2 + '\",\"imageURL\":\"' + v3 + '\",\"title\":\"' + v1 + '\"}';}";
    /**
     * A compile-time constant, so the scripts above can embed it even though it is declared after
     * them.
     */
    public static final String TEA_SHARE_HREf = "meiyouecoshare:///";

    /**
     * A fragment without braces, appended just before the closing "}".
     */
    public static final String TAE_SHARE_PARAMS_END = "\"uriPath\":\"tae/web\",\"type\":\"item_detail\"";
    public static final String KEPLER_SHARE_PARAMS_END = "\"uriPath\":\"/kepler/web\",\"type\":\"kepler_item_detail\"";

    /**
     * 商品页面点击加入购物车确认按钮
     */
    public static final String ADD_CARD_CONFIRM_JS = "!(function(){var head=document.getElementsByTagName(\"head\")[0];var style=document.createElement(\"style\");style.innerHTML=\".sku .sku-actions { padding: 0; } .sku .has-action .confirm { display: block; width: 100%; border-radius: 0; background: #ff5793; }\";head.appendChild(style)})();";

    /**
     * 优惠券领取关闭轮训
     */
    public static final String COUPON_CLOSE_PAGE_JS = "javascript:(function () {\n" +
            "    clearInterval(window.clickPollTimer);\n" +
            "    clearInterval(window.resultPollTimer);\n" +
            "})();";


    public static String addItemIdAndOther(String shareJson, String url) {
        String jsonResult = shareJson;
        if (!TextUtils.isEmpty(url)) {
            String itemId = "";
            int startNum = -1;
            int endNum = -1;
            // Takes the first "id=" anywhere in the URL and the first '&' after it; for
            // "detail?id=123&x=1" this gives 7 and 13, so itemId is "123".
            startNum = url.indexOf("id=");
            endNum = url.indexOf('&', startNum);
            // An id at the very end, with no '&' after it, is not taken; the code then falls
            // through to the urlString-only branch below.
            if (startNum > 0 && endNum > 0) {
                itemId = url.substring(startNum + 3, endNum);
                if (!TextUtils.isEmpty(itemId)) {
                    if (!TextUtils.isEmpty(jsonResult)) {
                        // Assumes the JSON ends in "}": the brace is removed, num_iid, urlString
                        // and the type fields are added, and the brace is put back.
                        jsonResult = jsonResult.substring(0, jsonResult.length() - 1);
                        jsonResult += ",\"num_iid\":\"" + itemId + "\",\"urlString\":\"" + url + "\"," + TAE_SHARE_PARAMS_END + "}";
                    }
                }
            }
        }
        // Repeats until no "undefined" is left, because removing one can form another, as in
        // "undeundefinedfined". Failed script values become empty strings this way.
        while (jsonResult.contains("undefined")) {
            jsonResult = jsonResult.replace("undefined", "");
        }
        // Without an item id, only urlString and the type fields are added. jsonResult must be
        // non-empty here, or substring(0, -1) throws.
        if (!jsonResult.contains("num_iid")) {
            jsonResult = jsonResult.substring(0, jsonResult.length() - 1);
            jsonResult += ",\"urlString\":\"" + url + "\"," + TAE_SHARE_PARAMS_END + "}";
        }
        return jsonResult;
    }

    public static String addCurrentUrl(String shareJson, String urlString) {
        String jsonResult = shareJson;
        if (!TextUtils.isEmpty(urlString) && !TextUtils.isEmpty(jsonResult)) {
            // Adds currenturl only when both the URL and the JSON are non-empty; otherwise the
            // JSON comes back unchanged.
            jsonResult = jsonResult.substring(0, jsonResult.length() - 1);
            jsonResult += ",\"currenturl\":\"" + urlString + "\"}";
        }
        return jsonResult;
    }

    public static String addKeplerItemIdAndOther(String shareJson, String url) {
        String jsonResult = shareJson;
        if (!TextUtils.isEmpty(url)) {
            // Same procedure as addItemIdAndOther, but the id comes from the "product...html" path
            // and the Kepler type fields are used.
            String itemId = getJdItemId(url);
            if (!TextUtils.isEmpty(itemId)) {
                if (!TextUtils.isEmpty(jsonResult)) {
                    jsonResult = jsonResult.substring(0, jsonResult.length() - 1);
                    jsonResult += ",\"num_iid\":\"" + itemId + "\",\"urlString\":\"" + url + "\"," + KEPLER_SHARE_PARAMS_END + "}";
                }
            }
        }
        while (jsonResult.contains("undefined")) {
            jsonResult = jsonResult.replace("undefined", "");
        }
        if (!jsonResult.contains("num_iid")) {
            jsonResult = jsonResult.substring(0, jsonResult.length() - 1);
            jsonResult += ",\"urlString\":\"" + url + "\"," + KEPLER_SHARE_PARAMS_END + "}";
        }
        return jsonResult;
    }


    /**
     * 获取商品信息js
     * @param itemId
     * @param couponId
     * @return
     */
    public static String getQuavoLixGoodsInfo(String itemId, String couponId) {
        StringBuffer stringBuffer = new StringBuffer();
        // The ids are placed between single quotes without escaping, so neither may contain a
        // single quote or the script will not parse.
        stringBuffer.append("javascript:function getQuavoLixGoodsInfo() {")
                .append("return {")
                .append("temId : " + "\'" + itemId + "\'" + ",")
                .append("couponId : " + "\'" + couponId + "\'")
                .append("}}");
        return stringBuffer.toString();
    }

    public static String getJdItemId(String currentUrl) {
        String id = "";
        int startNum = -1;
        int endNum = -1;
        // A URL that starts with "product" gives index 0, which the check below rejects, so the
        // result is "".
        if (currentUrl.contains("product")) {
            startNum = currentUrl.indexOf("product");
            endNum = currentUrl.indexOf(".html", startNum);
            if (startNum > 0 && endNum > 0) {
                // Skips "product" and the one character after it: in "x/product/100.html",
                // "product" starts at 2 and ".html" at 13, so the id is substring(10, 13) = "100".
                id = currentUrl.substring(startNum + 8, endNum);
            }
        }
        return id;
    }

}
