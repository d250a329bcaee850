/*
 * Gathers share-related UI actions for the trade WebView: injecting a JavaScript share call,
 * opening the item share dialog, briefly showing a seckill notice, and fetching first-buy data.
 * The WebView is found through TaeReflectionUtil. The fetch runs as a ThreadUtil task whose
 * onExcute parses the response and whose onFinish receives the parsed model.
 */
package com.quavolix.eco.ecotae;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.oblatia.app.common.httpold.HttpResult;
import com.quavolix.eco.R;
import com.quavolix.eco.ecotae.model.EcoNewModel;
import com.quavolix.eco.http.EcoHttpHelper;
import com.quavolix.eco.util.TaeReflectionUtil;
import com.oblatia.ecobase.view.EcoTaeItemShareDialog;
import com.oblatia.sdk.common.taskold.ThreadUtil;

public class EcoTaeShareDialog {

    private static final String logoUrl = "http://www.shop.example/img/shop-logo.png";

    /**
     * 触发页面的js，调用share方法
     */
    public static void triggerShareJs(final Activity activity) {
        WebView webView = TaeReflectionUtil.getTaeWebView(activity);
        // With no WebView found the call does nothing; otherwise the javascript: url runs the
        // page's PsEcoTaeshare function.
        if (webView != null) {
            webView.loadUrl("javascript:PsEcoTaeshare()");
        }
    }

    public static void showItemShareDialog(Activity activity, String url) {
        EcoTaeItemShareDialog dialog = new EcoTaeItemShareDialog(activity, url);
        dialog.show();
    }

    public static void showSeckillDialog(Activity activity, String shareTitle, String shareContent, int actId) {
        final Dialog dialog = new Dialog(activity);
        // The layout is inflated with a null parent and becomes the dialog's whole content.
        View view = LayoutInflater.from(activity.getBaseContext()).inflate(R.layout.dialog_eco_tae_seckill, null);
        dialog.setContentView(view);
        // The dialog is not cancelable, so the back key cannot close it; the posted Runnable
        // dismisses it 2000 ms later on the main looper.
        dialog.setCancelable(false);
        dialog.show();
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 2000);
    }

    /**
     * 请求分享数据，结果暂未使用
     */
    public static void showShareDialog(final Activity activity) {
        final Dialog dialog = new Dialog(activity);
        fetchShareModel(activity, dialog);
    }

    private static void fetchShareModel(final Activity activity, final Dialog dialog) {
        ThreadUtil.addTaskIoMsg(activity, false, null, new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                EcoHttpHelper helper = new EcoHttpHelper();
                HttpResult result = helper.getUserFirstBuy(activity);
                // On failure the task returns null, which onFinish checks before casting to
                // EcoNewModel.
                if (result.isSuccess()) {
                    EcoNewModel model = JSON.parseObject(result.response, EcoNewModel.class);
                    return model;
                }
                return null;
            }

            @Override
            public void onFinish(Object o) {
                if (o != null) {
                    EcoNewModel model = (EcoNewModel) o;
                }
            }
        });
    }
}
