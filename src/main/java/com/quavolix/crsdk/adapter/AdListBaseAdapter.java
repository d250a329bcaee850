/*
 * Lets the wrapping adapter load inserted ad models into its position map. Each ad's ordinal
 * counts from 1 and becomes a key that counts from 0.
 */
package com.quavolix.crsdk.adapter;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.quavolix.crsdk.model.CRModel;

import java.util.HashMap;
import java.util.List;

abstract class AdListBaseAdapter extends WrapBaseAdapter {

    public AdListBaseAdapter(Context context, AbsListView listView,
                             BaseAdapter baseAdapter) {
        super(context, listView, baseAdapter);
    }

    /**
     * 按广告的ordinal（从1开始）建立内插广告的位置索引
     */
    public void setInsertData(List<CRModel> ads) {
        if (mInsertDataMap == null) {
            mInsertDataMap = new HashMap<Integer, Object>();
        } else {
            mInsertDataMap.clear();
        }
        if (ads != null) {
            for (CRModel insertModel : ads) {
                // Ordinal 1 lands at key 0 and ordinal 3 at key 2. When two ads share an ordinal,
                // only the later one is kept.
                mInsertDataMap
                        .put(insertModel.ordinal - 1, insertModel);
            }
        }
        notifyDataSetChanged();
    }
}
