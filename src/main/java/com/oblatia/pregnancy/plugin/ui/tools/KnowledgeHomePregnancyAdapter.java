/*
 * A RecyclerView adapter for category cards. Each card shows the category icon and name, a "more"
 * link, a pin-to-top button and a nested list of top tips with thumbnails. It reorders the list it
 * shares with the activity when a card is pinned, then casts its context to
 * KnowledgeHomePregnancyActivity to scroll, so that activity must be the context. Tapping a tip
 * builds a TipsDetailDO and opens the detail screen. Tapping the more link or the pin button also
 * sends click analytics.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.views.ListViewEx;
import com.oblatia.pregnancy.data.KnowledgePregnancyDO;
import com.oblatia.pregnancy.data.KnowledgeTipDO;
import com.oblatia.pregnancy.data.TipsDetailDO;
import com.oblatia.pregnancy.plugin.R;
import com.oblatia.pregnancy.home.base.PregnancyHomeApp;
import com.oblatia.pregnancy.tools.outside.PregnancyToolDock;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.HashMap;
import java.util.List;

public class KnowledgeHomePregnancyAdapter extends RecyclerView.Adapter{
	
	Context context;
	List<KnowledgePregnancyDO> items;
	
	public KnowledgeHomePregnancyAdapter(Context context, List<KnowledgePregnancyDO> items){
		this.context = context;
		this.items = items;
	}
	
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}
	
	public ViewHolder createHolder(ViewGroup parent, int viewType){
		// Inflated with a null root and attachToRoot false, so the row gets no layout params from
		// the RecyclerView at inflation.
		View view = LayoutInflater.from(context).inflate(R.layout.item_knowledge_home, null, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		bindHolder((ViewHolder) holder, position);
	}
	
	/**
	 * The click listeners below capture position as it was at bind time, so any later move of a
	 * card has to rebind the affected rows to refresh it.
	 */
	public void bindHolder(ViewHolder holder, final int position){
		final KnowledgePregnancyDO knowledge = items.get(position);
        ImageLoadParams imageParams = new ImageLoadParams();
		imageParams.placeholderDrawable = R.drawable.default_loading;
		imageParams.failureDrawable = R.drawable.default_loading;
		imageParams.retryDrawable = R.drawable.default_loading;
		// The icon is requested as an 18 dp square, converted to pixels for the current device.
		imageParams.imageWidth = imageParams.imageHeight = DeviceUtils.dip2px(context, 18.0F);
		ImageLoader.getInstance().displayImage(context, holder.cover, knowledge.getIcon2(), imageParams, null);
		holder.typeText.setText(knowledge.getName());
		// The "more" label is a format string filled with the category name.
		holder.moreText.setText(context.getString(R.string.show_more_knowledge, knowledge.getName()));
		holder.moreText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the tips-by-week screen for this category's id and name, with the fixed
				// arguments 1 and null.
				Intent intent = PregnancyToolDock.enterToolActivity.getKnowledgeTipsByWeekIntent(context, String.valueOf(knowledge.getId()), knowledge.getName(), 1, null);
				context.startActivity(intent);
				HashMap<String, String> paramsStringMap = new HashMap<String, String>();
				paramsStringMap.put("type", knowledge.getName());
				AnalysisClickAgent.onEvent(PregnancyHomeApp.getContext(), "zsk-xzfl", paramsStringMap);
			}
		});
		holder.topButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Example with a tap on position 3: the card is removed and reinserted at 0, so
				// cards 0 to 2 shift to 1 to 3. notifyItemRangeChanged(0, 4) rebinds those rows so
				// their captured positions and pin visibility update, notifyItemMoved(3, 0)
				// animates the move, and the list scrolls to item 2. A tap at position 0 does
				// nothing, and the button is invisible there anyway.
				if(position != 0){
					KnowledgePregnancyDO kpdo = items.get(position);
					items.remove(kpdo);
					items.add(0, kpdo);
					notifyItemRangeChanged(0, position+1);
					notifyItemMoved(position, 0);
					((KnowledgeHomePregnancyActivity)context).scrollToItem(position - 1);
					// Two events are sent: a pin event with no parameters, and the category event
					// carrying the name, which the more link also sends.
					AnalysisClickAgent.onEvent(PregnancyHomeApp.getContext(), "zsfl-zd");
					HashMap<String, String> paramsStringMap = new HashMap<String, String>();
					paramsStringMap.put("type", knowledge.getName());
					AnalysisClickAgent.onEvent(PregnancyHomeApp.getContext(), "zsk-xzfl", paramsStringMap);
				}
			}
		});
		// A new nested adapter is built over this card's top tips on every bind.
		final KnowledgeCateListViewAdapter adapter = new KnowledgeCateListViewAdapter(knowledge.getToptips());
		holder.tipsList.setAdapter(adapter);
		holder.tipsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
				// The tip is read from this card's nested adapter at the tapped row.
				KnowledgeTipDO item = (KnowledgeTipDO) adapter.getItem(itemPosition);
				TipsDetailDO tddo = new TipsDetailDO();
				tddo.setUrl(item.getUrl());
				tddo.setId(item.getId());
				tddo.setTitle(item.getTitle());
				tddo.setSummary(item.getIntroduction());
				tddo.setImage(item.getThumbnails());
				// The introduction is copied as the summary and the thumbnail as the image, then
				// the detail screen opens with a fixed label string.
				TipsDetailActivity.startWithTip(context, tddo, "孕期知识");
			}
		});
		// The first card hides the pin button but keeps its space (INVISIBLE) and shows the top
		// line. Other cards show the button and drop the line entirely (GONE).
		if(position == 0){
			holder.topButton.setVisibility(View.INVISIBLE);
			holder.topLine.setVisibility(View.VISIBLE);
		}else{
			holder.topButton.setVisibility(View.VISIBLE);
			holder.topLine.setVisibility(View.GONE);
		}
	}
	
	@Override
	public int getItemCount() {
		// Reads the activity's shared list on each call, so reorders and refills are reflected
		// without copying.
		return items.size();
	}
	
	/**
	 * A ListView adapter for the tips inside one card, recycling rows through a tagged
	 * ViewHolderList.
	 */
	class KnowledgeCateListViewAdapter extends BaseAdapter{
		
		private List<KnowledgeTipDO> tips;
		
		public KnowledgeCateListViewAdapter(List<KnowledgeTipDO> tips){
			this.tips = tips;
		}

		@Override
		public int getCount() {
			// The tips list must be non-null, since there is no check here.
			return tips.size();
		}

		@Override
		public Object getItem(int position) {
			return tips.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolderList viewHolder;
			// A recycled row carries its holder as the tag. A new row is inflated and tagged
			// before it is bound.
			if(convertView != null){
				viewHolder = (ViewHolderList)convertView.getTag();
			}else{
				viewHolder = new ViewHolderList();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_knowledge_cate, null);
				viewHolder.bindViews(convertView);
				convertView.setTag(viewHolder);
			}
			viewHolder.title.setText(tips.get(position).getTitle());
			viewHolder.content.setText(tips.get(position).getIntroduction());
	        ImageLoadParams imageParams = new ImageLoadParams();
			imageParams.placeholderDrawable = R.color.bg_default_loading;
			imageParams.failureDrawable = R.color.bg_default_loading;
			imageParams.retryDrawable = R.color.bg_default_loading;
			// Thumbnails are requested as 60 dp squares. The same color is used for the
			// placeholder, failure and retry images.
			imageParams.imageWidth = imageParams.imageHeight = DeviceUtils.dip2px(context, 60.0F);
			ImageLoader.getInstance().displayImage(context, viewHolder.icon, tips.get(position).getThumbnails(), imageParams, null);
			return convertView;
		}
		
		/**
		 * Holds the icon, title and introduction views of one tip row.
		 */
		class ViewHolderList {
	    	
	    	TextView title;
	    	TextView content;
	    	LoaderImageView icon;

	        public void bindViews(View layoutView) {
	        	icon = (LoaderImageView)layoutView.findViewById(R.id.ivicon);
	        	title = (TextView)layoutView.findViewById(R.id.tvtitle);
	        	content = (TextView)layoutView.findViewById(R.id.tvcontent);
	        }
	    }
	}

    /**
     * Looks up all six views of a card once, when the holder is created.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

    	LoaderImageView cover;
    	TextView typeText;
    	TextView moreText;
    	ImageButton topButton;
    	ListViewEx tipsList;
    	View topLine;
    	
		public ViewHolder(View view) {
			super(view);
			cover = (LoaderImageView)view.findViewById(R.id.ivtitle);
			typeText = (TextView)view.findViewById(R.id.type);
			moreText = (TextView)view.findViewById(R.id.tv_more);
			topButton = (ImageButton)view.findViewById(R.id.ib_top);
			tipsList = (ListViewEx)view.findViewById(R.id.lv_knowledge_cate);
			topLine = view.findViewById(R.id.v_top_line);
		}
    }
}
