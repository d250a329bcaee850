package com.quavolix.crsdk.manager;

import android.content.Context;

import com.quavolix.crsdk.adapter.model.AdapterModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.model.LoadCRModel;
import com.oblatia.framework.summer.Protocol;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * ILoadSDKFactory 的实现：话题详情页的广告按详情页规则插入，其它信息流广告按位置插入
 */
@Protocol("ILoadSDKFactory")
public class LoadSDKFactory {

    public void loadSDKForListView(Context context, TreeMap<Integer, List<LoadCRModel>> treeMap, CRRequestConfig crRequestConfig, AdapterModel adapterModel) {
        LoadSDKManager manager = new LoadSDKManager(context);
        if (isTopicDetailItem(treeMap)) {
            manager.handleTopicDetailItemCR(treeMap, crRequestConfig, adapterModel);
        } else {
            manager.handleNormalFeedsItemCR(treeMap, crRequestConfig, adapterModel);
        }
    }

    private static boolean isTopicDetailItem(TreeMap<Integer, List<LoadCRModel>> treeMap) {
        for (Map.Entry<Integer, List<LoadCRModel>> entry : treeMap.entrySet()) {
            for (LoadCRModel loadCRModel : entry.getValue()) {
                return loadCRModel.getCRModel().position == CR_ID.TOPIC_DETAIL_ITEM.value();
            }
        }
        return false;
    }
}
