package com.quavolix.crsdk.manager;

import android.content.Context;

import com.quavolix.crsdk.adapter.model.AdapterModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.LoadCRModel;
import com.oblatia.framework.summer.Protocol;

import java.util.List;
import java.util.TreeMap;

/**
 * ILoadFollowSDKFactory 的实现：关注流的广告
 */
@Protocol("ILoadFollowSDKFactory")
public class LoadFollowSDKFactory {

    public void loadSDKForListView(Context context, TreeMap<Integer, List<LoadCRModel>> treeMap, CRRequestConfig crRequestConfig, AdapterModel adapterModel) {
        new LoadFollowSDKManager(context).handleFollowItemCR(treeMap, crRequestConfig, adapterModel);
    }
}
