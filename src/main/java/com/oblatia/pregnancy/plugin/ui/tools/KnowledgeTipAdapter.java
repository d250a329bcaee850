/*
 * Binds a list of knowledge tips to rows showing a thumbnail, a title and an introduction.
 * Recycled rows are reused through a ViewHolder stored in each row's tag. getView resets every row
 * field from the tip at that position, loads the thumbnail through the shared ImageLoader, and
 * sets divider visibility by row position.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.pregnancy.data.KnowledgeTipDO;
import com.oblatia.pregnancy.plugin.R;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.List;

public class KnowledgeTipAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Kept as passed, not copied. getCount treats null as empty, but getItemAt and getView index
	 * the list directly and need it non-null.
	 */
	private List<KnowledgeTipDO> items;

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	public KnowledgeTipAdapter(Context context, List<KnowledgeTipDO> items) {
		this.context = context;
		this.items = items;
		
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public KnowledgeTipDO getItemAt(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id only matches a tip while the list order stays
		// unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		KnowledgeTipDO knowledgeTipDO = items.get(position);
		ViewHolder cache;
		View view = convertView;
		if (view == null) {
			// Inflated without a parent, so the root layout params from the XML are not applied.
			view = LayoutInflater.from(context).inflate(
					R.layout.knowledge_tip_item, null);
			cache = new ViewHolder(view);
			view.setTag(cache);
		} else {
			cache = (ViewHolder) view.getTag();
		}
		// Views are recycled, so every field must be reset here. Thumbnail, title and intro are
		// cleared when empty, so a recycled row never shows the old image or text.
		cache.icon.setScaleType(ImageView.ScaleType.CENTER);
		cache.icon.setImageDrawable(null);
		if(!TextUtils.isEmpty(knowledgeTipDO.getThumbnails())){
			ImageLoadParams imageLoadParams = new ImageLoadParams();
			imageLoadParams.placeholder = R.color.bg_default_loading;
			imageLoadParams.errorholder = R.color.bg_default_loading;
			// The thumbnail is requested as a 60dp square converted to pixels, with the loading
			// colour used as both placeholder and error image.
			imageLoadParams.width = imageLoadParams.height = DeviceUtils.dip2px(context,60.0F); 
			ImageLoader.getInstance().displayImage(context, cache.icon, knowledgeTipDO.getThumbnails(), imageLoadParams,null);
		}		
		if(!TextUtils.isEmpty(knowledgeTipDO.getTitle())){
			// Tips already opened get the black_b colour and others get black_a, so a recycled row
			// never keeps the previous colour.
			if(knowledgeTipDO.getIsClicked()){
				cache.titleView.setTextColor(context.getResources().getColor(R.color.black_b));
			} else {
				cache.titleView.setTextColor(context.getResources().getColor(R.color.black_a));
			}
			// Title and introduction are parsed as HTML, so any markup in them is rendered instead
			// of shown as text.
			cache.titleView.setText(Html.fromHtml(knowledgeTipDO.getTitle()));
		} else {
			cache.titleView.setText("");
		}
			
		
		if(!TextUtils.isEmpty(knowledgeTipDO.getIntroduction())){
			cache.contentView.setText(Html.fromHtml(knowledgeTipDO.getIntroduction()));
		} else {
			cache.contentView.setText("");
		}
		// tipLine and bottomLine are hidden in every branch, and only shortLine varies: it shows
		// on every row but the last. With three items, rows 0 and 1 show it and row 2 does not. A
		// single item takes the first branch and shows it.
		if(position == 0){
			cache.tipLine.setVisibility(View.GONE);
			cache.bottomLine.setVisibility(View.GONE);
			cache.shortLine.setVisibility(View.VISIBLE);
		}else if (position == items.size()-1) {
			cache.tipLine.setVisibility(View.GONE);
			cache.bottomLine.setVisibility(View.GONE);
			cache.shortLine.setVisibility(View.GONE);
		}else{
			cache.tipLine.setVisibility(View.GONE);
			cache.bottomLine.setVisibility(View.GONE);
			cache.shortLine.setVisibility(View.VISIBLE);
		}
		return view;
	}

	/**
	 * Keeps the row's views after one findViewById pass, so rebinding a recycled row skips the
	 * lookups.
	 */
	class ViewHolder {
		private View tipLine;
		private View shortLine;
		private View bottomLine;
		private LoaderImageView icon;
		private TextView titleView;
		private TextView contentView;

		public ViewHolder(View view) {
			tipLine = view.findViewById(R.id.vLineTip);
			shortLine = view.findViewById(R.id.vShortLine);
			bottomLine = view.findViewById(R.id.vBottomLine);
			icon = (LoaderImageView) view.findViewById(R.id.ivicon);
			titleView = (TextView) view.findViewById(R.id.tvtitle);
			contentView = (TextView) view.findViewById(R.id.tvcontent);
		}
	}

}
