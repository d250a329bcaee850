/*
 * Supplies one recycled text cell per category to a grid and marks the cell whose catid equals the
 * stored selection by forcing its pressed state. The caller sets the selected id and then notifies
 * the adapter so visible cells rebind. The list is kept by reference, so changes the caller makes
 * to it appear after a notify.
 */
package com.velmefen.seeyou.ui.activity.community.special_topic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.oblatia.framework.skin.ViewFactory;

import java.util.List;

public class SpecialCategoryAdapter extends BaseAdapter {
	private Context context;
	private List<SpecialCategoryModel> categories;
	/**
	 * Stays 0 until setSelectedCatId is called, so until then a category whose catid is 0 would be
	 * highlighted.
	 */
	private int selectedCatId;

	public SpecialCategoryAdapter(Context context, List<SpecialCategoryModel> categories) {
		this.context = context;
		this.categories = categories;
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public Object getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order rather than the category.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only new cells are inflated and bound; recycled cells reuse the holder kept in their
		// tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.item_search_tags, parent, false);
			holder.bindView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SpecialCategoryModel model = categories.get(position);
		holder.nameText.setText(model.name);
		// Both branches set the pressed state because a recycled cell may still carry the
		// highlight from the position it showed before.
		if (model.catid == selectedCatId) {
			holder.nameText.setPressed(true);
		} else {
			holder.nameText.setPressed(false);
		}
		return convertView;
	}

	public void setSelectedCatId(int selectedCatId) {
		this.selectedCatId = selectedCatId;
	}

	static class ViewHolder {
		public TextView nameText;

		public void bindView(View v) {
			nameText = (TextView) v.findViewById(R.id.tags_name);
		}
	}
}
