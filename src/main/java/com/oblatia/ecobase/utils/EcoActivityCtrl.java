package com.oblatia.ecobase.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.oblatia.ecobase.constants.EcoScheme;
import com.oblatia.ecobase.global.EcoUriHelper;

import org.json.JSONObject;

/**
 * Opens the eco pages by their route: the path and the parameters, which go as JSON in the
 * "params" of an app-scheme link ("oblatia:///tae/web?params={...}").
 */
public class EcoActivityCtrl {

    private static EcoActivityCtrl instance;
    private final Gson gson = new Gson();

    public static EcoActivityCtrl getInstance() {
        if (instance == null) {
            synchronized (EcoActivityCtrl.class) {
                if (instance == null) {
                    instance = new EcoActivityCtrl();
                }
            }
        }
        return instance;
    }

    /**
     * The app-scheme link of the route path with the fields of proxyDo as its params.
     */
    public String getJumpUri(Context context, String path, Object proxyDo) {
        if (path == null) {
            path = "";
        }
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        StringBuilder uri = new StringBuilder(EcoScheme.appScheme).append(path);
        if (proxyDo != null) {
            String json = proxyDo instanceof String ? (String) proxyDo : gson.toJson(proxyDo);
            uri.append("?params=").append(Uri.encode(json));
        }
        return uri.toString();
    }

    /**
     * Opens the route path with the fields of proxyDo as its params.
     */
    public void jump(Context context, String path, Object proxyDo) {
        EcoUriHelper.openUri(context, getJumpUri(context, path, proxyDo));
    }

    private String titleParams(String title) {
        JSONObject json = new JSONObject();
        try {
            if (!TextUtils.isEmpty(title)) {
                json.put("title", title);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * 我的购物车 (the trade platform's cart), under the title given.
     */
    public void jumpToCart(Context context, String title) {
        jump(context, "/tae/my/cart", titleParams(title));
    }

    /**
     * 我的订单 (the trade platform's orders), under the title given.
     */
    public void jumpToMyOrder(Context context, String title) {
        jump(context, "/tae/my/order", titleParams(title));
    }

    public void enterOrderPage(Context context, String title) {
        jumpToMyOrder(context, title);
    }

    /**
     * 个人中心: the app's "mine" tab.
     */
    public void jumpToUserPage(Context context, String title) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), "com.oblatia.pregnancy.ui.main.MainActivity"));
        intent.putExtra("tab_key", "/mine");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 柚币中心
     */
    public void jumpToUCoinCenter(Context context) {
        EcoUriHelper.openUri(context, EcoScheme.appScheme + "youbi");
    }

    /**
     * 签到页
     */
    public void jumpToSignIn(Context context) {
        EcoUriHelper.openUri(context, EcoScheme.appScheme + "sale/sign");
    }
}
