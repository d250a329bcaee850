/*
 * Holds page-scraping JavaScript for two item-page layouts and builds the share JSON those scripts
 * send back. Each script defines PsEcoTaeshare, which reads price, image URL and title from the
 * DOM and navigates to the TEA_SHARE_HREf scheme followed by a small JSON object.
 * addItemIdAndOther then takes that JSON and the page URL. It appends the item id, the URL and the
 * fixed uriPath and type fields, and strips any "undefined" left by failed lookups.
 */
package com.oblatia.framework.biz.ui.webview;

import android.text.TextUtils;

public class EcoAliTaejs
{
  /**
   * The price is built by taking even-indexed child text nodes of the ins element and, at odd
   * indexes, the first or second element of class lp. Lookup errors are swallowed, so missing
   * fields reach the JSON as undefined.
   */
  public static final String JS_TAOBAO_FUNCTION = "javascript:function getPsEcoTeaItemPrice(){var p=document.getElementById('item-price-line').getElementsByTagName('ins')[0];var p1=p.childNodes;var p2=p.getElementsByClassName('lp');var txt='';for(i=0;i<p1.length;i++){if(i%2==0) {txt=txt+p1[i].nodeValue;}else{if(i==1) {txt=txt+p2[0].innerHTML;}else{txt=txt+p2[1].innerHTML;}}};return txt;}function getPsEcoTeaItemImage(){return document.getElementsByClassName('dt-slider-cont')[0].getElementsByClassName('dt-slct-ul')[0].firstChild.firstChild.src;}function getPsEcoTeaItemName(){return document.getElementsByClassName('dtif-h')[0].innerHTML;}function PsEcoTaeshare(){try{var v2=getPsEcoTeaItemPrice();var v3=getPsEcoTeaItemImage();var v1=getPsEcoTeaItemName();}catch(e){}window.location.href='meiyouecoshare:///{\"price\":\"' + v2 + '\",\"imageURL\":\"' + v3 + '\",\"title\":\"' + v1 + '\"}';}";
  public static final String JS_TMALL_FUNCTION = "javascript:function getPsEcoTeaTmallItemPrice(){var txt='';var price=document.getElementById('s-price').getElementsByClassName('item price-bar pnormal')[0].getElementsByClassName('mui-price big')[0];var rmb=price.getElementsByClassName('mui-price-rmb')[0].innerHTML;txt=txt+rmb;var integer=price.getElementsByClassName('mui-price-integer')[0].innerHTML;txt=txt+integer;return txt;}function getPsEcoTeaTmallItemImage(){return document.getElementsByClassName('itbox main')[0].getElementsByClassName('item')[0].children[0].src;}function getPsEcoTeaTmallItemName(){return document.getElementById('s-title').getElementsByClassName('main')[0].getElementsByTagName('h1')[0].innerHTML;}function PsEcoTaeshare(){try{var v2=getPsEcoTeaTmallItemPrice();var v3=getPsEcoTeaTmallItemImage();var v1=getPsEcoTeaTmallItemName()}catch(e){}window.location.href='meiyouecoshare:///{\"price\":\"' + v2 + '\",\"imageURL\":\"' + v3 + '\",\"title\":\"' + v1 + '\"}';}";
  /**
   * Tail fields added to every share JSON. The constant has no braces, so it can be spliced in
   * just before the closing brace.
   */
  public static final String TAE_SHARE_PARAMS_END = "\"uriPath\":\"tae/web\",\"type\":\"item_detail\"";
  public static final String TEA_SHARE_HREf = "meiyouecoshare:///";
  
  /**
   * shareJson must end with its closing brace, because the last character is cut before fields are
   * appended. Example: url "x?id=42&a=1" gives idStart 2 and idEnd 7, so itemId is "42".
   */
  public static String addItemIdAndOther(String shareJson, String url)
  {
    if (!TextUtils.isEmpty(url))
    {
      // Without "id=" idStart is -1; the '&' search then starts from index 0, and the idStart > 0
      // check rejects the result.
      int idStart = url.indexOf("id=");
      int idEnd = url.indexOf('&', idStart);
      if (idEnd < 0) {
        idEnd = url.length();
      }
      // idStart must be above 0, so a URL starting with "id=" is skipped. An id that ends the URL
      // with no "&" after it runs to the end of the URL.
      if ((idStart > 0) && (idEnd > 0))
      {
        String itemId = url.substring(idStart + 3, idEnd);
        // If either is empty, shareJson stays as it was and the branch below adds the URL fields
        // instead.
        if ((!TextUtils.isEmpty(itemId)) && (!TextUtils.isEmpty(shareJson))) {
          shareJson = shareJson.substring(0, shareJson.length() - 1) + ",\"num_iid\":\"" + itemId + "\",\"urlString\":\"" + url + "\",\"uriPath\":\"tae/web\",\"type\":\"item_detail\"}";
        }
      }
    }
    // Removes every "undefined" left by failed page lookups, so for example an unfound price
    // becomes an empty string value.
    while (shareJson.contains("undefined")) {
      shareJson = shareJson.replace("undefined", "");
    }
    // With no item id, urlString is still added. The closing quote of the last value is kept before the comma.
    if (!shareJson.contains("num_iid")) {
      return shareJson.substring(0, shareJson.length() - 1) + "," + "\"urlString\":\"" + url + "\"" + "," + "\"uriPath\":\"tae/web\",\"type\":\"item_detail\"" + "}";
    }
    return shareJson;
  }
}
