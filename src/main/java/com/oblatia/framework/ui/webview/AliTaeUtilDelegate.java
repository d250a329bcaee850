/*
 * Declares operations reached through AliTaeUtilSingleton: showing an item by id with pricing
 * fields or by URL, showing carts and orders, and giving a title for an item type.
 */
package com.oblatia.framework.ui.webview;

import android.app.Activity;
import android.content.Context;

public interface AliTaeUtilDelegate {
    void showItemDetail(Context activity, String itemId, final int type, final int reservePrice, String promotionPrice, String originalPrice, boolean isSecKill);
    void showItemDetailByUrl(final Context activity,  final String promotionUrl);
    boolean showMyCarts(final Activity activity,final String url);
    void showMyOrders(final Activity activity,final String url);
    public String getCustomAliTaeActivityTitle(int mItemType);
}
