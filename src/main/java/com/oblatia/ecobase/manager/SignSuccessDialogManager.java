/*
 * Loads the data for the sign-in success dialog and either shows the dialog or tells the shown
 * listeners that it could not be shown. updateParams stores parameters and reads the earned count
 * from earn_counts. loadAndShowDialog calls fetchSignSuccessData, which fetches and parses JSON in
 * an IO task, and then writes the earned count into the data before building the dialog.
 * getEarnedCoins separately works out one day's reward from a sign-in model.
 */
package com.oblatia.ecobase.manager;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.oblatia.app.common.model.UCoinSignInModel;
import com.oblatia.ecobase.R;
import com.oblatia.ecobase.data.LoadCallBack;
import com.oblatia.ecobase.http.EcoHttpManager;
import com.oblatia.ecobase.model.BaseModel;
import com.oblatia.ecobase.model.SignSuccessDialogDataModel;
import com.oblatia.ecobase.view.SignSuccessDialog;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignSuccessDialogManager {

    public static final String KEY_EARN_COUNTS = "earn_counts";

    private Context context;
    private Map<String, String> params;
    private List<ShownListener> shownListeners;
    private HandleCoinListener handleCoinListener;
    /**
     * Last value parsed from earn_counts. It starts at 0 and keeps its previous value when parsing
     * fails.
     */
    private int earnedCount;

    public SignSuccessDialogManager(Context context) {
        this.context = context;
        shownListeners = new ArrayList<>();
        params = new HashMap<>();
    }

    /**
     * 用来更新获得的光球数等参数
     */
    public void updateParams(Map<String, String> params) {
        // Replaces every stored parameter with those of the given map; a null map changes nothing.
        // A missing or non-numeric earn_counts makes Integer.valueOf throw, which is printed and
        // leaves earnedCount unchanged.
        if (params != null) {
            this.params.clear();
            this.params.putAll(params);

            String countString = params.get(KEY_EARN_COUNTS);
            try {
                earnedCount = Integer.valueOf(countString);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setHandleCoinListener(HandleCoinListener listener) {
        this.handleCoinListener = listener;
    }

    public void addShownListener(ShownListener listener) {
        shownListeners.add(listener);
    }

    public void removeShownListener(ShownListener listener) {
        shownListeners.remove(listener);
    }

    public void loadAndShowDialog() {

        fetchSignSuccessData(new LoadCallBack<SignSuccessDialogDataModel>() {

            @Override
            public void loadSyccess(SignSuccessDialogDataModel result) {
                showDialog(result);
            }

            private void showDialog(SignSuccessDialogDataModel data) {
                // The dialog is shown only when the data has a non-empty picture, and the coin
                // listener fires right after show. Otherwise, as on a load failure, the shown
                // listeners are notified instead and the coin listener does not fire.
                if (data != null && !TextUtils.isEmpty(data.picture)) {
                    data.ucoin_counts = earnedCount;
                    SignSuccessDialog dialog = new SignSuccessDialog(context);
                    dialog.showData(data);
                    dialog.show();
                    if (handleCoinListener != null) {
                        handleCoinListener.onCoinHandled();
                    }
                } else {
                    notifyShown();
                }
            }

            @Override
            public void loadFail(int errCode, String errMsg) {
                notifyShown();
            }

        });
    }

    /**
     * Null entries in the list are skipped.
     */
    private void notifyShown() {
        for (ShownListener listener : shownListeners) {
            if (listener != null) {
                listener.onShown();
            }
        }
    }

    /**
     * signDays is 1-based: with coinCounts [1, 2, 5] and signDays 3, the index is 2 and the result
     * is 5. A null model, a null or empty list, or a day outside 1 to size falls back to 1.
     */
    public int getEarnedCoins(UCoinSignInModel signInModel) {
        int count = 1;
        if (signInModel != null) {
            List<Integer> counts = signInModel.coinCounts;
            int index = signInModel.signDays - 1;
            if (counts != null) {
                int len = counts.size();
                if (len > 0 && index >= 0 && index < len) {
                    count = counts.get(index);
                }
            }
        }
        return count;
    }

    public void fetchSignSuccessData(final LoadCallBack<SignSuccessDialogDataModel> callBack) {
        // onExcute returns the whole parsed envelope and onFinish takes its data out. No network,
        // a failed response, a non-string body or any exception gives null, reported as load_fail
        // with code -1. The envelope's status is not checked, so any parsed response reaches
        // loadSyccess, possibly with null data, which then leads to notifyShown.
        ThreadUtil.addTaskIoMsg(context, false, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                try {
                    if (NetWorkStatusUtils.isNetworkAvailable(context)) {
                        HttpResult httpResult = EcoHttpManager.getInstance()
                                .getSignSuccessDialogData(new HttpHelper(), context);
                        if (httpResult != null && httpResult.isSuccess()) {
                            Object result = httpResult.getResult();
                            if (result instanceof String) {
                                GsonBuilder builder = new GsonBuilder();
                                builder.excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC);
                                Gson gson = builder.create();
                                BaseModel<SignSuccessDialogDataModel> baseModel =
                                        gson.fromJson((String) result,
                                                new TypeToken<BaseModel<SignSuccessDialogDataModel>>() {
                                                }.getType());
                                return baseModel;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onFinish(Object baseModel) {
                try {
                    if (callBack != null) {
                        if (baseModel == null) {
                            callBack.loadFail(-1, context.getResources().getString(R.string.load_fail));
                            return;
                        }
                        SignSuccessDialogDataModel result = ((BaseModel<SignSuccessDialogDataModel>) baseModel).data;
                        callBack.loadSyccess(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public interface ShownListener {
        /**
         * 签到成功弹框未能展示时调用
         */
        void onShown();
    }

    /**
     * Fires right after the sign-in success dialog has been shown.
     */
    public interface HandleCoinListener {

        void onCoinHandled();

    }

}
