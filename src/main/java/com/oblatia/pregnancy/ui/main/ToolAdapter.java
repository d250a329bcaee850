/*
 * Fills the tool list rows: category items from a ToolDO come first, then local items, in one flat
 * position range. getCount adds the two list sizes, and getView splits a position the same way, so
 * row N shows a category while N is below the category count and a local item after that. Row
 * views are recycled through a Holder kept in each view's tag. Category rows load their icon from
 * a URL, while local rows use a drawable resource id.
 */
package com.oblatia.pregnancy.ui.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.yunqi.R;
import com.oblatia.pregnancy.data.ToolDO;
import com.oblatia.pregnancy.data.ToolForCateDO;
import com.oblatia.pregnancy.data.ToolForLocalDO;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.List;

public class ToolAdapter extends BaseAdapter{
	
	Context context;
	/**
	 * Category rows take positions 0 to size-1, and local rows follow them.
	 */
	List<ToolForCateDO> cateItems;
	List<ToolForLocalDO> localItems;
	public ToolAdapter(Context context){
		this.context = context;
	}
	/**
	 * Replaces both lists from the ToolDO; callers must call notifyDataSetChanged afterwards for
	 * the list to redraw.
	 */
	public void setTools(ToolDO tdo) {
		this.cateItems = tdo.getCate();
		this.localItems = tdo.getLocal();
	}
	
	public void setCateItems(List<ToolForCateDO> cateItems){
		this.cateItems = cateItems;
	}
	
	@Override
	public int getCount() {
		// A null list counts as zero rows. For example, 3 categories and 2 local items give 5
		// rows, and no lists give 0.
		return (cateItems == null ? 0 : cateItems.size()) + (localItems != null ? localItems.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// A new row is inflated only when there is no recycled view; otherwise the Holder stored
		// in its tag is reused.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.tool_item, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		// Every visibility is set explicitly in both branches because a recycled Holder may carry
		// the state of a different row.
		if (cateItems != null && position < cateItems.size()) {
			// The top space shows only above the first category row, and the divider is hidden
			// under the last one, so it never touches the local rows.
			if(position == 0){
				holder.space.setVisibility(View.VISIBLE);
			}else{
				holder.space.setVisibility(View.GONE);
			}
			if(position == cateItems.size() - 1 ){
				holder.divider.setVisibility(View.GONE);
			}else{
				holder.divider.setVisibility(View.VISIBLE);
			}
			if(cateItems.get(position).getIs_new()){
				holder.newTip.setVisibility(View.VISIBLE);
			}else{
				holder.newTip.setVisibility(View.GONE);
			}
			holder.title.setText(cateItems.get(position).getTitle());
			ImageLoadParams params = new ImageLoadParams();
			params.placeholder = R.drawable.default_circle_bg;
			params.failureHolder = R.drawable.default_circle_bg;
			params.circular = true;
			// The icon is drawn circular, with the same default background used as placeholder and
			// failure image, and no callback.
			ImageLoader.getInstance().displayImage(context, holder.icon, cateItems.get(position).getIcon(),params, null);
		}else{
			if (cateItems != null) {
				// This converts to an index into localItems. For example, with 3 categories,
				// position 4 becomes 1 and shows the second local item without space or divider.
				position = position - cateItems.size();
			}
			// Only local offsets 0 and 1 are filled in.
			if(position == 0){
				holder.title.setText(localItems.get(0).getTitle());
				holder.icon.setImageResource(localItems.get(0).getImageResourceId());
				holder.space.setVisibility(View.VISIBLE);
				holder.divider.setVisibility(View.VISIBLE);
				holder.newTip.setVisibility(View.GONE);
			}else if(position == 1){
				holder.title.setText(localItems.get(1).getTitle());
				holder.icon.setImageResource(localItems.get(1).getImageResourceId());
				holder.space.setVisibility(View.GONE);
				holder.divider.setVisibility(View.GONE);
				holder.newTip.setVisibility(View.GONE);
			}
		}
		
		
		return convertView;
	}
	/**
	 * Holds a row's child views so that recycled rows skip repeated findViewById lookups.
	 */
	class Holder{
		public TextView title;
		public LoaderImageView icon;
		public TextView newTip;
		public ImageView space;
		public View divider;
		public Holder(View v){
			title = (TextView) v.findViewById(R.id.tvTitle);
			icon = (LoaderImageView) v.findViewById(R.id.ivIcon);
			newTip = (TextView) v.findViewById(R.id.tvNewTip);
			space = (ImageView) v.findViewById(R.id.v_space);
			divider = v.findViewById(R.id.shortdivider);
		}
	}

}
