// Stand-in for PromoterClickHandler of the Taobao (newxp) ad SDK: a click on a promoter opens its url in the browser.
package com.taobao.newxp.controller;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.taobao.newxp.Promoter;

public class PromoterClickHandler {

    public static void handle(Promoter promoter, Context context, ExchangeDataService dataService, boolean isApp) {
        if (promoter == null || context == null || TextUtils.isEmpty(promoter.url)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(promoter.url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }
}
