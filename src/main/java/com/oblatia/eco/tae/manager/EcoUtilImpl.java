/*
 * Implements the framework's AliTae delegate by forwarding each call to AliTaeHelper or the
 * AliTaeManager singleton. Opening by URL picks one of two routes: Ali item-detail URLs open as
 * item details with a custom title chosen by host, and any other URL opens as a generic trade
 * page.
 */
package com.oblatia.eco.tae.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.oblatia.ecobase.utils.UrlUtil;
import com.oblatia.framework.ui.webview.AliTaeUtilDelegate;

public class EcoUtilImpl implements AliTaeUtilDelegate {

    @Override
    public void showItemDetail(Context context, String itemId, int itemType, int sourceType, String pid, String unionId, boolean isPreOrder) {
        AliTaeHelper.showItemDetail(context, itemId, itemType, sourceType, pid, unionId, isPreOrder);
    }

    @Override
    public boolean showMyCarts(Activity context, String unionId) {
       return AliTaeHelper.showMyCarts(context, unionId);
    }

    @Override
    public void showMyOrders(Activity activity, String unionId) {
        AliTaeHelper.showMyOrders(activity, 0, true, unionId);
    }

    @Override
    public String getCustomAliTaeActivityTitle(int type) {
        return AliTaeManager.get().getCustomAliTaeActivityTitle(type);
    }

    @Override
    public void showItemDetailByUrl(Context context, String url) {
        // Both checks must pass; an Ali URL that is not an item page still takes the generic
        // trade-page route.
        if (UrlUtil.isAliUrl(url) && UrlUtil.isItemDetailUrl(url)) {
            AliTaeHelper.showItemDetailByUrl(context, url, AliTaeManager.get().getCustomAliTaeActivityTitle(getItemType(url)), true);
        } else {
            AliTaeHelper.showAliTradePage(context, url);
        }
    }

    private int getItemType(String url) {
        return ((!TextUtils.isEmpty(url) && url.contains("taobao.com")) ? 1 : (!TextUtils.isEmpty(url) && url.contains("tmall.com")) ? 2 : -1);
    }
}
