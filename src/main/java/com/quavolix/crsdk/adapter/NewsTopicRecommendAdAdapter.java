/*
 * Supplies the inserted-row view for an AdListBaseAdapter subclass. It reuses the recycled view
 * only when it is already a NewsTopicRecommendAdView and otherwise builds a new one. It binds the
 * item at that index only when it is a CRModel, so any other item type leaves the view as it was.
 */
package com.quavolix.crsdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.view.NewsTopicRecommendAdView;

public class NewsTopicRecommendAdAdapter extends AdListBaseAdapter {

	public NewsTopicRecommendAdAdapter(Context ctx, AbsListView viewGroup, BaseAdapter adapter) {
		super(ctx, viewGroup, adapter);
	}

	@Override
	protected View getInsertView(int index, View convertView, ViewGroup parent) {
		NewsTopicRecommendAdView adView;
		if (null != convertView && convertView instanceof NewsTopicRecommendAdView) {
			adView = (NewsTopicRecommendAdView) convertView;
		} else {
			adView = new NewsTopicRecommendAdView(mContext);
		}
		Object object = getItem(index);
		if (object instanceof CRModel) {
			adView.setData((CRModel) object);
		}
		return adView;
	}
}
