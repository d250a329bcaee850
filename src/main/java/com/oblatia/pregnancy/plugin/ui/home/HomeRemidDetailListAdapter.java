/*
 * Supplies the sections of a reminder detail list. Each RemindDetialDO shows an optional title and
 * then one of two bodies. If content is present, it is shown as HTML with bold tags recoloured. If
 * content is null, a nested MeasuredListView is filled from its content_arr by
 * HomeRemidDetailChilderListAdapter. Views are recycled through a ViewHolder kept in each view's
 * tag.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.framework.ui.views.SearchStickHeader.MeasuredListView;
import com.oblatia.pregnancy.data.RemindDetialDO;
import com.oblatia.pregnancy.plugin.R;

import java.util.List;

public class HomeRemidDetailListAdapter extends BaseAdapter {

	private Context context;
	private List<RemindDetialDO> data;

	public HomeRemidDetailListAdapter(Context context,
			List<RemindDetialDO> data) {
		this.context = context;
		this.data = data;
		LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return getRemindDetail(position);
	}

	public RemindDetialDO getRemindDetail(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final RemindDetialDO remindDetailDO = getRemindDetail(position);

		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.layout_home_remind_detial_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Visibility is set in both branches because a recycled view may still show the previous
		// row's state. An empty or null title hides the title view.
		if (TextUtils.isEmpty(remindDetailDO.getTitle())) {
			holder.titleView.setVisibility(View.GONE);
		} else {
			holder.titleView.setVisibility(View.VISIBLE);
			holder.titleView.setText(remindDetailDO.getTitle());
		}

		// Only a null content switches to the nested list; an empty string still takes the HTML
		// path. A new child adapter is built on every bind.
		if (remindDetailDO.getContent() != null) {
			String content = remindDetailDO.getContent();
			content = convertBoldTags(content);
			holder.contentView.setText(Html.fromHtml(content));

			holder.subListView.setVisibility(View.GONE);
			holder.contentView.setVisibility(View.VISIBLE);
		} else {
			holder.contentView.setVisibility(View.GONE);
			holder.subListView.setVisibility(View.VISIBLE);
			HomeRemidDetailChilderListAdapter adapter = new HomeRemidDetailChilderListAdapter(context, remindDetailDO.getContent_arr());
			holder.subListView.setAdapter(adapter);
		}
		return convertView;
	}

	// Shows bold markup as pink font markup
	private String convertBoldTags(String src) {
		// The input is returned unchanged unless an opening bold tag is present. Otherwise every
		// opening and closing tag is replaced, so '<b>Due</b> soon' becomes '<font
		// color='#ff7aa2'>Due</font> soon'. A lone closing tag with no opening tag stays as it is.
		if (src == null || !src.contains("<b>")) {
			return src;
		}

		String dest = src.replace("<b>", "<font color='#ff7aa2'>");
		dest = dest.replace("</b>", "</font>");
		return dest;
	}

	class ViewHolder {
		private TextView contentView;
		private TextView titleView;
		private MeasuredListView subListView;

		public ViewHolder(View view) {
			titleView = (TextView) view.findViewById(R.id.title);
			contentView = (TextView) view.findViewById(R.id.content);
			subListView = (MeasuredListView) view.findViewById(R.id.secondeListView);
		}
	}
}
