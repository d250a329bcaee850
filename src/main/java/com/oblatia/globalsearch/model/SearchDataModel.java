/*
 * Loads hot-word data for one entry channel as a single-item Model. load announces the start, asks
 * SearchManager for hot words and forwards either the data or the error to the loader's listener,
 * and cancel stops the request in flight.
 */
package com.oblatia.globalsearch.model;

import com.levylin.loader.listener.OnLoadListener;
import com.levylin.loader.model.impl.Model;
import com.oblatia.globalsearch.entity.HotwordEntity;
import com.oblatia.globalsearch.manager.SearchManager;
import com.oblatia.period.base.net.NetResponse;
import com.oblatia.period.base.net.SimpleCallBack;
import com.oblatia.sdk.common.http.mountain.Call;

public class SearchDataModel extends Model<HotwordEntity> {

    private SearchManager mSearchManager;

    /**
     * The channel value fixed at construction and sent with every request.
     */
    private int from;
    /**
     * Holds only the latest request, so cancel reaches the most recent load; it is null until load
     * first runs.
     */
    private Call mCall;

    public SearchDataModel(int from) {
        this.from = from;
        mSearchManager = SearchManager.getInstance();
    }

    @Override
    public void load(final OnLoadListener<HotwordEntity> listener) {
        listener.onStart();
        mCall = mSearchManager.fetchHotwords(from, new SimpleCallBack<HotwordEntity>() {
            @Override
            public void onSuccess(NetResponse<HotwordEntity> netResponse, HotwordEntity responseData) {
                // The data is read from the wrapping NetResponse rather than from the second
                // callback argument.
                listener.onSuccess(netResponse.getData());
            }

            @Override
            public void onFailure(Call<NetResponse<HotwordEntity>> call, Throwable e) {
                listener.onError(e);
            }
        });
    }

    @Override
    public void cancel() {
        if (mCall != null) {
            mCall.cancel();
        }
    }
}
