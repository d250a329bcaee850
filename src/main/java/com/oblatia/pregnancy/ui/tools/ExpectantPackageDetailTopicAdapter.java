/*
 * Backs a ListView of package topics, turning each ExpectantPackageDetailTopicListDO into a row
 * with a title, a description and a divider. Rows are recycled through a ViewHolder kept in the
 * view tag. The divider is hidden on the final row, so the list ends without a trailing separator.
 */
package com.oblatia.pregnancy.ui.tools;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velmefen.yunqi.R;
import com.oblatia.pregnancy.data.ExpectantPackageDetailTopicListDO;

import java.util.List;

public class ExpectantPackageDetailTopicAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	Context context;
	/**
	 * May be null; getCount then reports 0, so the list asks for no rows.
	 */
	List<ExpectantPackageDetailTopicListDO> topicList;
	public ExpectantPackageDetailTopicAdapter(FragmentActivity activity,List<ExpectantPackageDetailTopicListDO> topicList) {
		this.inflater = LayoutInflater.from(activity);
		this.topicList = topicList;
	}
	@Override
	public int getCount() {
		return topicList == null ? 0 : topicList.size();
	}

	/**
	 * No bounds or null check, so this is valid only for 0 <= position < getCount().
	 */
	public ExpectantPackageDetailTopicListDO getTopicAt(int position){
		return topicList.get(position);
	}
	@Override
	public Object getItem(int position) {
		return getTopicAt(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so an id follows the slot rather than the topic when the
		// list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when no recycled view is offered. The holder caches the child
		// lookups, so recycled rows skip findViewById.
		if(convertView ==null){
			convertView = inflater.inflate(R.layout.activity_expectant_package_detail_topic_item,null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Visibility is set in both branches because a recycled row keeps its previous setting.
		// With 3 topics, positions 0 and 1 show the divider and position 2 hides it.
		if (position == getCount() - 1) {
			holder.dividerView.setVisibility(View.GONE);
		} else {
			holder.dividerView.setVisibility(View.VISIBLE);
		}
		ExpectantPackageDetailTopicListDO epdtldo = topicList.get(position);
		holder.titleView.setText(epdtldo.getTopicTitle());
		holder.describleView.setText(epdtldo.getTopicDescrible());
		return convertView;
	}

	private class ViewHolder{
		private TextView titleView, describleView;
		private View dividerView;
		public ViewHolder(View parent) {
			// The title id comes from the com.quavolix.eco resource class, not from this app's R.
			titleView = (TextView) parent.findViewById(com.quavolix.eco.R.id.tvName);
			describleView = (TextView) parent.findViewById(R.id.tvDescrible);
			dividerView = parent.findViewById(R.id.divider);
		}
	}
}
