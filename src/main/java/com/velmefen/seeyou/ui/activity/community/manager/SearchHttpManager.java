/*
 * Sends community requests through the inherited requestWithoutParse: a paged keyword search, a
 * follow-state change on a topic, and a follow of a user. Each method starts from a fresh
 * HttpResult, builds its parameters, and returns the raw response without parsing. Any exception
 * is printed and swallowed, so the caller gets the initial empty result instead. Both follow calls
 * run their id string through KeyUtil.generateShortCode to get a sign value. Only when the
 * response succeeds do they post a MyhFollowEvent on the default EventBus.
 */
package com.velmefen.seeyou.ui.activity.community.manager;

import android.content.Context;

import com.velmefen.seeyou.ui.activity.community.api.API;
import com.oblatia.app.common.util.KeyUtil;
import com.oblatia.framework.ui.webview.MyhFollowEvent;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class SearchHttpManager extends CommunityBaseManager {

    public SearchHttpManager(Context context) {
        super(context);
    }
    /**
     * 搜索
     */
    public HttpResult searchByKeyword(HttpHelper helper, String key, int page, int size) {
        HttpResult result = new HttpResult();
        Map<String, String> params = new HashMap<String, String>();
        // Numbers are turned into strings by concatenating them with an empty string, because the
        // parameter map holds only String values.
        params.put("page", "" + page);
        params.put("size", "" + size);
        params.put("q", key);
        try {
            // The URL and HTTP method both come from the same API entry, so changing the endpoint
            // there changes both.
            result = this.requestWithoutParse(helper, API.SEARCH_BY_KEYWORD.getUrl(), API.SEARCH_BY_KEYWORD.getMethod(), new RequestParams(params));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 关注
     */
    public HttpResult requestFollowStatus(HttpHelper helper, int topicId, int is_follow) {
        HttpResult result = new HttpResult();
        // The key joins the topic id and the flag with a colon; for example, topicId 42 and
        // is_follow 1 give "42:1". The same string is the input to generateShortCode and the first
        // argument of JsonRequestParams.
        String followKey = topicId + ":" + is_follow;
        String sign = KeyUtil.generateShortCode(followKey);
        Map<String, String> params = new HashMap<String, String>();
        params.put("sign", sign);
        try {
            result = this.requestWithoutParse(helper, API.FOLLOW_STATUS.getUrl(), API.FOLLOW_STATUS.getMethod(), new JsonRequestParams(followKey, params));
            if (result.isSuccess()) {
                // The event is posted only after a successful response; its status is 0 for a
                // follow (is_follow 1) and 1 for an unfollow, as listeners read it.
                EventBus.getDefault().post(new MyhFollowEvent(is_follow == 1 ? 0 : 1, topicId, true, result.getResult().toString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 关注用户
     */
    public HttpResult requestFollowUser(HttpHelper helper, int uId) {
        HttpResult result = new HttpResult();
        String strUId = uId + "";
        String sign = KeyUtil.generateShortCode(strUId);
        // Here sign travels in the URL query string, while the user id travels as the fuid form
        // parameter.
        String url = API.FOLLOW_USER.getUrl() + "?sign=" + sign;
        Map<String, String> params = new HashMap<String, String>();
        params.put("fuid", strUId);
        try {
            result = this.requestWithoutParse(helper, url, API.FOLLOW_USER.getMethod(), new RequestParams(params));
            if (result.isSuccess()) {
                // The event status is always 1 here, and the user id goes where the topic version
                // puts the topic id.
                EventBus.getDefault().post(new MyhFollowEvent(1, uId, true, result.getResult().toString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
