package com.oblatia.eco.tae.interaction;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.oblatia.eco.tae.entitys.EcoTaeWebViewConpouVO;
import com.oblatia.eco.tae.manager.AliTaeHelper;
import com.oblatia.eco.tae.manager.AliTaeManager;
import com.oblatia.eco.tae.ui.TaeCouponDialogActivity;
import com.oblatia.framework.entry.QuavolixFramework;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The handlers of the trade routes ("/tae/..."): each reads the parameters of the route's uri
 * ("...?params=" followed by JSON, plain or Base64) and opens the trade page.
 */
public class EcoTaeProtocolHelper {

    /** The trade platform's page of the user's favourites. */
    private static final String FAVORITES_URL = "https://h5.m.taobao.com/fav/index.htm";

    private static Context context() {
        return QuavolixFramework.getContext();
    }

    /** The JSON of the uri's "params" (or of the text itself); empty when there is none. */
    static JSONObject parseParams(String uriOrJson) {
        if (TextUtils.isEmpty(uriOrJson)) {
            return new JSONObject();
        }
        String params = uriOrJson;
        if (uriOrJson.contains("?")) {
            String value = Uri.parse(uriOrJson).getQueryParameter("params");
            params = value == null ? "" : value;
        }
        params = params.trim();
        if (!params.startsWith("{")) {
            try {
                params = new String(Base64.decode(params.replace('-', '+').replace('_', '/'), Base64.DEFAULT), "UTF-8");
            } catch (Exception e) {
                return new JSONObject();
            }
        }
        try {
            return new JSONObject(params);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /** /tae/item/detail: item_id, or url, with a title. */
    public void handleTaeItemDetail(String uri) {
        JSONObject json = parseParams(uri);
        String itemId = json.optString("item_id");
        String title = json.optString("title");
        if (!TextUtils.isEmpty(itemId)) {
            AliTaeHelper.showDetail(context(), itemId, title);
        } else if (!TextUtils.isEmpty(json.optString("url"))) {
            AliTaeHelper.showItemDetailByUrl(context(), json.optString("url"), title);
        }
    }

    /** /tae/web: url. */
    public void handleTaeWeb(String uri) {
        String url = parseParams(uri).optString("url");
        if (!TextUtils.isEmpty(url)) {
            AliTaeHelper.showAliTradePage(context(), url);
        }
    }

    /** /tae/shop: seller_id. */
    public void handleTaeShop(String uri) {
        String sellerId = parseParams(uri).optString("seller_id");
        if (!TextUtils.isEmpty(sellerId)) {
            AliTaeHelper.showShop(context(), sellerId);
        }
    }

    /** /tae/stopen: opens the url in the trade app when it is there, else as a page. */
    public void handleTaeSTOpen(String uri) {
        handleTaeWeb(uri);
    }

    /** /tae/coupon: url, item_id, coupon_id, is_taoquan. */
    public void handleTaeCoupon(String uri) {
        JSONObject json = parseParams(uri);
        AliTaeHelper.showEcoConpou(context(), json.optString("url"), json.optString("item_id"),
                json.optLong("coupon_id"), json.optBoolean("is_taoquan"));
    }

    /** /tae/coupon/inner: coupon_url, redirect_url, coupon_type, item_id, num_iid, pid, adzone_id; shown over the page. */
    public void handleTaeCouponInner(String uri) {
        JSONObject json = parseParams(uri);
        String url = json.optString("coupon_url");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        EcoTaeWebViewConpouVO vo = new EcoTaeWebViewConpouVO();
        vo.setUrl(url);
        vo.setShowClose(true);
        vo.setRedirect_url(json.optString("redirect_url"));
        vo.setItem_id(json.optString("item_id"));
        String numIid = json.optString("num_iid");
        if (!TextUtils.isEmpty(numIid)) {
            vo.mNumIID = numIid;
        }
        // coupon type 1 is a coupon of the trade platform itself
        vo.setTaoQuan(json.optInt("coupon_type") == 1);
        // taoke pid and ad zone of the link, when the route carries them
        vo.setPid(json.optString("pid"));
        vo.setAdzondId(json.optString("adzone_id"));
        TaeCouponDialogActivity.entry(context(), vo);
    }

    /** /tae/my/cart: title. */
    public void handleTaeMyCart(String uri) {
        AliTaeHelper.showMyCarts(context(), parseParams(uri).optString("title"));
    }

    /** /tae/my/order: type (the orders' status), all, title. */
    public void handleTaeMyOrder(String uri) {
        JSONObject json = parseParams(uri);
        AliTaeHelper.showMyOrders(context(), json.optInt("type"), json.optBoolean("all", true),
                json.optString("title"));
    }

    /** /tae/my/favor. */
    public void handleTaeMyFavor() {
        AliTaeHelper.showAliTradePage(context(), FAVORITES_URL);
    }

    /** /tae/login. */
    public void handleTaeLogin(String uri) {
        AliTaeManager.get().showLogin(context());
    }

    /** /tae/logout. */
    public void handleTaeLogout(String uri) {
        AliTaeManager.get().logout(context());
    }

    /**
     * /tae/order/post: opens the item to order; its sku and quantity are chosen on the item's
     * page.
     */
    public void handleTaeOrderPost(String itemId, int quantity, String skuId, int coinAmount) {
        if (!TextUtils.isEmpty(itemId)) {
            AliTaeHelper.showDetail(context(), itemId, "");
        }
    }

    /** /tae/order/list/post: the items (a JSON array of {item_id, ...}) are ordered from the cart. */
    public void handleTaeOrderListPost(String items) {
        try {
            JSONArray array = new JSONArray(items);
            if (array.length() == 1) {
                handleTaeOrderPost(array.getJSONObject(0).optString("item_id"), 1, null, 0);
                return;
            }
        } catch (Exception e) {
            // not a list of items; the cart is shown
        }
        AliTaeHelper.showMyCarts(context(), null);
    }
}
