package com.quavolix.crsdk.listener;

import com.quavolix.crsdk.model.CRModel;

import java.util.List;

/**
 * 取到了广告数据
 */
public interface FetchAdListener {
    void onFetch(List<CRModel> crModels);
}
