/*
 * A list adapter for the vaccine description rows, one map per row. getView inflates the row
 * layout only when no view is recycled, caches its two TextViews in a Holder stored as the view
 * tag, then writes each map entry's key as the title and its value as the content. Every entry
 * writes to the same two views, so a map with several entries shows only the last one iterated.
 */
package com.oblatia.pregnancy.tools.ui.tools.vaccine;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;

import java.util.List;
import java.util.Map;

public class VaccineDetailAdapter extends BaseAdapter {
	
	private List<Map<String,String>> items = null;
	Context context;
	
	public VaccineDetailAdapter(Context context,List<Map<String,String>> items) {
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView shows no rows.
		return items == null?0:items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		
		Holder holder = null;
		
		if (convertView == null) {	
			convertView = ViewFactory.from(PregnancyToolApp.getContext()).getLayoutInflater().inflate(R.layout.vaccine_detail_item, null);			
			holder = new Holder(convertView);
            convertView.setTag(holder);
		}else {
            // A recycled view already carries its Holder, so the view lookups are not repeated.
            holder = (Holder) convertView.getTag();
		}
		
		for(Map.Entry<String, String> entry : items.get(position).entrySet()){  
		    holder.titleView.setText(entry.getKey());
		    holder.contentView.setText(entry.getValue());
		}
		
		return convertView;
	}

	class Holder {
        public TextView titleView;
        public TextView contentView;

        public Holder(View convertView){            
            titleView = (TextView) convertView.findViewById(R.id.title);
            contentView = (TextView) convertView.findViewById(R.id.content);
        }
    }
	
	/**
	 * Replaces the rows and calls notifyDataSetChanged so the ListView redraws them.
	 */
	public void setItems(List<Map<String,String>> items ){
		this.items = items;
		this.notifyDataSetChanged();		
	}
	
	
	
}
