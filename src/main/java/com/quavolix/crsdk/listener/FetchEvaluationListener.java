package com.quavolix.crsdk.listener;

import com.quavolix.crsdk.model.EvaluationCoreModel;

/**
 * 体验流数据的回调，hasMore 为是否还有更多
 */
public interface FetchEvaluationListener {
    void onFetch(EvaluationCoreModel model, boolean hasMore);

    void onFailure();
}
