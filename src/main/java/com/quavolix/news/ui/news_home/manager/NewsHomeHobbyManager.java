/*
 * Builds the API service for a fixed host once per manager and wraps its two requests, each
 * enqueued asynchronously with the caller's callback.
 */
package com.quavolix.news.ui.news_home.manager;

import android.content.Context;

import com.quavolix.news.base.NewsBaseManager;
import com.quavolix.news.ui.news_home.model.HobbyModel;
import com.quavolix.news.ui.news_home.mountain.NewsApiService;
import com.oblatia.period.base.net.NetResponse;
import com.oblatia.period.base.net.SimpleCallBack;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.Mountain;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsHomeHobbyManager extends NewsBaseManager {
    private NewsApiService apiService;


    public NewsHomeHobbyManager(Context context) {
        super(context);
        apiService = Mountain.withHost("https://data.example").create(NewsApiService.class);
    }

    /**
     * Sends data through service method a; the callback gets the response later, and the returned
     * call lets the caller keep hold of the request.
     */
    public Call submitHobbyTags(HashMap<String, Object> data, SimpleCallBack<Object> callback) {
        Call<NetResponse<Object>> call = apiService.a(data);
        call.enqueue(callback);
        return call;
    }

    /**
     * Same pattern through service method b, with the response body typed as a list of HobbyModel.
     */
    public Call fetchHobbyList(HashMap<String, Object> data, SimpleCallBack<ArrayList<HobbyModel>> callback) {
        Call<NetResponse<ArrayList<HobbyModel>>> call = apiService.b(data);
        call.enqueue(callback);
        return call;
    }
}
