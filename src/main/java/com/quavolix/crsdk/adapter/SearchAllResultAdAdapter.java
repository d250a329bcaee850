/*
 * Supplies the inserted-row view for an AdListBaseAdapter subclass, reusing a
 * SearchAllResultAdView when the recycled view is one. A CRModel item is bound together with a
 * remove callback.
 */
package com.quavolix.crsdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.view.SearchAllResultAdView;

/**
 * 全部结果页的广告
 */
public class SearchAllResultAdAdapter extends AdListBaseAdapter {

	public SearchAllResultAdAdapter(Context ctx, AbsListView viewGroup, BaseAdapter adapter) {
		super(ctx, viewGroup, adapter);
	}

	@Override
	protected View getInsertView(int index, View convertView, ViewGroup parent) {
		SearchAllResultAdView adView;
		if (null != convertView && convertView instanceof SearchAllResultAdView) {
			adView = (SearchAllResultAdView) convertView;
		} else {
			adView = new SearchAllResultAdView(mContext);
		}
		Object object = getItem(index);
		if (object instanceof CRModel) {
			adView.setData((CRModel) object,new OnCRRemoveListener() {

				@Override
				public void onRemoveAD(int head) {
					// Drops the entry keyed by the reported head from the inherited map and
					// notifies, so the list redraws without that ad.
					mInsertDataMap.remove(head);
					notifyDataSetChanged();
				}
			});
		}
		return adView;
	}
}
