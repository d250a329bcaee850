/*
 * Adapter over a list of country-code rows. A type-1 row shows only its letter tag. A type-2 row
 * shows the country name, its code prefixed with "+", and a divider unless the next row is a
 * header or the row is last. Because row views are recycled, every visual property that varies by
 * position is set explicitly on each call.
 */
package com.velmefen.seeyou.ui.activity.user.countrycode;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.oblatia.app.common.util.SDKUtils;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;

import java.util.List;

public class MyCountryCodeAdapter extends BaseAdapter {
	private Activity activity;
	/**
	 * The caller's list object is kept, not copied. Changes made to it by the controller or the
	 * activity appear after notifyDataSetChanged.
	 */
	public List<MyCountryCodeModel> models;

	public MyCountryCodeAdapter(Activity activity,
			List<MyCountryCodeModel> models) {
		super();
		this.activity = activity;
		this.models = models;
	}

	@Override
	public int getCount() {
		return models.size();
	}

	@Override
	public Object getItem(int position) {
		return models.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = ViewFactory.from(activity).getLayoutInflater()
					.inflate(R.layout.layout_my_city, parent, false);
			holder.bindViews(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The top margin is set on every call, because a recycled view may still carry the first
		// row's margin.
		if (position == 0) {
			((LinearLayout.LayoutParams) holder.tagView.getLayoutParams()).topMargin = SDKUtils.getListTopMargin(activity);
			holder.tagView.requestLayout();
		} else {
			((LinearLayout.LayoutParams) holder.tagView.getLayoutParams()).topMargin = 0;
			holder.tagView.requestLayout();
		}
		MyCountryCodeModel model = models.get(position);
		if (model.country_code_type == 1) {
			holder.tagView.setText(model.country_code_zh_name);
			holder.rootView.setVisibility(View.GONE);
			holder.tagView.setVisibility(View.VISIBLE);
			holder.dividerView.setVisibility(View.GONE);
			holder.codeView.setVisibility(View.GONE);
		} else {
			holder.codeView.setVisibility(View.VISIBLE);
			holder.rootView.setVisibility(View.VISIBLE);
			holder.tagView.setVisibility(View.GONE);
			holder.titleView.setText(model.country_code_zh_name);
			holder.codeView.setText("+" + model.country_code);
			// Reading the next row throws on the last position. The catch then makes the divider
			// visible, and the last-row check below hides it again.
			try {
				MyCountryCodeModel model2 = models.get(position + 1);
				if (model2.country_code_type == 1) {
					holder.dividerView.setVisibility(View.GONE);
				} else {
					holder.dividerView.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
				holder.dividerView.setVisibility(View.VISIBLE);
			}

			// Only the last row gets the bottom-edge drawable. Other rows get back the background
			// captured in bindViews, undoing any earlier use of this view as the last row.
			if (position == models.size() - 1) {
				SkinManager.getInstance().setDrawable(holder.rootView, R.drawable.apk_all_spread_kuang_bottom_selector);
				holder.dividerView.setVisibility(View.GONE);
			} else {
				holder.rootView.setBackgroundDrawable(holder.rootBackground);
			}
		}

		return convertView;
	}

	public class ViewHolder {
		private RelativeLayout rootView;
		private TextView codeView;
		private TextView tagView;
		private TextView titleView;
		private View dividerView;
		private Drawable rootBackground;

		public void bindViews(View view) {
			rootView = (RelativeLayout) view.findViewById(R.id.rl_city);
			// The original background is captured once per inflated view so it can be restored
			// after recycling.
			rootBackground = rootView.getBackground();
			codeView = (TextView) view.findViewById(R.id.tv_city_code);
			tagView = (TextView) view.findViewById(R.id.tv_city_tag);
			titleView = (TextView) view.findViewById(R.id.tv_city_title);
			dividerView = view.findViewById(R.id.line2);
		}
	}

}
