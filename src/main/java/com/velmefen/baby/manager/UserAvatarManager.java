package com.velmefen.baby.manager;

import com.velmefen.baby.app.API;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;

import java.util.HashMap;

import javax.inject.Inject;

/**
 * 头像上传前向服务器申请上传凭证。
 */
public class UserAvatarManager extends BabyManager {

    @Inject
    public UserAvatarManager() {
    }

    /**
     * 按文件名申请上传凭证；返回内容是凭证的 JSON 数组。请求失败时返回 null。
     */
    public HttpResult getUploadToken(HttpHelper httpHelper, String fileName) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("scope", fileName);
        try {
            return requestWithoutParse(httpHelper, API.GET_USER_AVATAR_TOKEN.getUrl(),
                    API.GET_USER_AVATAR_TOKEN.getMethod(), new RequestParams(params));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
