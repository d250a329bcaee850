/*
 * Fetches one page of friend search results for a keyword and turns each JSON object in the reply
 * into a SearchFriendModel.
 */
package com.velmefen.seeyou.search;

import android.content.Context;

import com.velmefen.seeyou.search.model.SearchFriendModel;
import com.velmefen.seeyou.util.SearchHttpHelper;
import com.oblatia.app.common.httpold.HttpResult;
import com.oblatia.sdk.core.NetWorkStatusUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @description：搜索好友业务逻辑类
 */
public class SearchFriendController {

    /**
     * Always returns a list and never null. It is empty when there is no network, when the request
     * fails or when data is null. If parsing stops at element 3, elements 0–2 are still returned.
     * The request runs on the calling thread.
     */
    List<SearchFriendModel> searchFriends(Context context, String keyword, int page, int pagesize) {
        List<SearchFriendModel> result = new ArrayList<>();
        try {
            if (NetWorkStatusUtil.isConnected(context)) {
                HttpResult httpResult = new SearchHttpHelper().searchByKeyword(context, keyword, page, pagesize);
                if (httpResult.isSuccess()) {
                    String resultStr = httpResult.data;
                    if (resultStr != null) {
                        JSONArray array = new JSONArray(resultStr);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            result.add(new SearchFriendModel(object));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
