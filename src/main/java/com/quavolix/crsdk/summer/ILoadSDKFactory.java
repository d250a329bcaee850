package com.quavolix.crsdk.summer;

import android.content.Context;

import com.quavolix.crsdk.adapter.model.AdapterModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.LoadCRModel;

import java.util.List;
import java.util.TreeMap;
import com.oblatia.framework.summer.ProtocolShadow;

/**
 * 把一批广告（按在列表中的位置分组，每组按优先级排列）加载后插入 ListView 的信息流
 */
@ProtocolShadow("ILoadSDKFactory")
public interface ILoadSDKFactory {
    void loadSDKForListView(Context context, TreeMap<Integer, List<LoadCRModel>> treeMap, CRRequestConfig crRequestConfig, AdapterModel adapterModel);
}
