/*
 * Wraps the search HTTP API in a lazily created singleton that builds a SearchApi client for a
 * fixed host once. Each method turns its arguments into a request, enqueues it asynchronously with
 * the caller's callback, and returns the Call so callers can cancel it. Search and associate
 * requests send a JSON body, while hot words need only the entry channel.
 */
package com.oblatia.globalsearch.manager;

import com.oblatia.app.common.support.BeanManager;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.globalsearch.api.SearchApi;
import com.oblatia.globalsearch.entity.HotwordEntity;
import com.oblatia.globalsearch.entity.SearchAssociateEntity;
import com.oblatia.globalsearch.entity.SearchResultEntity;
import com.oblatia.period.base.net.NetResponse;
import com.oblatia.period.base.net.SimpleCallBack;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.Callback;
import com.oblatia.sdk.common.http.mountain.Mountain;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchManager {

    private static final String TAG = "search";

    private SearchApi api;

    private SearchManager() {
        // The client is built once per process because this constructor runs only when the holder
        // class initializes.
        SearchApi build = Mountain.withHost("http://circle.example").create(SearchApi.class);
        api = build;
    }

    public static SearchManager getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        public static SearchManager INSTANCE = new SearchManager();
    }

    /**
     * Keyword and type travel in the JSON body, with type as a string, so type 2 becomes
     * "type":"2"; page, the current user's identity and the entry channel go as separate
     * parameters. If building the JSON throws, nothing is enqueued, the callback never fires and
     * null is returned.
     */
    public Call search(String keywords, int type, int page, int from, SimpleCallBack<SearchResultEntity> callback) {
        Call<NetResponse<SearchResultEntity>> call = null;
        try {
            int userIdentify = BeanManager.getInstance().getUserIdentify(QuavolixFramework.getContext());
            JSONObject jo = new JSONObject();
            jo.put("keyword", keywords);
            jo.put("type", String.valueOf(type));
            okhttp3.RequestBody body = RequestBody.create(MediaType.parse("application/json"), jo.toString());

            call = api.search(body, page, userIdentify, from);
            call.enqueue(callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return call;
    }

    public Call searchAssociate(String keywords, Callback<SearchAssociateEntity> callback) {
        Call<SearchAssociateEntity> call = null;
        try {
            JSONObject jo = new JSONObject();
            jo.put("keyword", keywords);
            // The fun_switch value is sent as the same fixed string on every associate request.
            jo.put("fun_switch", "3");
            okhttp3.RequestBody body = RequestBody.create(MediaType.parse("application/json"), jo.toString());

            call = api.fetchAssociate(body);
            call.enqueue(callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * Unlike the other two methods, this builds no JSON, so there is no exception path that
     * returns null.
     */
    public Call fetchHotwords(int from, SimpleCallBack<HotwordEntity> callback) {
        Call<NetResponse<HotwordEntity>> call = api.fetchHotwords(from);
        call.enqueue(callback);
        return call;
    }
}
