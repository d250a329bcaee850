package com.quavolix.crsdk.summer;

import android.content.Context;

import com.quavolix.crsdk.adapter.model.AdapterModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.LoadCRModel;

import java.util.List;
import java.util.TreeMap;
import com.oblatia.framework.summer.ProtocolShadow;

/**
 * 把关注流的广告加载后插入 ListView
 */
@ProtocolShadow("ILoadFollowSDKFactory")
public interface ILoadFollowSDKFactory {
    void loadSDKForListView(Context context, TreeMap<Integer, List<LoadCRModel>> treeMap, CRRequestConfig crRequestConfig, AdapterModel adapterModel);
}
