/*
 * Supplies the inserted-row view for an AdListBaseAdapter subclass. It reuses a recycled
 * MineAdView when one is given, otherwise creates one, and binds the item at that index only when
 * it is a CRModel, so other items leave the view unbound.
 */
package com.quavolix.crsdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.view.MineAdView;

public class MineSectionAdAdapter extends AdListBaseAdapter {

	public MineSectionAdAdapter(Context ctx, AbsListView viewGroup, BaseAdapter adapter) {
		super(ctx, viewGroup, adapter);
	}

	@Override
	protected View getInsertView(int index, View convertView, ViewGroup parent) {
		MineAdView adView;
		if (null != convertView && convertView instanceof MineAdView) {
			adView = (MineAdView) convertView;
		} else {
			adView = new MineAdView(mContext);
		}
		Object object = getItem(index);
		if (object instanceof CRModel) {
			adView.setData((CRModel) object);
		}
		return adView;
	}
}
