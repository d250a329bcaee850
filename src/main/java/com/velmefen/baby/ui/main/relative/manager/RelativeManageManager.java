/*
 * Builds the requests behind relative management: listing invited users, changing upload
 * privilege, removing a user, and changing a user's identity. Each method fills a string map keyed
 * by the server's field names, sends it through requestWithoutParse, and returns the raw
 * HttpResult. It returns null when an HTTP, parse or IO exception was thrown and printed.
 * getInviteUsers is the only method here that calls addProtobufHeader. postInvitePrivilege and
 * postInviteUser are the only ones that turn encryption off on their parameters.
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

public class RelativeManageManager extends BabyManager {

    @Inject
    public RelativeManageManager() {
    }


    /**
     * baby_id is taken as long here, while the other methods take int. user_id is added only when
     * it is positive, so passing 0 or a negative id leaves the parameter out.
     */
    public HttpResult getInviteUsers(HttpHelper httpHelper, long baby_id,long user_id ) {
        HttpResult result = null;
        Map<String, String> params = new HashMap<>();
        params.put("baby_id", String.valueOf(baby_id));
        // The caller, loadRelativeList, still reads a JSON reply when the response is not
        // protobuf, so both reply forms must stay supported.
        addProtobufHeader();
        if(user_id>0){
            params.put("user_id", String.valueOf(user_id));
        }

        try {
            result = requestWithoutParse(httpHelper, API.GET_INVITE_USER.getUrl(), API.GET_INVITE_USER.getMethod(), new RequestParams(params));
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult postInvitePrivilege(HttpHelper httpHelper, int baby_id, long user_id, boolean open) {
        HttpResult result = null;
        Map<String, String> params = new HashMap<>();
        params.put("baby_id", String.valueOf(baby_id));
        params.put("user_id", String.valueOf(user_id));
        // The boolean goes out as "1" or "0", not as "true" or "false".
        params.put("upload_privilege", open ? "1" : "0");
        try {
            RequestParams requestParams = new RequestParams(params);
            // Encryption is switched off for these parameters, while the list and delete requests
            // keep the RequestParams defaults.
            requestParams.setEncrypt(false);
            result = requestWithoutParse(httpHelper,  API.POST_INVITE_PRIVILEGE.getUrl(), API.POST_INVITE_PRIVILEGE.getMethod(), requestParams);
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
     * 删除邀请码
     */
    public HttpResult deleteInviteCode(HttpHelper httpHelper, int baby_id, long user_id) {
        HttpResult result = null;
        try {
            Map<String, String> params = new HashMap<>();
            params.put("baby_id", String.valueOf(baby_id));
            params.put("user_id", String.valueOf(user_id));
            result = requestWithoutParse(httpHelper, API.DELETE_INVITE_CODE.getUrl(), API.DELETE_INVITE_CODE.getMethod(), new RequestParams(params));
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult postInviteUser(HttpHelper httpHelper, int baby_id, long user_id, int identity_id, String identity_name) {
        HttpResult result = null;
        try {
            Map<String, String> params = new HashMap<>();
            params.put("baby_id", String.valueOf(baby_id));
            params.put("user_id", String.valueOf(user_id));
            params.put("identity_id", String.valueOf(identity_id));
            // As in InvitationCodeManager.getInviteCode, the free-text name is sent only for
            // identity_id 15. For any other id, the identity_name set on the RelativeDO never
            // reaches the server.
            if (identity_id == 15) {
                params.put("identity_name", identity_name);
            }
            RequestParams requestParams = new RequestParams(params);
            requestParams.setEncrypt(false);
            result = requestWithoutParse(httpHelper, API.POST_INVITE_USER.getUrl(), API.POST_INVITE_USER.getMethod(), requestParams);
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
