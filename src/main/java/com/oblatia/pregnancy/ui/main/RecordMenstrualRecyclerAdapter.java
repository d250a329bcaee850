/*
 * Backs the record list with a header row, one row per record in menstrualTimes and a footer
 * holding an add button, so an adapter position equals the list index plus 1. addItem, removeItem
 * and moveItem edit the list the activity shares, re-sort it where needed, ask the controller to
 * recompute ovulate pager numbers over the whole list, and then notify the RecyclerView. Clicks,
 * long clicks and the add button are forwarded to the listener given to setItemListener.
 */
package com.oblatia.pregnancy.ui.main;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velmefen.yunqi.R;
import com.oblatia.pregnancy.controller.main.RecordMenstrualController;
import com.oblatia.pregnancy.data.MenstrualTimeDO;
import com.oblatia.pregnancy.utils.DateUtils;

import java.util.Collections;
import java.util.List;

/**
 * 记录月经 adapter
 */
public class RecordMenstrualRecyclerAdapter extends RecyclerView.Adapter<RecordMenstrualRecyclerAdapter.ViewHolder> {

	/**
	 * View types: the header sits at position 0, the footer after the last record, and the records
	 * in between.
	 */
	public static final int TYPE_HEAD = 0;
	public static final int TYPE_FOOT = 1;
	public static final int TYPE_ITEM = 2;

	Context context;
	/**
	 * The same list object the activity holds, not a copy.
	 */
	List<MenstrualTimeDO> menstrualTimes;
	RecordMenstrualController controller;
	/**
	 * May be null; each click handler checks for that before calling it.
	 */
	RecyclerViewItemLongClickListener itemListener;

	public RecordMenstrualRecyclerAdapter(Context context, List<MenstrualTimeDO> menstrualTimes, RecordMenstrualController controller) {
		this.context = context;
		this.menstrualTimes = menstrualTimes;
		this.controller = controller;
	}

	public void setItemListener(RecyclerViewItemLongClickListener itemListener) {
		this.itemListener = itemListener;
	}

	/**
	 * The index is found before removal because it is needed afterwards for the header-offset
	 * notification.
	 */
	public void removeItem(MenstrualTimeDO menstrualTime) {
		int position = menstrualTimes.indexOf(menstrualTime);
		menstrualTimes.remove(menstrualTime);
		controller.calculateOvulatePagerNums(menstrualTimes);
		// The range starts at 1 to skip the header; all rows are refreshed because the
		// recalculation can change the number shown on every row.
		notifyItemRangeChanged(1, menstrualTimes.size());
		notifyItemRemoved(position + 1);
		notifyDataSetChanged();
	}

	public void moveItem(MenstrualTimeDO menstrualTime) {
		// The index before and after sorting gives the old and new row; a record moving from index
		// 0 to index 2 is reported as a move from row 1 to row 3.
		int lastPosition = menstrualTimes.indexOf(menstrualTime);
		Collections.sort(menstrualTimes);
		int currentPosition = menstrualTimes.indexOf(menstrualTime);
		controller.calculateOvulatePagerNums(menstrualTimes);
		if (currentPosition != lastPosition) {
			notifyItemRangeChanged(1, menstrualTimes.size());
			notifyItemMoved(lastPosition + 1, currentPosition + 1);
		} else {
			notifyDataSetChanged();
		}
	}

	public void addItem(MenstrualTimeDO menstrualTime) {
		menstrualTimes.add(menstrualTime);
		// Sorting puts the new record in order, so its index is looked up afterwards rather than
		// taken as the last position.
		Collections.sort(menstrualTimes);
		int position = menstrualTimes.indexOf(menstrualTime);
		controller.calculateOvulatePagerNums(menstrualTimes);
		notifyItemRangeChanged(1, menstrualTimes.size());
		notifyItemInserted(position + 1);
	}

