/*
 * Handles hospital data and profile sync. fetchHospital asks HospitalManager for the hospitals of
 * a city on a network task, and syncUserInfo uploads the account profile through UserBizManager.
 * Results reach the UI only as EventBus events and toasts. User info and account status come from
 * mUserInfoManager and accountManager, which are inherited from PregnancyController.
 * notifyProfileUpdate posts this class's own UpdateMyProfileActivityEvent, a different type from
 * the one in HospitalProvinceController.
 */
package com.oblatia.pregnancy.controller.my;

import android.app.Activity;

import com.velmefen.seeyou.ui.activity.community.event.SetHospitalEvent;
import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.data.HospitalDO;
import com.oblatia.pregnancy.data.UserInfoDO;
import com.oblatia.pregnancy.manager.UserBizManager;
import com.oblatia.pregnancy.manager.my.HospitalManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.task.HttpRunnable;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

import java.util.List;

import javax.inject.Inject;

/**
 * 医院
 *
 */
public class HospitalController extends PregnancyController {

    @Inject
    HospitalManager hospitalManager;
    @Inject
    UserBizManager userBizManager;


    @Inject
    public HospitalController() {

    }

    /**
     * 获取用户信息
     */
    public UserInfoDO getUserInfo() {
        return mUserInfoManager.get().getUserInfo();
    }

    /**
     * 保存用户信息
     */
    public void saveUserInfo(UserInfoDO user) {
        mUserInfoManager.get().saveUserInfo(user);
    }

    public void fetchHospital(final int type) {
        submitNetworkTask("get-hospital", new HttpRunnable() {
            @Override
            public void run() {
                // type selects the city for the request and is echoed in HospitalEvent so
                // subscribers can match a response to its request.
                HttpResult<List<HospitalDO>> result = hospitalManager.fetchHospitalsByCity(getHttpHelper(), type);
                EventBus.getDefault().post(new HospitalEvent(result.getResult(), type));
            }
        });
    }

    public class HospitalEvent {
        public List<HospitalDO> hospitals;
        public int type;

        public HospitalEvent(List<HospitalDO> hospitals, int type) {
            this.hospitals = hospitals;
            this.type = type;
        }
    }

    public class UpdateMyProfileActivityEvent {

    }

    public void notifyProfileUpdate() {
        EventBus.getDefault().post(new UpdateMyProfileActivityEvent());
    }


    /**
     * On a successful upload, shows the response's "hospital" text as a toast when it has one,
     * then announces the change with a delay.
     */
    public void syncUserInfo(final Activity context, String nickname) {

        submitTask("sync_user_info", false, new HttpRunnable() {
            @Override
            public void run() {
                HttpResult result = userBizManager.uploadAccountProfile(getHttpHelper());
                if (result.isSuccess()) {
                    String response;
                    Object object = result.getResult();
                    // The result may be a String or any other object; other objects are turned
                    // into text with toString before JSON parsing.
                    if (object instanceof String) {
                        response = (String) object;
                    } else {
                        response = object.toString();
                    }
                    if (!StringUtils.isNull(response)) {
                        try {
                            JSONObject json = new JSONObject(response);
                            // optString returns an empty string instead of throwing when the
                            // "hospital" key is absent.
                            String message = json.optString("hospital");
                            if (!StringUtils.isNull(message)) {
                                ToastUtils.showToast(context, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // 延迟2秒后通知医院已设置
                    new Thread(new Runnable(){
                        @Override
                        public void run(){
                            try {
                                Thread.sleep(2000);
                                EventBus.getDefault().post(new SetHospitalEvent());
                            } catch (InterruptedException e){
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            }
        });
    }

    public int getAccountStatus() {
        // Reads the status from the account held by the inherited accountManager on each call.
        return accountManager.get().getAccount().getStatus();
    }


}
