/*
 * Refreshes the current account's third-party binding details from the server. It fetches binding
 * info, saves it through the bind manager, and copies the main account type and phone onto the
 * account. For each bound QQ, WeChat or Sina entry, it fetches that platform's profile and stores
 * its token, id and name. The updated account is saved at the end. Nothing is changed or saved
 * when the binding fetch returns no data, and a platform whose profile request fails keeps its
 * previous binding fields.
 */
package com.oblatia.pregnancy.controller.login;

import com.oblatia.pregnancy.app.AppSwitcher;
import com.oblatia.pregnancy.data.AccountDO;
import com.oblatia.pregnancy.data.BindingInfoDO;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.task.HttpRunnable;

import org.json.JSONException;
import org.json.JSONObject;

class LoginControllerClosure9 extends HttpRunnable {

    final LoginController controller;

    LoginControllerClosure9(LoginController loginController) {
        this.controller = loginController;
    }

    @Override
    public void run() {
        // The account object is read before any network call, and every update below lands on this
        // instance.
        AccountDO account = ((LoginController) this.controller).accountManager.getAccount();
        HttpResult result = this.controller.bindManager.fetchBindingInfo(getHttpHelper());
        // A null HttpResult is treated the same as a result without binding data.
        BindingInfoDO bindingInfoDO = result != null ? (BindingInfoDO) result.getResult() : null;
        if (bindingInfoDO != null) {
            this.controller.bindManager.saveBindingInfo(bindingInfoDO);
            account.setMainAccount(bindingInfoDO.main);
            // The user phone is replaced only when the main account type is "phone", while the
            // binding phone on the next step is always overwritten, even with null.
            if ("phone".equals(bindingInfoDO.main)) {
                account.setUserPhone(bindingInfoDO.phone);
            }
            account.setUserBindingPhone(bindingInfoDO.phone);
            if (bindingInfoDO.qq != null) {
                // QQ profile lookups need the app's own QQ app id as well as the bound token and
                // id.
                result = this.controller.mLoginManager.getQQUserInfo(getHttpHelper(), AppSwitcher.getQqAppId(), bindingInfoDO.qq.token, bindingInfoDO.qq.id);
                if (result != null && result.isSuccess()) {
                    try {
                        JSONObject jSONObject = new JSONObject(result.getResult().toString());
                        int optInt = jSONObject.optInt("ret");
                        String optString = jSONObject.optString("nickname");
                        // Binding fields are written only when "ret" is 0. Since optInt defaults
                        // to 0, a reply with no "ret" key also counts as success.
                        if (optInt == 0) {
                            account.setBindingQQToken(bindingInfoDO.qq.token);
                            account.setBindingQQuid(bindingInfoDO.qq.id);
                            account.setBindingQQUserName(optString);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (bindingInfoDO.wechat != null) {
                result = this.controller.mLoginManager.getWechatUserInfo(getHttpHelper(), bindingInfoDO.wechat.token, bindingInfoDO.wechat.id);
                if (result != null && result.isSuccess()) {
                    try {
                        // WeChat replies have no "ret" check, so any parsable JSON sets the
                        // fields. A missing nickname is stored as an empty string because
                        // optString defaults to "".
                        String optString2 = new JSONObject(result.getResult().toString()).optString("nickname");
                        account.setBindingWechatToken(bindingInfoDO.wechat.token);
                        account.setBindingWechatUid(bindingInfoDO.wechat.id);
                        account.setBindingWechatName(optString2);
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }
            }
            if (bindingInfoDO.sina != null) {
                result = this.controller.mLoginManager.getSinaUserInfo(getHttpHelper(), bindingInfoDO.sina.token, bindingInfoDO.sina.id);
                if (result != null && result.isSuccess()) {
                    try {
                        // Sina profiles are read from the "name" key rather than "nickname".
                        String optString3 = new JSONObject(result.getResult().toString()).optString("name");
                        account.setBindingSinaToken(bindingInfoDO.sina.token);
                        account.setBindingSinaUid(bindingInfoDO.sina.id);
                        account.setBindingSinaUserName(optString3);
                    } catch (JSONException e22) {
                        e22.printStackTrace();
                    } catch (Exception e4) {
                        e4.printStackTrace();
                    }
                }
            }
            ((LoginController) this.controller).accountManager.saveAccount(account);
        }
    }
}
