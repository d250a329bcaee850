/*
 * Builds the two invitation-code requests: one submits a code, the other requests a code for a
 * baby. Each fills a plain string map, sends it through requestWithoutParse, and returns the
 * unparsed HttpResult. It returns null after printing any HTTP, parse or IO exception.
 */
package com.velmefen.baby.ui.main.relative.manager;

import com.velmefen.baby.app.API;
import com.velmefen.baby.manager.BabyManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class InvitationCodeManager extends BabyManager {

    @Inject
    public InvitationCodeManager() {
    }

    /**
     * 提交邀请码
     */
    public HttpResult postInviteCode(HttpHelper httpHelper, String code, boolean isSecretCode, int inputWay) {
        Map<String, String> params = new HashMap<>();
        // The code is sent under exactly one of two keys, chosen by isSecretCode. inputway is
        // always sent as its decimal string.
        if (isSecretCode) {
            params.put("secret_invite_code", code);
        } else {
            params.put("invite_code", code);
        }
        params.put("inputway", String.valueOf(inputWay));
        HttpResult result = null;
        try {
            result = requestWithoutParse(httpHelper, API.POST_INVITE_CODE.getUrl(), API.POST_INVITE_CODE.getMethod(), new RequestParams(
                    params));
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取邀请码
     */
    public HttpResult getInviteCode(HttpHelper httpHelper, int baby_id, int identity_id, String identity_name) {
        HttpResult result = null;
        Map<String, String> params = new HashMap<>();
        params.put("baby_id", String.valueOf(baby_id));
        params.put("identity_id", String.valueOf(identity_id));
        // identity_name is sent only when identity_id is 15. For any other id the passed name is
        // ignored, so it may be null there.
        if(identity_id == 15){
            params.put("identity_name",identity_name);
        }
        try {
            result = requestWithoutParse(httpHelper, API.GET_INVITE_CODE.getUrl(), API.GET_INVITE_CODE.getMethod(), new RequestParams(params));
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        }
        return result;
    }
}
