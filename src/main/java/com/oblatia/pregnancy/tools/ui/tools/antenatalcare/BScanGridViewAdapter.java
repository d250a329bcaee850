/*
 * Binds a list of BScanDO entries to a grid of text cells, and tapping a cell opens that entry's
 * detail screen. setItems swaps in a new list and refreshes the grid, while a null list shows no
 * cells.
 */
package com.oblatia.pregnancy.tools.ui.tools.antenatalcare;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.pregnancy.data.BScanDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.pregnancy.tools.outside.PregnancyToolDock;

import java.util.List;

public class BScanGridViewAdapter extends BaseAdapter {

	final Context context;
	List<BScanDO> items;

	public BScanGridViewAdapter(Context context, List<BScanDO> items) {
		this.context = context;
		this.items = items;
	}

	public void setItems(List<BScanDO> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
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
		Holder holder;
		if (convertView == null) {
			convertView = ViewFactory.from(PregnancyToolApp.getContext()).getLayoutInflater().inflate(R.layout.antenatal_bscan_grid_item, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		} else
			holder = (Holder) convertView.getTag();
		// The click listener is set again on every bind. This way a recycled cell opens the entry
		// now at its position, not the one it showed before.
		final BScanDO item = items.get(position);
		holder.itemText.setText(item.getItem());
		holder.itemText.setTextColor(SkinManager.getInstance().getColorStateList(R.drawable.selector_color_invite_relative_item));
		holder.itemText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap logs a click event tagged with the entry's item text, then opens the
				// detail screen for that same entry.
				AnalysisClickAgent.onEvent(PregnancyToolApp.getContext(), "cjzs-cjbgjd", item.getItem());
				PregnancyToolDock.enterToolActivity.startBScanDetail(context, item, -1, false);
			}
		});
		return convertView;
	}

	class Holder {
		public final TextView itemText;

		public Holder(View converView) {
			itemText = (TextView) converView.findViewById(R.id.tvItem);
		}
	}

}
