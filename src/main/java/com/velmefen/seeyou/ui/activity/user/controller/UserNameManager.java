package com.velmefen.seeyou.ui.activity.user.controller;

import android.app.Activity;
import android.content.Context;

import com.velmefen.seeyou.account.http.manager.AccountHttpManager;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.oblatia.app.common.util.Helper;
import com.oblatia.framework.ui.common.Callback;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 昵称的检查，收货地址的拉取与保存
 */
public class UserNameManager extends UserBaseManager {

    /** 昵称最短、最长（按 Helper.getTextLength 计） */
    private static final int NICKNAME_MIN_LENGTH = 2;
    private static final int NICKNAME_MAX_LENGTH = 24;

    private static UserNameManager instance;

    public interface onUserAddressSuccessUpdateListener {
        void onSuccess();

        void onFailure(String message);
    }

    public static synchronized UserNameManager getInstance() {
        if (instance == null) {
            instance = new UserNameManager();
        }
        return instance;
    }

    /**
     * 昵称不为空、长度合适、不含空白；不合适时提示并返回 false
     */
    public boolean checkNickname(Context context, String nickname) {
        if (StringUtils.isEmpty(nickname) || nickname.trim().length() == 0) {
            ToastUtils.showToast(context, "昵称不能为空哦~");
            return false;
        }
        int length = Helper.getTextLength(nickname);
        if (length < NICKNAME_MIN_LENGTH || length > NICKNAME_MAX_LENGTH) {
            ToastUtils.showToast(context, "昵称需要1-12个汉字或2-24个字符哦~");
            return false;
        }
        if (StringUtils.containsWhitespace(nickname)) {
            ToastUtils.showToast(context, "昵称不能包含空格哦~");
            return false;
        }
        return true;
    }

    /**
     * 从服务器拉收货地址存到本地，结束后（不论成败）回调
     */
    public void syncUserAddress(final Activity activity, final Callback callback) {
        ThreadUtil.addTask(activity, new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                return AccountManager.getInstance().fetchBanner(activity.getApplicationContext());
            }

            @Override
            public void onFinish(Object result) {
                HttpResult httpResult = (HttpResult) result;
                if (AccountHttpManager.isRequestSuccess(httpResult)) {
                    saveAddress(activity.getApplicationContext(), AccountHttpManager.getData(httpResult));
                }
                if (callback != null) {
                    callback.call();
                }
            }
        });
    }

    private void saveAddress(Context context, String data) {
        try {
            if (StringUtils.isEmpty(data)) {
                return;
            }
            JSONObject json;
            if (data.trim().startsWith("[")) {
                JSONArray array = new JSONArray(data);
                if (array.length() == 0) {
                    return;
                }
                json = array.getJSONObject(0);
            } else {
                json = new JSONObject(data);
            }
            AccountHelper helper = AccountHelper.getInstance(context);
            helper.setAddressAid(json.optString("id"));
            helper.setAddressReceiver(json.optString("recipient"));
            helper.setCellphone(json.optString("phone_number"));
            helper.setAddressZipcode(json.optString("postcode"));
            helper.setAddress(json.optString("detail"));
            helper.setShengId(json.optInt("province"));
            helper.setShiId(json.optInt("city"));
            helper.setQuId(json.optInt("area"));
            helper.setAddressSync(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存收货地址到服务器（aid 为空时新建）
     */
    public void saveUserAddress(final Activity activity, final String aid, final String receiver, final String detail,
                                final String zipCode, final String cellPhone, final int provinceId, final int cityId,
                                final int areaId, final onUserAddressSuccessUpdateListener listener) {
        ThreadUtil.addTask(activity, new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                return AccountManager.getInstance().saveAddress(activity.getApplicationContext(), aid, receiver, detail,
                        zipCode, cellPhone, provinceId, cityId, areaId);
            }

            @Override
            public void onFinish(Object result) {
                HttpResult httpResult = (HttpResult) result;
                if (AccountHttpManager.isRequestSuccess(httpResult)) {
                    try {
                        JSONObject json = new JSONObject(AccountHttpManager.getData(httpResult));
                        String id = json.optString("id");
                        if (!StringUtils.isEmpty(id)) {
                            AccountHelper.getInstance(activity).setAddressAid(id);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AccountHelper.getInstance(activity).setAddressSync(true);
                    if (listener != null) {
                        listener.onSuccess();
                    }
                } else if (listener != null) {
                    listener.onFailure(AccountHttpManager.getErrorMessage(httpResult));
                }
            }
        });
    }
}
