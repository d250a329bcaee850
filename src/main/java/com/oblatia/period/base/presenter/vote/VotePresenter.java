package com.oblatia.period.base.presenter.vote;

import com.oblatia.framework.ui.http.AppHost;
import com.oblatia.period.base.net.NetResponse;
import com.oblatia.period.base.net.SimpleCallBack;
import com.oblatia.period.base.widget.vote.VoteView;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.Mountain;
import com.oblatia.sdk.common.http.mountain.http.Body;
import com.oblatia.sdk.common.http.mountain.http.POST;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Sends the user's vote of a poll to the api server: {"poll_id", "option_id", "items": [...]}.
 */
public class VotePresenter implements VoteView.VoteRequestFactory {

    interface VoteApi {
        @POST("v2/vote")
        Call<NetResponse<Object>> vote(@Body RequestBody body);
    }

    private Call<NetResponse<Object>> call;

    @Override
    public void request(int pollId, int optionId, List<Integer> selections, SimpleCallBack<Object> callBack) {
        try {
            JSONObject json = new JSONObject();
            json.put("poll_id", pollId);
            json.put("option_id", optionId);
            JSONArray items = new JSONArray();
            if (selections != null) {
                for (Integer selection : selections) {
                    items.put(selection);
                }
            }
            json.put("items", items);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
            call = Mountain.withHost(AppHost.getApiHost()).create(VoteApi.class).vote(body);
            call.enqueue(callBack);
        } catch (Exception e) {
            callBack.onFailure(call, e);
        }
    }

    @Override
    public void detachView() {
        if (call != null) {
            call.cancel();
            call = null;
        }
    }
}
