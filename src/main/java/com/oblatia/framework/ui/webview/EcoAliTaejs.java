/*
 * Holds two JavaScript snippets that each define PsEcoTaeshare on an item page. That function
 * reads the price, image and title from page elements and navigates to the share URI with them as
 * a JSON object; any field read after a failure is left as the text undefined. addItemIdAndOther
 * then extends such a JSON string with the item id taken from the page URL, the URL itself and
 * fixed type fields.
 */
package com.oblatia.framework.ui.webview;

import android.text.TextUtils;

public class EcoAliTaejs {
    /**
     * 淘宝js函数
     */
    public static final String JS_TAOBAO_FUNCTION = "javascript:function getPsEcoTeaItemPrice(){var p=document.getElementById('item-price-line').getElementsByTagName('ins')[0];var p1=p.childNodes;var p2=p.getElementsByClassName('lp');var txt='';for(i=0;i<p1.length;i++){if(i%2==0) {txt=txt+p1[i].nodeValue;}else{if(i==1) {txt=txt+p2[0].innerHTML;}else{txt=txt+p2[1].innerHTML;}}};return txt;}function getPsEcoTeaItemImage(){return document.getElementsByClassName('dt-slider-cont')[0].getElementsByClassName('dt-slct-ul')[0].firstChild.firstChild.src;}function getPsEcoTeaItemName(){return document.getElementsByClassName('dtif-h')[0].innerHTML;}function PsEcoTaeshare(){try{var v2=getPsEcoTeaItemPrice();var v3=getPsEcoTeaItemImage();var v1=getPsEcoTeaItemName();}catch(e){}window.location.href='meiyouecoshare:///{\"price\":\"' + v2 + '\",\"imageURL\":\"' + v3 + '\",\"title\":\"' + v1 + '\"}';}";
    /**
     * 天猫js函数
     */
    public static final String JS_TMALL_FUNCTION = "javascript:function getPsEcoTeaTmallItemPrice(){var txt='';var price=document.getElementById('s-price').getElementsByClassName('item price-bar pnormal')[0].getElementsByClassName('mui-price big')[0];var rmb=price.getElementsByClassName('mui-price-rmb')[0].innerHTML;txt=txt+rmb;var integer=price.getElementsByClassName('mui-price-integer')[0].innerHTML;txt=txt+integer;return txt;}function getPsEcoTeaTmallItemImage(){return document.getElementsByClassName('itbox main')[0].getElementsByClassName('item')[0].children[0].src;}function getPsEcoTeaTmallItemName(){return document.getElementById('s-title').getElementsByClassName('main')[0].getElementsByTagName('h1')[0].innerHTML;}function PsEcoTaeshare(){try{var v2=getPsEcoTeaTmallItemPrice();var v3=getPsEcoTeaTmallItemImage();var v1=getPsEcoTeaTmallItemName()}catch(e){}window.location.href='meiyouecoshare:///{\"price\":\"' + v2 + '\",\"imageURL\":\"' + v3 + '\",\"title\":\"' + v1 + '\"}';}";

    /**
     * The same prefix both scripts navigate to, placed ahead of the JSON payload.
     */
    public static final String TEA_SHARE_HREf = "meiyouecoshare:///";

    /**
     * The last two key/value pairs of the extended JSON, with no surrounding comma or brace;
     * callers add both.
     */
    public static final String TAE_SHARE_PARAMS_END = "\"uriPath\":\"tae/web\",\"type\":\"item_detail\"";

    /**
     * shareParam must be non-null and end with a closing brace, which is cut off and added back
     * after the new fields; an empty shareParam throws at the final substring.
     */
    public static String addItemIdAndOther(String shareParam, String taobaoUrl) {
        String item_id = "";
        if (!TextUtils.isEmpty(taobaoUrl)) {
            int startindex = taobaoUrl.indexOf("id=");
            int endindex = taobaoUrl.indexOf('&', startindex);
            if (endindex < 0) {
                endindex = taobaoUrl.length();
            }
            // A startindex above 0 rejects a URL without "id="; a missing '&' has already moved
            // endindex to the end of the URL.
            if (startindex > 0 && endindex > 0) {
                // Example: "…item.htm?id=123&spm=x" gives "123"; an id with no following '&' runs
                // to the end of the URL.
                item_id = taobaoUrl.substring(startindex + 3, endindex);
                if (!TextUtils.isEmpty(item_id) && !TextUtils.isEmpty(shareParam)) {
                    shareParam = shareParam.substring(0, shareParam.length() - 1) + ",\"num_iid\":\"" + item_id + "\"," + "\"urlString\":\"" + taobaoUrl + "\"," + TAE_SHARE_PARAMS_END + "}";
                }
            }
        }
        // Fields the page scripts could not read arrive as the text undefined and are emptied
        // here.
        while (shareParam.contains("undefined")) {
            shareParam = shareParam.replace("undefined", "");
        }

        // Without an id, only the URL and fixed fields are added, e.g. {"price":"9"} becomes
        // {"price":"9","urlString":"<url>","uriPath":"tae/web","type":"item_detail"}.
        if (!shareParam.contains("num_iid")) {
            shareParam = shareParam.substring(0, shareParam.length() - 1) + "," + "\"urlString\":\"" + taobaoUrl + "\"," + TAE_SHARE_PARAMS_END + "}";
        }


        return shareParam;
    }
}