	/**
	 * Provide a reference to the views for each data item
	 * Complex data items may need more than one view per item, and
	 * you provide access to all the views for a data item in a view holder
	 */
	class ViewHolder extends RecyclerView.ViewHolder {
		/**
		 * Only the fields for the holder's own view type are set; the rest stay null.
		 */
		public TextView dateText, ovulateNumText;
		public View divider, itemView;
		public Button addButton;
		int viewType;

		public ViewHolder(View v,int viewType) {
			super(v);
			itemView = v;
			this.viewType = viewType;
			if(viewType == TYPE_ITEM){
				dateText = (TextView) v.findViewById(R.id.tv_date);
				divider = v.findViewById(R.id.diver);
				ovulateNumText = (TextView) v.findViewById(R.id.tv_ovulatePagerImage_num);
			}else if(viewType == TYPE_FOOT){
				addButton = (Button) v.findViewById(R.id.btn_add);
			}
		}
	}

	// Create new views (invoked by the layout manager)
	@Override
	public RecordMenstrualRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
																		int viewType) {
		// create a new view
		View v;
		if (viewType == TYPE_HEAD) {
			v = LayoutInflater.from(context)
					.inflate(R.layout.record_menstrual_head, parent, false);
		} else if (viewType == TYPE_ITEM) {
			v = LayoutInflater.from(context)
					.inflate(R.layout.record_menstrual_item, parent, false);
		} else {
			v = LayoutInflater.from(context)
					.inflate(R.layout.record_menstrual_foot, parent, false);
		}
		ViewHolder vh = new ViewHolder(v,viewType);
		return vh;
	}


	@Override
	public int getItemViewType(int position) {
		int type = 0;
		// For example, with three records: position 0 is the header, positions 1 to 3 are records,
		// and position 4 is the footer.
		if (position == 0) {
			type = TYPE_HEAD;
		} else if (menstrualTimes != null && position < menstrualTimes.size() + 1) {
			type = TYPE_ITEM;
		} else {
			type = TYPE_FOOT;
		}
		return type;
	}

	// Replace the contents of a view (invoked by the layout manager)
	@Override
	public void onBindViewHolder(RecordMenstrualRecyclerAdapter.ViewHolder holder, final int position) {
		if(holder.viewType == TYPE_ITEM){
			// The header offset is subtracted here to reach the record.
			final MenstrualTimeDO menstrualTime = menstrualTimes.get(position - 1);
			// The tag carries the record, so the click handlers read the record bound to this
			// view.
			holder.itemView.setTag(menstrualTime);
			holder.dateText.setText(DateUtils.formatMillis(menstrualTime.getStartTime()));
			holder.ovulateNumText.setText(String.valueOf(menstrualTime.getOvulatePagerNum()));
			// A position equal to the list size is the last record, whose divider is hidden.
			if(position == menstrualTimes.size()){
				holder.divider.setVisibility(View.GONE);
			}else{
				holder.divider.setVisibility(View.VISIBLE);
			}
			holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if(itemListener!=null){
						MenstrualTimeDO menstrualTimeDO = (MenstrualTimeDO)v.getTag();
						// The index is looked up from the tagged record at click time.
						int position = menstrualTimes.indexOf(menstrualTimeDO);
						itemListener.onItemLongClick(v,menstrualTimeDO,position);
					}
					return true;
				}
			});
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(itemListener!=null){
						itemListener.onItemClick(v, (MenstrualTimeDO)v.getTag(), position - 1);
					}
				}
			});
		}else if(holder.viewType == TYPE_FOOT){
			holder.addButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(itemListener!=null)itemListener.onAddClick();
				}
			});
		}
	}

	// Return the size of your dataset (invoked by the layout manager)
	@Override
	public int getItemCount() {
		// There are always two extra rows for the header and footer, even when the list is null or
		// empty.
		return menstrualTimes == null ? 2 : menstrualTimes.size() + 2;
	}

	public static interface RecyclerViewItemLongClickListener {
		void onItemLongClick(View v, MenstrualTimeDO doUpdate, int position);

		void onItemClick(View v, MenstrualTimeDO doUpdate, int position);

		void onAddClick();
	}
}
