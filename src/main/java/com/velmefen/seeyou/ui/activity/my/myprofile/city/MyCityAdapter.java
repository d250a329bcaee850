/*
 * Binds rows for the city list. Each item is either a group header, shown as tag text, or a city,
 * shown as a row with a divider. Item views are recycled through a ViewHolder stored as the view's
 * tag. The adapter keeps the list reference it is given, so callers refill that list and call
 * notifyDataSetChanged.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile.city;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;

import java.util.List;

/**
 * 城市列表适配器
 */
public class MyCityAdapter extends BaseAdapter {
	private Activity activity;
	public List<MyCityModel> cities;
	

	public class ViewHolder {
		private RelativeLayout cityLayout;
		private TextView tagView;
		private View dividerView;
		private TextView titleView;

		public void bindViews(View view) {
			cityLayout = (RelativeLayout) view.findViewById(R.id.rl_city);
			tagView = (TextView) view.findViewById(R.id.tv_city_tag);
			titleView = (TextView) view.findViewById(R.id.tv_city_title);
			dividerView = view.findViewById(R.id.line2);
		}
	}

	public MyCityAdapter(Activity activity, List<MyCityModel> models) {
		this.activity = activity;
		this.cities = models;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates a view only when none is offered for reuse, and caches its child lookups in the
		// tag; a reused view gets its holder back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = ViewFactory.from(activity).getLayoutInflater().inflate(R.layout.layout_my_city, parent, false);
			holder.bindViews(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyCityModel model = cities.get(position);
		if (position == 0) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.tagView.getLayoutParams();
			if (model.getCity_type() == MyCityController.TYPE_HEADER) {
			}
			holder.tagView.requestLayout();
		} else {
			// Every row except the first has the tag's top margin set to zero; the first row keeps
			// the margin from the layout.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.tagView.getLayoutParams();
			params.topMargin = 0;
			holder.tagView.requestLayout();
		}

		// Header rows show only the tag text, and the "#" key is shown as the hot-cities caption.
		// City rows show only the city layout.
		if (model.getCity_type() == MyCityController.TYPE_HEADER) {
			// tag
			if (model.getCity_zh_name().equals("#")) {
				holder.tagView.setText("热门城市");
			} else {
				holder.tagView.setText(model.getCity_zh_name());
			}
			holder.cityLayout.setVisibility(View.GONE);
			holder.tagView.setVisibility(View.VISIBLE);
			holder.dividerView.setVisibility(View.GONE);
			SkinManager.getInstance().setDrawableBackground(holder.cityLayout, R.drawable.apk_all_white_selector);
		} else {// city
			holder.cityLayout.setVisibility(View.VISIBLE);
			SkinManager.getInstance().setDrawableBackground(holder.cityLayout, R.drawable.apk_all_white_selector);
			holder.tagView.setVisibility(View.GONE);
			holder.titleView.setText(model.getCity_zh_name());
			// Hides the divider when the next row is a header. On the last row get(position + 1)
			// throws, the catch shows the divider, and the check below then hides it and gives the
			// row the bottom-edge background.
			try {
				if(cities.get(position+1).getCity_type() == MyCityController.TYPE_HEADER){
					holder.dividerView.setVisibility(View.GONE);
				}else{
					holder.dividerView.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
				holder.dividerView.setVisibility(View.VISIBLE);
			}
			if(position == cities.size()-1){
				SkinManager.getInstance().setDrawableBackground(holder.cityLayout, R.drawable.apk_all_spread_kuang_bottom_selector);
				holder.dividerView.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

}
