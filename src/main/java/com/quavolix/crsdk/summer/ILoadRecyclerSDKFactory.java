package com.quavolix.crsdk.summer;

import android.content.Context;

import com.quavolix.crsdk.adapter.model.RecyclerAdapterModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.LoadCRModel;

import java.util.List;
import java.util.TreeMap;
import com.oblatia.framework.summer.ProtocolShadow;

/**
 * 把广告加载后插入 RecyclerView 的信息流
 */
@ProtocolShadow("ILoadRecyclerSDKFactory")
public interface ILoadRecyclerSDKFactory {
    void loadSDKForRecyclerView(Context context, TreeMap<Integer, List<LoadCRModel>> treeMap, CRRequestConfig crRequestConfig, RecyclerAdapterModel adapterModel);
}
