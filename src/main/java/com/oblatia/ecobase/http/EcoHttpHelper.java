/*
 * Runs coin work on background tasks through ThreadUtil. One task performs the sign-in through
 * UCoinSignController and ignores its outcome. The other fetches the user's total coin balance,
 * stores it in shared preferences under a per-user key, then notifies the React side with event 1.
 * In both tasks, onExcute does the work and onFinish receives whatever onExcute returned.
 */
package com.oblatia.ecobase.http;

import android.content.Context;

import com.oblatia.app.common.support.BeanManager;
import com.oblatia.ecobase.manager.ReactEventManager;
import com.oblatia.ecobase.manager.UCoinSignController;
import com.oblatia.framework.io.SharedPreferencesUtil;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.ThreadUtil;

import org.json.JSONObject;

public class EcoHttpHelper {

    /**
     * 执行签到
     */
    public static void runCoinSign(final Context mContext) {
        ThreadUtil.addTaskForTodaySaleIo(mContext, true, "", new ThreadUtil.ITasker() {

            @Override
            public void onFinish(Object data) {
            }

            @Override
            public Object onExcute() {
                // Signing is delegated entirely; onExcute returns null, so the empty onFinish has
                // nothing to handle.
                UCoinSignController.getInstance().doSign();
                return null;
            }
        });
    }

    /**
     * Reads the coin balance on a background task and caches it per user. onExcute returns an
     * Integer, or null when the request fails or the body is unreadable. On null, onFinish keeps
     * the cached balance and sends no event.
     */
    public static void refreshCoinBalance(final Context mContext) {
        ThreadUtil.addTaskForTodaySaleIo(mContext, true, "", new ThreadUtil.ITasker() {

            @Override
            public void onFinish(Object data) {
                if (data == null) {
                    return;
                }
                // The key is the user id followed by "coin", so user 42 is stored under "42coin";
                // the cast is safe because onExcute only returns an Integer or null.
                SharedPreferencesUtil.putInt3(
                        BeanManager.getInstance().getUserId(mContext) + "coin", (Integer) data,
                        mContext);
                ReactEventManager.getInstance().sendEvent(mContext, 1);
            }

            @Override
            public Object onExcute() {
                // 获取余额信息
                HttpResult httpResult = EcoHttpManager.getInstance().requestGet(new HttpHelper(), mContext,
                        API.usersTotalCurrency.getUrl(), null);
                if (httpResult.isSuccess() && httpResult.getResult() != null) {
                    try {
                        JSONObject object = new JSONObject((String) httpResult.getResult());
                        // optInt yields 0 when total_currency is missing or not numeric, so a
                        // successful reply without that field stores a balance of 0 instead of
                        // keeping the old one.
                        return object.optInt("total_currency");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }
        });
    }
}
