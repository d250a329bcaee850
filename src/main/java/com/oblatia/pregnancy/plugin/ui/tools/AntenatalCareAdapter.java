/*
 * Adapts antenatal check items into rows showing a name, time text, reminder date and a checkbox
 * for the marked state. The activity hands the list over by reference through setItems and pushes
 * single-record changes through updateItem. A checkbox click flips the record's flag, tells the
 * controller, saves through it and redraws. Until setItems is called the list is null and the
 * count is zero.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.pregnancy.data.AntenatalCareDO;
import com.oblatia.pregnancy.plugin.R;
import com.oblatia.pregnancy.home.base.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.controller.AntenatalCareController;

import java.util.List;

public class AntenatalCareAdapter extends BaseAdapter {

	List<AntenatalCareDO> items;
	/**
	 * Name colours for marked and unmarked rows, read once from resources in the constructor.
	 */
	int markedColor = 0;
	int unmarkedColor = 0;
	Context context;
	AntenatalCareController controller;

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	public AntenatalCareAdapter(Context context, AntenatalCareController controller) {
		this.context = context;
		this.controller = controller;
		this.markedColor = context.getResources().getColor(R.color.black_b);
		this.unmarkedColor = context.getResources().getColor(R.color.black_a);
	}

	/**
	 * Finds the first stored item with the same time value, copies mark, antenatal time and notice
	 * time into it, and rebuilds its display date through the controller; the list redraws whether
	 * or not a match exists.
	 */
	public void updateItem(AntenatalCareDO item) {  
		for (AntenatalCareDO record : items) {
			if (record.getTime() != item.getTime())
				continue;
			record.setIs_mark(item.getIs_mark());
			record.setAntenatalTime(item.getAntenatalTime());
			record.setNoticeTime(item.getNoticeTime());
			record.setDate(controller.formatDate(item.getNoticeTime()));
			break;
		}
		notifyDataSetChanged();
	}

	public void setItems(List<AntenatalCareDO> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public AntenatalCareDO getItemAt(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class Holder {
		public Holder(View convertView) {
			this.nameView = (TextView) convertView.findViewById(R.id.name);
			this.dateView = (TextView) convertView.findViewById(R.id.date);
			this.divider = convertView.findViewById(R.id.diver);
			this.timeContentView = (TextView) convertView.findViewById(R.id.timeContent);
			this.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
		}

		public TextView nameView;
		public TextView dateView;
		public View divider;
		public TextView timeContentView;
		public CheckBox checkBox;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = View.inflate(PregnancyHomeApp.getContext(), R.layout.antenatal_care_item, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		final AntenatalCareDO record = items.get(position);

		if (record.getIs_mark()) { 
			holder.checkBox.setChecked(true);
			holder.nameView.setTextColor(markedColor);
		} else {
			holder.checkBox.setChecked(false);
			holder.nameView.setTextColor(unmarkedColor);
		}

		// A new listener is set on each bind so it captures this position's record, not the record
		// a recycled row showed before.
		holder.checkBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {  
				// When onClick runs the box has already toggled, so this reads the new state,
				// while the record flag is flipped separately below.
				if(((CheckBox) v).isChecked()){
					AnalysisClickAgent.onEvent(PregnancyHomeApp.getContext(), "cjlb-qxwc");
				}else{
					AnalysisClickAgent.onEvent(PregnancyHomeApp.getContext(), "cjlb-wc");
				}

				record.setIs_mark(!record.getIs_mark());
				controller.onMarkChanged(record);  
				controller.saveUserData(context, record);
				notifyDataSetChanged();
			}
		});

		holder.nameView.setText(record.getName());
		holder.timeContentView.setText(record.getTimeContent());

		// A notice time of -1 shows the no-reminder text instead of the stored date.
		if (record.getNoticeTime() == -1) {
			holder.dateView.setText(context.getString(R.string.none_notice));
		} else {
			holder.dateView.setText(record.getDate());
		}

		// Only the last row hides its divider; in a list of 5 that is position 4.
		if (position == items.size() - 1) {
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}

		return convertView;
	}
}
