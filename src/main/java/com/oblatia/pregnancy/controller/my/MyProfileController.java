/*
 * Serves the profile screen's reads and writes of account and user data, passing them to managers
 * that are resolved lazily on first use. Local edits such as hospital or city change the cached
 * UserInfoDO in place. updateUserAddress fetches the delivery address on a network task, copies
 * its first entry into that record and saves it. syncUserInfo uploads the whole profile. onEvent
 * frees bitmaps after they have been written out and may announce a photo change.
 */
package com.oblatia.pregnancy.controller.my;

import android.text.TextUtils;

import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.data.AccountDO;
import com.oblatia.pregnancy.data.UserInfoDO;
import com.oblatia.pregnancy.event.SaveBmp2FileEvent;
import com.oblatia.pregnancy.event.SwitchPhotoChangeEvent;
import com.oblatia.pregnancy.manager.UserBizManager;
import com.oblatia.pregnancy.manager.UserInfoManager;
import com.oblatia.pregnancy.manager.my.MyProfileManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyProfileController extends PregnancyController {
    @Inject
    Lazy<MyProfileManager> myProfileManager;
    @Inject
    Lazy<UserBizManager> userBizManager;
    @Inject
    Lazy<UserInfoManager> userInfoManager;

    @Inject
    public MyProfileController() {
    }

    @Override
    public boolean isAccountValid() {
        return accountManager.get().isAccountValid();
    }

    public void saveUserCity(String str) {
        // Only sets the city on the object the manager returns; nothing is saved here, unlike in
        // saveUserHospital.
        this.userInfoManager.get().getUserInfo().setUserCity(str);
    }

    public void saveUserHospital(String hospital, int hospitalId, int hospitalCityId) {
        UserInfoDO userInfo = this.userInfoManager.get().getUserInfo();
        // With no cached user info, the hospital change is dropped without notice.
        if (userInfo != null) {
            userInfo.setUserHospital(hospital);
            userInfo.setUserHospitalId(hospitalId);
            userInfo.setUserHospitalCityId(hospitalCityId);
            // Persisting only after all three hospital values are set means they are stored
            // together.
            this.mUserInfoManager.get().updateUserInfoFields(userInfo);
        }
    }

    public String getAccountToken() {
        return AccountHelper.getInstance(PregnancyApp.getContext()).getLoginType();
    }

    public boolean isLoggedIn() {
        return this.accountManager.get().isLoggedIn();
    }

    public UserInfoDO getUserInfo() {
        return this.mUserInfoManager.get().getUserInfo();
    }

    public AccountDO getAccount() {
        return this.accountManager.get().getAccount();
    }

    public int saveAccount(AccountDO accountDO) {
        this.accountManager.get().saveAccount(accountDO);
        // Returns 1 when an account object was given and 0 for null; the result does not reflect
        // whether the save itself worked.
        return accountDO == null ? 0 : 1;
    }

    public void updateUserAddress() {
        submitNetworkTask("update-user-address", new HttpRunnable() {
            @Override
            public void run() {
                // Runs inside the network task, and a null result leaves the cached address as it
                // is.
                HttpResult httpResult = MyProfileController.this.myProfileManager.get().requestUserAddress(getHttpHelper());
                if (httpResult != null) {
                    MyProfileController.this.handleAddressResult(httpResult);
                }
            }
        });
    }

    public void saveUserInfo(UserInfoDO userInfo) {
        this.mUserInfoManager.get().saveUserInfo(userInfo);
    }

    public void onEvent(SaveBmp2FileEvent saveBmp2FileEvent) {
        // The bitmap is recycled here, so no one may draw it after posting this event.
        saveBmp2FileEvent.bitmap.recycle();
        if (saveBmp2FileEvent.notifyPhotoChange) {
            EventBus.getDefault().post(new SwitchPhotoChangeEvent());
        }
    }

    public void handleAddressResult(HttpResult httpResult) {
        if (httpResult != null && httpResult.isSuccess()) {
            try {
                String valueOf = String.valueOf(httpResult.getResult());
                // An empty body or an empty array "[]" means there is no address, and the stored
                // one stays untouched.
                if (!TextUtils.isEmpty(valueOf) && !"[]".equals(valueOf)) {
                    // the result is a JSON array; only its first entry is used
                    JSONObject jSONObject = new JSONArray(String.valueOf(httpResult.getResult())).getJSONObject(0);
                    UserInfoDO userInfo = getUserInfo();
                    // Missing string keys become empty strings, and optInt gives 0 for a missing
                    // or non-numeric province, city or area. For example, {"id":"7"} stores id "7"
                    // and clears every other address field.
                    userInfo.setUserAddressId(jSONObject.has("id") ? jSONObject.getString("id") : "");
                    userInfo.setUserDeliveryName(jSONObject.has("recipient") ? jSONObject.getString("recipient") : "");
                    userInfo.setUserAddress(jSONObject.has("detail") ? jSONObject.getString("detail") : "");
                    userInfo.setZipCode(jSONObject.has("postcode") ? jSONObject.getString("postcode") : "");
                    userInfo.setDeliveryPhoneNumber(jSONObject.has("phone_number") ? jSONObject.getString("phone_number") : "");
                    userInfo.setUserProvinceId(jSONObject.optInt("province"));
                    userInfo.setUserCityId(jSONObject.optInt("city"));
                    userInfo.setUserZoneId(jSONObject.optInt("area"));
                    this.mUserInfoManager.get().saveUserInfo(userInfo);
                }
            } catch (JSONException e) {
                // A body that is not an array of objects is only logged, and nothing is saved.
                e.printStackTrace();
            }
        }
    }

    public void syncUserInfo() {
        submitNetworkTask("sync_user_info", false, new HttpRunnable() {
            @Override
            public void run() {
                // Runs on the network task named sync_user_info, and the result of the upload is
                // not examined here.
                MyProfileController.this.userBizManager.get().uploadFullProfile(getHttpHelper());
            }
        });
    }
}
