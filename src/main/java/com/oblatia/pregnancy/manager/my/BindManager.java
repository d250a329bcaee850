/*
 * Builds login and binding requests for the user account endpoint. Each login or bind method puts
 * its fields into a JSONObject and serialises it into JsonRequestParams. It then posts to
 * USER_LOGIN_PHONE_QQ_SINA through requestWithoutParse and returns the raw HttpResult, or null
 * when building the JSON or sending the request throws. The platform value and the phonebind flag
 * tell the server which action is meant. getBindingInfo instead calls GET_USER_BINDING_INFO and
 * parses the reply into BindingInfoDO.
 */
package com.oblatia.pregnancy.manager.my;

import android.content.Context;

import com.oblatia.framework.share.ShareType;
import com.oblatia.pregnancy.app.API;
import com.oblatia.pregnancy.data.BindingInfoDO;
import com.oblatia.pregnancy.manager.PregnancyManager;
import com.oblatia.pregnancy.utils.StringToolUtils;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.core.DeviceUtils;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定，登陆和注册的提交项目
 */
@Singleton
public class BindManager extends PregnancyManager {


    /**
     * Written by setBindingInfo. Because the class is a singleton in the graph, one value is
     * shared by every holder of the manager.
     */
    private BindingInfoDO bindingInfo;


    @Inject
    public BindManager() {
    }

    /**
     * 获取绑定信息
     */
    public HttpResult<BindingInfoDO> getBindingInfo(HttpHelper httpHelper) {
        // Returned as null if parsing, I/O or HTTP fails.
        HttpResult<BindingInfoDO> result = null;
        try {
            // Sends no request parameters. The server identifies the user without any field from
            // this method.
            result = this.requestWithinParseJson(httpHelper, API.GET_USER_BINDING_INFO.getUrl(),
                    API.GET_USER_BINDING_INFO.getMethod(),
                    null, BindingInfoDO.class);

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
     * 绑定信息
     */
    public void setBindingInfo(BindingInfoDO bindingInfo) {
        // Replaces any earlier value, and null is accepted.
        this.bindingInfo = bindingInfo;
    }


    /**
     * 通过第三方直接登录
     */
    public HttpResult loginWithShareAccount(HttpHelper httpHelper, ShareType shareType, String openid,
                                            String access_token, String expires, String unionid) {
        HttpResult result = null;
        try {
            JSONObject param = new JSONObject();
            // Any share type other than the three handled below leaves platform as an empty
            // string, and that empty string is still sent.
            String platform = "";
            // The third-party openid is used as the account identifier.
            String account = openid;
            if (shareType == ShareType.QQ_ZONE)
                platform = "QQ";
            else if (shareType == ShareType.SINA)
                platform = "SinaWeibo";
            else if (shareType == ShareType.WX_FRIENDS) {
                platform = "wechat";
                // Only the wechat path adds unionid, so for the other platforms the unionid
                // argument is ignored.
                param.put("unionid", unionid);
            }
            param.put("platform", platform);
            param.put("account", account);
            // The third-party access token is sent in the password field, together with its
            // expiry.
            param.put("password", access_token);
            param.put("expires", expires);
            // The whole JSON string is the request body, and the second constructor argument is
            // left null.
            JsonRequestParams params = new JsonRequestParams(param.toString(), null);
            result = requestWithoutParse(httpHelper, API.USER_LOGIN_PHONE_QQ_SINA.getUrl(),
                    API.USER_LOGIN_PHONE_QQ_SINA.getMethod(), params);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 通过手机号直接登录
     */
    public HttpResult loginWithPhoneAccount(HttpHelper httpHelper, String phone) {
        HttpResult result = null;
        try {
            JSONObject param = new JSONObject();
            param.put("platform", "phone");
            param.put("account", phone);
            // phonebind false marks this as a login. bindPhone sends the same platform and account
            // with phonebind true.
            param.put("phonebind", false);
            JsonRequestParams params = new JsonRequestParams(param.toString(), null);
            result = requestWithoutParse(httpHelper, API.USER_LOGIN_PHONE_QQ_SINA.getUrl(),
                    API.USER_LOGIN_PHONE_QQ_SINA.getMethod(), params);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 第三方登录前的登录
     */
    public HttpResult loginWithShareOnly(HttpHelper httpHelper, ShareType shareType, String openid) {
        HttpResult result = null;
        try {
            JSONObject param = new JSONObject();
            // Sends only the account and platform, with no token or expiry, unlike
            // loginWithShareAccount.
            param.put("account", openid);
            String platform = "";
            if (shareType == ShareType.QQ_ZONE)
                platform = "QQ";
            else if (shareType == ShareType.SINA)
                platform = "SinaWeibo";
            else if (shareType == ShareType.WX_FRIENDS)
                platform = "wechat";
            param.put("platform", platform);
            JsonRequestParams params = new JsonRequestParams(param.toString(), null);
            result = requestWithoutParse(httpHelper, API.USER_LOGIN_PHONE_QQ_SINA.getUrl(),
                    API.USER_LOGIN_PHONE_QQ_SINA.getMethod(), params);
        } catch (JSONException e) {
            e.printStackTrace();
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
     * 绑定手机号
     */
    public HttpResult bindPhone(HttpHelper httpHelper, Context context, String phone, int coutryCode) {
        // The MAC address is read outside the try block, so an exception here reaches the caller
        // instead of producing a null result.
        String mac_address = DeviceUtils.getMacAddress(context);
        HttpResult result = null;
        try {
            JSONObject param = new JSONObject();
            param.put("platform", "phone");
            param.put("account", phone);
            param.put("mac_address", mac_address);
            // The country code is sent as a JSON number, not a string.
            param.put("nation_code", coutryCode);
            param.put("phonebind", true);
            JsonRequestParams params = new JsonRequestParams(param.toString(), null);
            result = requestWithoutParse(httpHelper, API.USER_LOGIN_PHONE_QQ_SINA.getUrl(),
                    API.USER_LOGIN_PHONE_QQ_SINA.getMethod(), params);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 绑定手机号(有验证码)
     */
    public HttpResult bindPhoneWithAuthCode(HttpHelper httpHelper, Context context, String phone, String authnum,
                                            String password, int needpass, int coutryCode) {
        String mac_address = DeviceUtils.getMacAddress(context);
        HttpResult result = null;
        try {
            JSONObject param = new JSONObject();
            param.put("platform", "phone");
            param.put("account", phone);
            param.put("mac_address", mac_address);
            param.put("authnum", authnum);
            param.put("nation_code", coutryCode);
            // password is added only when it is non-empty, while needpass is always sent.
            if (!StringToolUtils.isEmpty(password)) {
                param.put("password", password);
            }
            // needpass is passed through as given, and an authnum of null or empty is still put as
            // is.
            param.put("needpass", needpass);
            param.put("phonebind", true);
            JsonRequestParams params = new JsonRequestParams(param.toString(), null);
            result = requestWithoutParse(httpHelper, API.USER_LOGIN_PHONE_QQ_SINA.getUrl(),
                    API.USER_LOGIN_PHONE_QQ_SINA.getMethod(), params);
        } catch (JSONException e) {
            e.printStackTrace();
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
