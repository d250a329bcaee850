/*
 * List adapter over a list of city rows that it reads on each call, so changes made by its owner
 * show up after notifyDataSetChanged. Type 1 rows render as section headers and all other rows as
 * city entries. Each recycled row keeps its child views in a ViewHolder, and every call resets
 * margins, visibility and background, so reused rows carry no state from earlier positions.
 */
package com.oblatia.pregnancy.ui.my.myprofile;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.yunqi.R;
import com.oblatia.pregnancy.data.MyCityDO;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.List;

public class MyCityAdapter extends BaseAdapter {

	private List<MyCityDO> cities;
	private Activity activity;

	public MyCityAdapter(Activity activity, List<MyCityDO> cities) {
		super();
		this.activity = activity;
		// The list is kept by reference, and the adapter never changes it.
		this.cities = cities;
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Item ids are just positions, so ids change whenever the list is refilled.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// The holder is created once per new row and stored as a tag, so recycled rows skip
			// the findViewById calls.
			convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_my_city, parent, false);
			holder.bindViews(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyCityDO dongtai = cities.get(position);
		// Only the first row gets a top margin, 3dp for a header and 5dp for a city. Other rows
		// reset it to 0, because a recycled first row would otherwise keep its margin.
		if (position == 0) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.cityTagView.getLayoutParams();
			if (dongtai.getCity_type() == 1) {
				lp.topMargin = DeviceUtils.dip2px(activity.getApplicationContext(), 3.0F);
			} else {
				lp.topMargin = DeviceUtils.dip2px(activity.getApplicationContext(), 5.0F);
			}
			holder.cityTagView.requestLayout();
		} else {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.cityTagView.getLayoutParams();
			lp.topMargin = 0;
			holder.cityTagView.requestLayout();
		}

		if (dongtai.getCity_type() == 1) {
			// A header named "#" shows a fixed label instead of its name; every other header shows
			// its own name.
			if (dongtai.getCity_zh_name().equals("#")) {
				holder.cityTagView.setText("热门城市");
			} else {
				holder.cityTagView.setText(dongtai.getCity_zh_name());
			}
			holder.cityLayout.setVisibility(View.GONE);
			holder.cityTagView.setVisibility(View.VISIBLE);
			holder.lineView.setVisibility(View.GONE);
		} else {
			holder.cityLayout.setVisibility(View.VISIBLE);
			holder.cityTagView.setVisibility(View.GONE);
			holder.cityTitleView.setText(dongtai.getCity_zh_name());
			try {
				// The divider is hidden when the next row is a header; for the last row get throws
				// IndexOutOfBoundsException, and the catch shows the divider.
				MyCityDO nextcity = cities.get(position + 1);
				if (nextcity.getCity_type() == 1) {
					holder.lineView.setVisibility(View.GONE);
				} else {
					holder.lineView.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
				holder.lineView.setVisibility(View.VISIBLE);
			}
			// The last row overrides the result above: its divider is hidden again and it gets a
			// fixed selector background.
			if (position == cities.size() - 1) {
				holder.cityLayout.setBackgroundResource(R.drawable.apk_all_white_selector);
				holder.lineView.setVisibility(View.GONE);
			} else {
				// Restores the background saved in bindViews, because this view may have been the
				// last row before it was recycled.
				holder.cityLayout.setBackgroundDrawable(holder.defaultBackground);
			}
		}

		return convertView;
	}

	private class ViewHolder {
		private RelativeLayout cityLayout;
		private TextView cityTagView;
		private TextView cityTitleView;
		private View lineView;
		private Drawable defaultBackground;

		private void bindViews(View convertView) {
			cityLayout = (RelativeLayout) convertView.findViewById(R.id.rl_city);
			// Saves the row's original background before any row changes it, so it can be restored
			// later.
			defaultBackground = cityLayout.getBackground();
			cityTagView = (TextView) convertView.findViewById(R.id.tv_city_tag);
			cityTitleView = (TextView) convertView.findViewById(R.id.tv_city_title);
			lineView = convertView.findViewById(R.id.line2);
		}
	}
}
