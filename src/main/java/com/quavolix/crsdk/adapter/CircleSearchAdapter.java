/*
 * Renders the ad slots of a wrapped list as FeedsRectItemView rows, sized with
 * TopicItemCRManager's measurements, and lets each row remove its own entry from the insert map.
 */
package com.quavolix.crsdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.view.FeedsRectItemView;
import com.quavolix.crsdk.view.manager.TopicItemCRManager;
import com.quavolix.crsdk.view.model.CRDataModel;

public class CircleSearchAdapter extends AdListBaseAdapter {


    public CircleSearchAdapter(Context context, AbsListView listView,
                               BaseAdapter baseAdapter) {
        super(context, listView, baseAdapter);
    }

    @Override
    protected View getInsertView(int position, View convertView,
                                 ViewGroup parent) {
        Object item = getItem(position);
        View view = null;
        // Slots whose item is not a CRModel get an empty placeholder View, so the list still has a
        // row to show.
        if (item instanceof CRModel) {
            CRModel adModel = (CRModel) item;
            // The ad's position is ordinal - 1, the same key setInsertData uses, which lets the
            // removal callback delete the matching map entry.
            CRDataModel droidModel = new CRDataModel(adModel,
                    adModel.ordinal - 1);
            FeedsRectItemView.Params p = new FeedsRectItemView.Params();
            p.data = droidModel;
            p.feedsAdapter = null;
            p.crRequestConfig = mAdConfig;
            p.onCRRemoveListener = new OnCRRemoveListener() {

                @Override
                public void onRemoveAD(int adItemPosition) {
                    // Removing the key and notifying the adapter drops this ad slot from the list
                    // when it is next laid out.
                    mInsertDataMap.remove(adItemPosition);
                    notifyDataSetChanged();
                }
            };
            p.imageWidth = TopicItemCRManager.getImageWidth(mContext);
            p.mSmallImageWidth = TopicItemCRManager.getSmallImageWidth(mContext);
            p.mSmallImageHeight = TopicItemCRManager.getSmallImageHeigh(mContext);
            p.iconWH = TopicItemCRManager.getIconWH(mContext);
            p.showSubContent = true;
            // A convertView that is already a FeedsRectItemView is reused and refilled by setData;
            // anything else, such as a placeholder, is replaced with a new one.
            if (convertView instanceof com.quavolix.crsdk.view.FeedsRectItemView) {
                view = convertView;
            } else {
                view = new com.quavolix.crsdk.view.FeedsRectItemView(mContext, R.layout.ad_feeds_rect_item);
            }
            ((com.quavolix.crsdk.view.FeedsRectItemView) view).setData(p);
        } else {
            view = new View(mContext);
        }
        return view;
    }
}
