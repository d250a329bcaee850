/*
 * Fetches a third-party user's profile after OAuth authorization succeeds and turns a Token into a
 * LoginThirdModel. fetchUserInfo picks a platform fetcher by token.type (1, 4 or 2). Each fetcher
 * builds its request from the token's uid and access token and sends it through LoginManager. It
 * then reads the nickname and the best available avatar from the JSON reply and stores that avatar
 * through UserDao under the token type. Failures are printed, never thrown, so callers always
 * receive a model whose fields may be unset.
 */
package com.velmefen.seeyou.ui.activity.user.login.controller;

import android.content.Context;

import com.velmefen.seeyou.account.util_seeyou.UserDao;
import com.velmefen.seeyou.ui.activity.user.login.model.LoginThirdModel;
import com.velmefen.seeyou.ui.activity.user.login.model.Token;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class GetUserInfoThirdHelper {

    /**
     * 授权成功，获取用户信息
     */
    public static LoginThirdModel fetchUserInfo(Context context, Token token) {
        // Any token.type other than 1, 4 or 2 keeps this empty model, so the caller still gets a
        // non-null result.
        LoginThirdModel model = new LoginThirdModel();
        if (token.type == 1) {
            model = fetchWeiboUserInfo(context, token);
        } else if (token.type == 4) {
            model = fetchQqUserInfo(context, token);
        } else if (token.type == 2) {
            model = fetchWeixinUserInfo(context, token);
        }
        // The raw profile JSON becomes both userInfo and requestParams; when no fetch ran or it
        // failed, both take whatever userInfoJson holds on a fresh model.
        model.userInfo = model.requestParams = model.userInfoJson;
        return model;
    }

    /**
     * qq授权成功 获取用户信息
     */
    public static LoginThirdModel fetchQqUserInfo(Context context, Token token) {

        LoginThirdModel model = new LoginThirdModel();
        StringBuffer sb = new StringBuffer();
        // The QQ endpoint takes everything in the query string: the access token, the app's client
        // id as oauth_consumer_key, and token.uid as openid.
        sb.append("https://graph.qq.com/user/get_user_info?").append("access_token=").append(token.token).append("&oauth_consumer_key=").append(BeanManager.getInstance().getQZONE_CLIENT_ID()).append("&openid=").append(token.uid);
        try {
            // A null file_key means requestGet appends only the common parameters, joined with "&"
            // because this URL already has "?".
            HttpResult response = new LoginManager(context).requestGet(new HttpHelper(), sb.toString(), null);
            // On a failed response the model is returned with its fields unset and no avatar is
            // stored.
            if (HttpResult.isSuccess(response)) {
                String json = response.getResult().toString();
                JSONObject jUserinfo = new JSONObject(json);
                String figureUrl = jUserinfo.optString("figureurl_qq_2");
                // Prefer figureurl_qq_2 and fall back to figureurl_qq_1 when it is missing or
                // empty.
                if (StringUtils.isNull(figureUrl)) {
                    figureUrl = jUserinfo.optString("figureurl_qq_1");
                }
                model.nickname = jUserinfo.optString("nickname");
                model.avatarUrl = figureUrl;
                model.userInfoJson = json;
                // The avatar is saved per platform, keyed by token.type, so each login type keeps
                // its own avatar.
                UserDao.getInstance(context).setAvatarThird(token.type, figureUrl);
            }
        } catch (Exception e) {
            // Network and JSON errors both end up here and are only printed.
            e.printStackTrace();
        }


        return model;
    }

    /**
     * 微信授权成功，获取用户信息
     */
    public static LoginThirdModel fetchWeixinUserInfo(Context context, Token token) {

        LoginThirdModel model = new LoginThirdModel();
        String url = "https://api.weixin.qq.com/sns/userinfo";

        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("openid", token.uid));
        params.add(new BasicNameValuePair("access_token", token.token));
        params.add(new BasicNameValuePair("lang", "zh_CN"));

        try {
            // requestPost writes these params into the URL query string; lang fixes the reply
            // language to zh_CN.
            HttpResult responses = new LoginManager(context).requestPost(new HttpHelper(), url, params, token.token);
            if (HttpResult.isSuccess(responses)) {
                String json = responses.getResult().toString();
                JSONObject jUserinfo = new JSONObject(json);
                // headimgurl is the only avatar field read here, with no fallback.
                String picture = jUserinfo.optString("headimgurl");
                model.nickname = jUserinfo.optString("nickname");
                model.avatarUrl = picture;
                model.userInfoJson = json;
                UserDao.getInstance(context).setAvatarThird(token.type, picture);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return model;
    }

    /**
     * 微博授权成功，获取用户信息
     */
    public static LoginThirdModel fetchWeiboUserInfo(Context context, Token token) {

        LoginThirdModel model = new LoginThirdModel();
        String url = "https://api.weibo.com/2/users/show.json";

        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        // source carries the Sina app key alongside uid and access token.
        params.add(new BasicNameValuePair("source", BeanManager.getInstance().getSINA_APPKEY()));
        params.add(new BasicNameValuePair("uid", token.uid));
        params.add(new BasicNameValuePair("access_token", token.token));

        try {
            HttpResult responses = new LoginManager(context).requestPost(new HttpHelper(), url, params, token.token);
            if (HttpResult.isSuccess(responses)) {
                String json = responses.getResult().toString();
                JSONObject jUserinfo = new JSONObject(json);
                // Avatars are tried from avatar_hd to avatar_large to profile_image_url; the first
                // non-null one wins.
                String sinaPicture = jUserinfo.optString("avatar_hd");
                if (StringUtils.isNull(sinaPicture)) {
                    sinaPicture = jUserinfo.optString("avatar_large");
                }
                if (StringUtils.isNull(sinaPicture)) {
                    // 头像地址
                    sinaPicture = jUserinfo.optString("profile_image_url");
                }
                // This reply carries the nickname under "name", not "nickname".
                model.nickname = jUserinfo.optString("name");
                model.avatarUrl = sinaPicture;
                model.userInfoJson = json;
                UserDao.getInstance(context).setAvatarThird(token.type, sinaPicture);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return model;
    }
}
