/*
 * Shows BScanDO items as list rows, reusing each inflated row through a Holder stored in its tag.
 * A row shows the item name, with the English name in brackets when present, and either the user's
 * value in red or the standard value with its unit in black. The last row hides its divider. The
 * list is kept by reference, so the owner's changes appear after notifyDataSetChanged.
 */
package com.oblatia.pregnancy.ui.tools;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.yunqi.R;
import com.oblatia.pregnancy.data.BScanDO;
import com.oblatia.pregnancy.utils.StringToolUtils;

import java.util.List;

public class BScanListAdapter extends BaseAdapter {


	Context context;
	List<BScanDO> items;

	public BScanListAdapter(Context context, List<BScanDO> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items ==null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the BScanDO, so callers look items up in their own
		// list.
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
			convertView = View.inflate(context, R.layout.bscan_list_item, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		if (position ==items.size() -1) {
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}
		BScanDO bScanDO = items.get(position);
		if(TextUtils.isEmpty(bScanDO.getEn_item())){// 无英文名称
			holder.nameView.setText(items.get(position).getItem());
		}else{
			holder.nameView.setText(StringToolUtils.buildString(items.get(position).getItem(), "(", bScanDO.getEn_item(), ")"));
		}
		String unit = "";
		if(!TextUtils.isEmpty(bScanDO.getUnit())){
			unit = bScanDO.getUnit();
		}

		if(TextUtils.isEmpty(bScanDO.getUser_value())){
			String num = "";
			// A standard value without a hyphen is a single value and gets the prefix; a range
			// such as 10-12 with unit mm shows as 10-12mm.
			if(bScanDO.getStandardValue().indexOf("-") == -1){
				num="约";
			}
			holder.valueView.setText(StringToolUtils.buildString(num, bScanDO.getStandardValue(), unit));
			holder.valueView.setTextColor(context.getResources().getColor(com.quavolix.eco.R.color.black_b));
		}else{
			// The user value is shown as stored, without the unit.
			holder.valueView.setText(bScanDO.getUser_value());
			holder.valueView.setTextColor(context.getResources().getColor(com.quavolix.eco.R.color.red_a));
		}
		

		return convertView;
	}

	class Holder {
		 public ImageView divider;
		 public TextView nameView;
		 public TextView valueView;
		 

		public Holder(View view) {
			divider = (ImageView) view.findViewById(R.id.diver);
			nameView = (TextView) view.findViewById(R.id.name);
			valueView = (TextView) view.findViewById(R.id.value);
		}
	}

}
