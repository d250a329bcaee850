package com.quavolix.crsdk.manager;

import android.content.Context;

import com.quavolix.crsdk.adapter.model.RecyclerAdapterModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.LoadCRModel;
import com.oblatia.framework.summer.Protocol;

import java.util.List;
import java.util.TreeMap;

/**
 * ILoadRecyclerSDKFactory 的实现：RecyclerView 信息流（孕期首页）的广告
 */
@Protocol("ILoadRecyclerSDKFactory")
public class LoadRecyclerSDKFactory {

    public void loadSDKForRecyclerView(Context context, TreeMap<Integer, List<LoadCRModel>> treeMap, CRRequestConfig crRequestConfig, RecyclerAdapterModel adapterModel) {
        new LoadRecycleSDKManager(context).handlePregnancyHomeItemCR(treeMap, crRequestConfig, adapterModel);
    }
}
