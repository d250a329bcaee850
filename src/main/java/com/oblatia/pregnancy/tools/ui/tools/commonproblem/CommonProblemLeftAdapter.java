/*
 * Fills the left category column: each row shows a category name, an arrow and an icon, styled by
 * the category's bSelected flag. The fragment hands in its own cateList, so when it flips
 * bSelected on those objects and restyles visible rows itself, rows drawn later by getView show
 * the same state. setCategories swaps the list and redraws all rows.
 */
package com.oblatia.pregnancy.tools.ui.tools.commonproblem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.pregnancy.data.CommonProblemCateDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.List;

public class CommonProblemLeftAdapter extends BaseAdapter {
	
	private Context context;
	private List<CommonProblemCateDO> categories;
	private LayoutInflater inflater;
	/**
	 * 27dp square with a solid color placeholder and failure image, matching the fragment's own
	 * parameters so the icons it swaps in look the same.
	 */
	ImageLoadParams imageLoadParams;

	public CommonProblemLeftAdapter(Context context, List<CommonProblemCateDO> categories) {
		this.context = context;
		this.categories = categories;
		this.inflater = ViewFactory.from(context).getLayoutInflater();
		initImageParams();
	}

	private void initImageParams() {
		imageLoadParams = new ImageLoadParams();
		imageLoadParams.placeholderId = imageLoadParams.failureId = R.color.black_f;
		imageLoadParams.width = imageLoadParams.height = DeviceUtils.dip2px(context, 27.0F);
		
	}

	/**
	 * 设置列表分类
	 */
	public void setCategories(List<CommonProblemCateDO> categories) {
		this.categories = categories;
		notifyDataSetChanged();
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
		// Row ids are category ids, not positions.
		return categories.get(position).getId();
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = new ViewHolder();
		// A fresh row looks up its children once and stores them as the tag. A recycled row reuses
		// that holder, so findViewById runs only on inflation.
		if (convertView == null) { 
			convertView = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.common_problem_left_item, null); // 使用皮肤
			viewHolder.bindViews(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		CommonProblemCateDO category = categories.get(position);
		viewHolder.titleView.setText(category.getName());
		// Selected rows use red text, a visible arrow and getIcon. Other rows use black text,
		// getIcon_bg and an arrow that is invisible but still keeps its space.
		if (category.bSelected) {
			SkinManager.getInstance().setTextColor(viewHolder.titleView,R.color.red_b);
			viewHolder.arrowView.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(context, viewHolder.iconView, category.getIcon(), imageLoadParams, null);
		} else {
			SkinManager.getInstance().setTextColor(viewHolder.titleView,R.color.black_b);
			viewHolder.arrowView.setVisibility(View.INVISIBLE);
			ImageLoader.getInstance().displayImage(context, viewHolder.iconView, category.getIcon_bg(), imageLoadParams, null);
		}
		return convertView;
	}
	
	/** 封装左侧标题View、箭头和图标 */
	private class ViewHolder {
		public TextView titleView;
		public ImageView arrowView;
		public LoaderImageView iconView;
		
		/**
		 * 绑定View
		 */
		public void bindViews(View convertView) {
			titleView = (TextView) convertView.findViewById(R.id.item_circle_title);
			arrowView = (ImageView) convertView.findViewById(R.id.ivArrow);
			iconView = (LoaderImageView) convertView.findViewById(R.id.icon);
		}
	}
	
}
