/*
 * Sends a third-party account's login data to the platform-login endpoint through the inherited
 * requestWithoutParse and returns the raw HttpResult without parsing it.
 */
package com.velmefen.seeyou.share;

import android.app.Activity;
import android.content.Context;

import com.oblatia.app.common.imanager.SeeyouManager;
import com.oblatia.app.common.util.HttpConfigures;
import com.oblatia.app.common.util.KeyUtil;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交第三方平台（QQ、新浪微博、微信）账号信息
 */
public class ShareHttpHelper extends SeeyouManager {

    public ShareHttpHelper(Context context) {
        super(context);
    }

    /**
     * A platform of 1, 2 or 3 maps to QQ, SinaWeibo or wechat; any other value sends the JSON body
     * with no platform key.
     */
    public HttpResult requestPlatformLogin(Activity activity, int platform, String account,String password,String expires) {
        HttpResult result = new HttpResult();

        JSONObject json = null;
        try {
            json = new JSONObject();
            if (platform == 1) {
                json.put("platform", "QQ" );
            } else if (platform == 2) {
                json.put("platform", "SinaWeibo");
            } else if (platform == 3) {
                json.put("platform", "wechat");
            }
            json.put("account", account);
            json.put("password", password);
            json.put("expires", expires);

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // The sign query parameter is KeyUtil.sign over account and password joined with no
        // separator, so account "a" and password "b" sign "ab".
        String sign = KeyUtil.sign(account+password);
        try {
            // The body becomes an empty string only if json was never assigned, and any request
            // exception is printed and swallowed.
            result = requestWithoutParse(new HttpHelper(), HttpConfigures.PLATFORM_LOGIN_URL+"?sign="+sign, 1, getHttpBizProtocol(), new JsonRequestParams(json == null ? "": json.toString(), null));
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        }
        // On any failure this is still the empty HttpResult created at the start, so the method
        // never returns null.
        return result;
    }
}
