/*
 * Opens in-app destinations from a URI or from a mine-page item type, logging statistics on the
 * way. jump routes by the URI path: react-native links are rewritten to native paths by module
 * name, as EcoWebViewClientManager does. Order and web links send their statistic first, and every
 * other path goes straight to EcoUriHelper.handleUri. parseReactModel reads the link's params as
 * plain JSON, then in decoded form. jumpMineItem maps fixed item numbers to pages and sends
 * signed-out users to login for the gated ones.
 */
package com.oblatia.ecobase.manager;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.react.bridge.ReactApplicationContext;
import com.oblatia.app.common.event.YouMentEventUtils;
import com.oblatia.ecobase.global.EcoUriHelper;
import com.oblatia.ecobase.middleware.EcoLogin;
import com.oblatia.ecobase.model.ReactModel;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.utils.EcoActivityCtrl;
import com.oblatia.ecobase.utils.EcoStringUtils;
import com.oblatia.ecobase.utils.JSONUtils;
import com.oblatia.ecobase.utils.ParseUtils;
import com.oblatia.ecobase.utils.TongJi;
import com.oblatia.framework.io.SharedPreferencesUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:  跳转管理
 */
public class JumpManager {
    private static final String TAG = JumpManager.class.getSimpleName();

    public static void jump(Context context, String uri) {
        String newUri = uri;
        String urlPath = ParseUtils.getPath(newUri);
        if ("/ebreactnative".equals(urlPath)) {//如果是reactnative的链接
            ReactModel reactModel = parseReactModel(newUri);
            // When the params parse into no ReactModel, the link is neither rewritten nor opened,
            // so the call has no effect.
            if (reactModel != null) {
                if ("Search".equals(reactModel.moduleName)) {
                    newUri = newUri.replace("/ebreactnative", "/sale/search");
                } else if ("OrderConfirm".equals(reactModel.moduleName)) {
                    newUri = newUri.replace("/ebreactnative", "/recharge/orderConfirm");
                } else if ("PayResult".equals(reactModel.moduleName)) {
                    newUri = newUri.replace("/ebreactnative", "/recharge/payResult");
                } else if ("GoodsCategory".equals(reactModel.moduleName)) {
                    newUri = newUri.replace("/ebreactnative", "/sale/ecoClassify");
                }
                //如果react名称配错了默认还是reactNative
                EcoUriHelper.handleUri(context, newUri);
            }
        } else if ("/myOrder".equals(urlPath)) {
            EcoStatisticsManager.getInstance().doStatisticWithDefaultContext("033000000");
            EcoActivityCtrl.getInstance().jumpToMyOrder(context, null);
        } else if ("/ebweb".equals(urlPath)) {
            JSONObject obj = EcoStringUtils.parseParamsJson(newUri);
            String sourceId = "";
            try {
                // getString throws when sourceID is absent; the catch still reports, with sourceId
                // left as the empty string, before the page opens.
                sourceId = obj.getString("sourceID");
                EcoStatisticsManager.getInstance().sendDoStatisticForCode(context, sourceId);
            } catch (JSONException e) {
                e.printStackTrace();
                EcoStatisticsManager.getInstance().sendDoStatisticForCode(context, sourceId);
            }
            EcoUriHelper.handleUri(context, newUri);
        } else {
            EcoUriHelper.handleUri(context, newUri);
        }
    }

    public static ReactModel parseReactModel(String uri) {
        //解析参数
        String params = ParseUtils.getParams(uri);
        // A null result from the plain params triggers the decoded-params attempt below; if both
        // give null, null is returned to the caller.
        ReactModel reactModel = JSONUtils.parseObject(params, ReactModel.class);
        if (reactModel == null) {
            String aes = ParseUtils.getDecodedParams(uri);
            reactModel = JSONUtils.parseObject(aes, ReactModel.class);
        }
        return reactModel;
    }

    /**
     * @param itemType item的类型
     */
    public static void jumpMineItem(ReactApplicationContext context, int itemType, String uri) {
        switch (itemType) {
            case 1:
                // Login-gated items open their page only for a signed-in user; otherwise they
                // start login, and this code does not open the page afterwards.
                if (EcoController.getInstance().isLogin()) {//登录了
                    EcoUriHelper.handleUri(context, "oblatia:///sale/myProfile");
                } else {
                    EcoLogin.getInstance().login();
                }
                break;
            case 2:
                TongJi.onEvent("mine-wddd");
                EcoActivityCtrl.getInstance().jumpToMyOrder(context, null);//我的订单
                break;
            case 3:
                TongJi.onEvent("mine-wdyb");

                // The model is prepared and the page statistic queued without upload before the
                // page opens.
                EcoStatisticsManager.getInstance().prepareModel("021");
                EcoStatisticsManager.getInstance().sendPageStatisticsNoUpload("002000", 0, new HashMap<String, String>());
                // The youbi page gets its params as a JSON string with come_from set to 0.
                EcoUriHelper.handleUri(context, "oblatia:///youbi?params=" + JSONUtils.toJsonString("come_from", "0"));
                break;
            case 4://我的话题
                EcoStatisticsManager.getInstance().doStatisticWithDefaultContext("015000000");
                TongJi.onEvent("mine-wdht");
                if (EcoController.getInstance().isLogin()) {//登录了
                    EcoUriHelper.handleUri(context, "oblatia:///circles/myTopic");
                } else {
                    TongJi.onEventWithLabel("dl", -323, "\u6211-\u6211\u7684\u8bdd\u9898");
                    EcoLogin.getInstance().login();
                }

                break;
            case 5:
                TongJi.onEvent("mine-bzyfk");
                EcoMyJumpManager.jumpToFeedback(context);
                break;
            case 6:
                TongJi.onEvent("mine-sz");
                EcoStatisticsManager.getInstance().doStatisticWithDefaultContext("");
                YouMentEventUtils.getInstance().onEventWithLabel(context, "sz", -323, "\u6211-\u8bbe\u7f6e");
                EcoUriHelper.handleUri(context, "oblatia:///sale/setting");
                break;

            case 7:
                EcoStatisticsManager.getInstance().doStatisticWithDefaultContext("015000000");
                SharedPreferencesUtil.saveBoolean(context, "item_new_circle", true);
                EcoUriHelper.handleUri(context, "oblatia:///circles/community");
                break;
            // Custom item 100 and every other unlisted type open the given uri when it is
            // non-empty; with an empty or null uri the call does nothing.
            default:
                // 100 为自定义条目
                if (itemType == 100) {
                    if (!TextUtils.isEmpty(uri)) {
                        EcoUriHelper.handleUri(context, uri);
                    }
                } else {
                    if (!TextUtils.isEmpty(uri)) {
                        EcoUriHelper.handleUri(context, uri);
                    }
                }


                break;
        }
    }
}
