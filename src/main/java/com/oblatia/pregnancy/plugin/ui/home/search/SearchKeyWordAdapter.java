/*
 * Lists plain keyword strings in item_globalsearch_faq rows. Recycled rows are reused through a
 * ViewHolder stored in the view tag, and the divider under the last row is hidden.
 */
package com.oblatia.pregnancy.plugin.ui.home.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.pregnancy.plugin.R;

import java.util.ArrayList;
import java.util.List;

public class SearchKeyWordAdapter extends BaseAdapter {

	private List<String> keywords = new ArrayList<String>();
	private Context context;


	public SearchKeyWordAdapter(Context context, List<String> keywords) {
		this.context = context;
		// Keeps the caller's list itself, so later changes to it show after notifyDataSetChanged;
		// the initial empty list is replaced.
		this.keywords = keywords;

	}

	@Override
	public int getCount() {
		return keywords.size();
	}

	@Override
	public Object getItem(int position) {
		return keywords.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}



	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// A recycled view always carries the ViewHolder set when it was first inflated.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_globalsearch_faq, null);
			holder.bindViews(convertView);
			convertView.setTag(holder);
		}
		// Example: with 5 keywords only position 4 hides its divider; every other row is set back
		// to visible, since recycled rows may arrive hidden.
		if (position == keywords.size() - 1) {
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}
		holder.titleView.setText(keywords.get(position));
		return convertView;
	}

	class ViewHolder {

		private TextView titleView;// 标题
		private View divider;

		private void bindViews(View view) {
			titleView = (TextView) view.findViewById(R.id.tv_title);
			divider = view.findViewById(R.id.divider);
		}
	}



}
