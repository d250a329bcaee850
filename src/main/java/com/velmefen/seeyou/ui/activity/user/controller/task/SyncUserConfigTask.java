/*
 * Uploads the signed-in user's profile, or only a new screen name, to the account server on a
 * background thread, then reports the outcome to an ISyncListener. uploadUserConfig picks the JSON
 * body by syncType and posts it through AccountManager. handleResult then sends a response body
 * with a 2xx or 3xx status to onSuccess and everything else to onFailure. A status of 13 also
 * posts a sync-failure event and resets the calendar module's sync count.
 */
package com.velmefen.seeyou.ui.activity.user.controller.task;

import android.annotation.SuppressLint;
import android.content.Context;

import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.protocol.AccountToCalendarStub;
import com.velmefen.seeyou.account.protocol.ISyncUiCallback;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.account.utils.PasswordUtil;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.controller.UserSyncManager;
import com.velmefen.seeyou.ui.activity.user.task.AsyncTaskParallel;
import com.oblatia.app.common.event.ModuleEvent;
import com.oblatia.app.common.util.ExtendOperationController;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.biz.BizHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class SyncUserConfigTask extends AsyncTaskParallel {

    private static final String TAG = "SyncUserConfig2ServerTask";

    private UserSyncManager.ISyncListener listener;
    /**
     * A value of 1 uploads only the screen name; any other value uploads the full profile built by
     * buildUserInfo.
     */
    private int syncType;
    /**
     * The application context is taken from the framework when the task is built. It is used for
     * the login check, the request and every profile lookup.
     */
    @SuppressLint("StaticFieldLeak")
    private Context appContext = QuavolixFramework.getContext();

    public SyncUserConfigTask(UserSyncManager.ISyncListener listener, int syncType) {
        super();
        this.syncType = syncType;
        this.listener = listener;
    }

    /*
     * 调用AccountManager进行网络请求
     * @see android.os.AsyncTask#doInBackground(Params[])
     */
    @Override
    protected Object doInBackground(Object[] params) {
        // When syncType is 1, the first string is the new screen name.
        return uploadUserConfig((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        // The result is the HttpResult from uploadUserConfig, or null when no request was made.
        handleResult((HttpResult) result);
    }

    /*
     * 根据同步类型，构建请求
     */
    protected HttpResult uploadUserConfig(String... params) {
        HttpResult result = null;
        UserController instance = UserController.getInstance();
        // With neither a primary nor a secondary login, no request is sent and null is returned.
        if (instance.isLogin(appContext) || instance.isSecondaryLogin(appContext)) {
            JSONObject jsonObject = null;
            // This branch reads params[0], so a type-1 task must be executed with at least one
            // string or it throws ArrayIndexOutOfBoundsException.
            if (syncType == 1) {
                jsonObject = buildScreenNameJson(params[0]);
            } else {
                jsonObject = buildUserInfo(appContext);
            }
            result = AccountManager.getInstance().postJsonObject(appContext, jsonObject);
        }
        return result;
    }

    /**
     * 处理返回结果
     *
     * @param result 结果
     */
    protected void handleResult(HttpResult result) {
        // The base onPostExecute is called here because the override above routes post-execute
        // handling through this method.
        super.onPostExecute(result);
        int statuesCode = -1;
        if (HttpResult.isSuccess(result)) {
            statuesCode = result.getStatusCode();
            // A response counts as a success only if it is accepted by isSuccess and its status is
            // between 200 and 399. For example, 304 succeeds and 404 fails.
            if (statuesCode >= 200 && statuesCode < 400) {
                LogUtils.info(TAG, "-->同步用户资料成功");
                String sbRet = result.getResult().toString();
                if (listener != null) {
                    listener.onSuccess(sbRet);
                    // Returning here skips the failure log, the onFailure call and the status-13
                    // handling below.
                    return;
                }
            }
        }

        LogUtils.info(TAG, "-->同步用户资料失败");
        if (listener != null) {
            listener.onFailure(result);
        }

        // statuesCode stays -1 unless isSuccess accepted the result, so this branch runs only for
        // an accepted response whose status is 13.
        if (statuesCode == 13) {
            EventBus.getDefault().post(new ModuleEvent("account_sync_fail"));
            ExtendOperationController.getInstance().notifyOperation(-888, "");
            ProtocolInterpreter.getDefault().create(AccountToCalendarStub.class).resetSyncCount(appContext);
        }
    }

    /*
     * 构建用户资料请求json
     * @return
     */
    private JSONObject buildUserInfo(Context context) {
        JSONObject jsonObject = new JSONObject();
        AccountHelper accountHelper = AccountHelper.getInstance(context);
        try {
            jsonObject.put("hospital_city_id", accountHelper.getHospitalCityId());
            jsonObject.put("hospital_id", accountHelper.getHospitalId());
            jsonObject.put("menstrual_cycle", accountHelper.getPeriodCircle());
            jsonObject.put("baby_sex", accountHelper.getBabySex());
            // The baby nickname and weight are always sent as an empty string and 0, whatever the
            // account holds.
            jsonObject.put("baby_nick", "");
            jsonObject.put("baby_weight", 0);
            // The birthday key is left out entirely when no birthday is stored, instead of being
            // sent empty.
            if (!StringUtils.isEmpty(accountHelper.getBirthday())) {
                jsonObject.put("birthday", accountHelper.getBirthday());
            }
            jsonObject.put("height", accountHelper.getHeight());
            jsonObject.put("is_married", accountHelper.isMarried());
            jsonObject.put("location", accountHelper.getCity());
            String qq = accountHelper.getQq();
            // An empty value, or one that PasswordUtil reports as encrypted, is sent as an empty
            // string. The same rule applies to the email below.
            if (StringUtils.isEmpty(qq)
                    || PasswordUtil.isEncrypted(qq)) {
                jsonObject.put("qq", "");
            } else {
                jsonObject.put("qq", accountHelper.getQq());
            }
            String email = accountHelper.getEmail();
            if (StringUtils.isEmpty(email)
                    || PasswordUtil.isEncrypted(email)) {
                jsonObject.put("contact_email", "");
            } else {
                jsonObject.put("contact_email", accountHelper.getEmail());
            }
            // putCycleInfo catches its own exceptions, so a failing cycle lookup cannot drop the
            // profile fields already added.
            putCycleInfo(context, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /*
     * 附加最新的周期数据
     * @param context
     * @param jsonObject
     */
    private void putCycleInfo(Context context, JSONObject jsonObject) {
        try {
            // All three callback lookups run before any put. If one of them throws, neither mode
            // nor duration_of_menstruation is added.
            ISyncUiCallback syncUiCallback = ProtocolInterpreter.getDefault().create(ISyncUiCallback.class);
            String preDate = syncUiCallback.getYuchanqi();
            int monthDuration = syncUiCallback.getPeriodDuration(context);
            String babyout = syncUiCallback.getBabyoutDate(context);

            int mode = BizHelper.getInstance().getMode();
            jsonObject.put("mode", mode);
            jsonObject.put("duration_of_menstruation", monthDuration);
            // The due date is sent only in mode 1 and the baby birthday only in mode 3, and each
            // only when its value is non-null.
            if (1 == mode && preDate != null) {
                jsonObject.put("duedate", preDate);
            }
            if (3 == mode && babyout != null) {
                jsonObject.put("baby_birthday", babyout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    * 构建名字请求json
    * @return
    */
    private JSONObject buildScreenNameJson(String name) {
        JSONObject jsonObject = new JSONObject();
        try {
            // A null name leaves the object empty, because JSONObject.put with a null value
            // removes the key.
            jsonObject.put("screen_name", name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
