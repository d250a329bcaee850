/*
 * Requests one page of topic feeds from the home API and returns it parsed as a
 * ModeCommunityHomeModel. The caller's values become request parameters, the
 * requestWithinParseJson helper inherited from PregnancyHomeBaseManager sends them and parses the
 * JSON reply, and every failure path ends in null.
 */
package com.oblatia.pregnancy.home.manager;

import com.oblatia.pregnancy.data.Direction;
import com.oblatia.pregnancy.data.ModeCommunityHomeModel;
import com.oblatia.pregnancy.home.base.PregnancyHomeAPI;
import com.oblatia.pregnancy.home.base.PregnancyHomeBaseManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;

import java.io.IOException;
import java.util.HashMap;

import javax.inject.Inject;

public class HomeFeedsManager extends PregnancyHomeBaseManager {
    @Inject
    public HomeFeedsManager() {
    }

    /**
     * Returns null both when the server reports failure and on any HTTP, parse or IO exception, so
     * callers cannot tell these cases apart. A null direction throws NullPointerException before
     * any request is sent.
     */
    public ModeCommunityHomeModel fetchTopicFeeds(HttpHelper httpHelper, String str, Direction direction, String str2, String str3, int i) {
        HashMap hashMap = new HashMap();
        hashMap.put("time", str);
        hashMap.put("direction", direction.value());
        hashMap.put("date", str2);
        // The int mode is sent as decimal text, so 2 becomes "2", and only_feeds is sent as "1" on
        // every call.
        hashMap.put("mode", String.valueOf(i));
        hashMap.put("only_feeds", "1");
        // info is optional: a null value leaves the key out of the map entirely.
        if (str3 != null) {
            hashMap.put("info", str3);
        }
        try {
            HttpResult requestWithinParseJson = requestWithinParseJson(httpHelper, PregnancyHomeAPI.GET_TOPIC_FEEDS.getUrl(), PregnancyHomeAPI.GET_TOPIC_FEEDS.getMethod(), new RequestParams(hashMap), ModeCommunityHomeModel.class);
            if (requestWithinParseJson.isSuccess()) {
                return (ModeCommunityHomeModel) requestWithinParseJson.getResult();
            }
            return null;
        } catch (HttpException e) {
            e.printStackTrace();
            return null;
        } catch (ParseException e2) {
            e2.printStackTrace();
            return null;
        } catch (IOException e3) {
            e3.printStackTrace();
            return null;
        }
    }
}
