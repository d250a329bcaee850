/*
 * Adapts a list of UCoinDetailModel entries to rows of layout_coin_detail_item showing each
 * entry's date, remark and score. Rows are reused: a new row gets a ViewHolder stored as its tag,
 * and a recycled row gets its holder back from the tag, so the view lookups run once per row.
 */
package com.quavolix.ecoucoin.ui.ucoin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.ecoucoin.R;
import com.quavolix.ecoucoin.model.UCoinDetailModel;
import com.oblatia.ecobase.adapter.EcoBaseAdapter;
import com.oblatia.ecobase.utils.ViewUtil;

import java.util.List;

/**
 * Description: 闪币明细列表适配器
 */
@SuppressLint("ResourceAsColor")
public class UCoinDetailAdapter extends EcoBaseAdapter {

	private Activity activity;
	private List<UCoinDetailModel> items;

	public UCoinDetailAdapter(Activity activity, List<UCoinDetailModel> items) {
		this.activity = activity;
		this.items = items;
	}

	/**
	 * Only swaps the list reference; the caller must call notifyDataSetChanged for the rows to
	 * refresh.
	 */
	public void setItems(List<UCoinDetailModel> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids do not tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		UCoinDetailModel item = (UCoinDetailModel) getItem(position);

		// A null convertView means there is no row to reuse, so one is inflated against parent
		// without attaching it.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = ViewUtil.getInflater(activity).inflate(R.layout.layout_coin_detail_item, parent, false);
			holder.bindViews(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.dateText.setText(item.date);
		holder.descText.setText(item.remark);
		holder.scoreText.setText(item.score);

		return convertView;
	}

	/**
	 * Caches the row's child views; getView fills only the three text views.
	 */
	public class ViewHolder {

		public RelativeLayout container;
		public TextView dateText;
		public TextView descText;
		public TextView scoreText;
		public View divider;

		public void bindViews(View view) {
			container = (RelativeLayout) view.findViewById(R.id.rlContainer);
			dateText = (TextView) view.findViewById(R.id.tvDate);
			descText = (TextView) view.findViewById(R.id.tvDes);
			scoreText = (TextView) view.findViewById(R.id.tvScore);
			divider = view.findViewById(R.id.divider);
		}

	}
}
