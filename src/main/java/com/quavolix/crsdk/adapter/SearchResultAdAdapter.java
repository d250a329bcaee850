/*
 * Supplies the inserted-row view for an AdListBaseAdapter subclass, reusing a SearchResultAdView
 * when possible. A CRModel item is bound with a remove callback and a flag for the final row.
 */
package com.quavolix.crsdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.view.SearchResultAdView;

public class SearchResultAdAdapter extends AdListBaseAdapter {

	public SearchResultAdAdapter(Context ctx, AbsListView viewGroup, BaseAdapter adapter) {
		super(ctx, viewGroup, adapter);
	}

	@Override
	protected View getInsertView(int index, View convertView, ViewGroup parent) {
		SearchResultAdView adView;
		if (null != convertView && convertView instanceof SearchResultAdView) {
			adView = (SearchResultAdView) convertView;
		} else {
			adView = new SearchResultAdView(mContext);
		}
		Object object = getItem(index);
		if (object instanceof CRModel) {
			// The flag is true only when this index is the last position of the whole adapter, so
			// it compares against getCount() minus one.
			adView.setData((CRModel) object, index == getCount() - 1,new OnCRRemoveListener() {
				
				@Override
				public void onRemoveAD(int head) {
					// Removes the entry keyed by head and notifies, so positions and the count are
					// recomputed without it.
					mInsertDataMap.remove(head);
					notifyDataSetChanged();
				}
			});
		}
		return adView;
	}
}
