/*
 * Shows share-topic records as list rows with a title and content text. Rows are recycled through
 * a ViewHolder stored in the view's tag. The divider is hidden on the last row.
 */
package com.oblatia.pregnancy.tools.ui.tools.expectantpackage;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.pregnancy.data.ExpectantPackageShareTopicListDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;

import java.util.List;

public class ExpectantPackageDetailShareTopicAdapter extends BaseAdapter {
	List<ExpectantPackageShareTopicListDO> topics;
	Context context;
	private LayoutInflater inflater;
	public ExpectantPackageDetailShareTopicAdapter(
			FragmentActivity activity,
			List<ExpectantPackageShareTopicListDO> topics) {
		super();
		// The inflater comes from the application context through the skin ViewFactory.
		inflater= ViewFactory.from(PregnancyToolApp.getContext()).getLayoutInflater();
		this.topics = topics;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView is never asked for a row of a null list.
		return topics == null ? 0 : topics.size();
	}
	
	public ExpectantPackageShareTopicListDO getTopic(int i) {
		return topics.get(i);
	}
    @Override
    public Object getItem(int i) {
    	return getTopic(i);
    }

	@Override
	public long getItemId(int i) {
		return i;
	}

	private class ViewHolder {
		private TextView name;
		private TextView describe;
		private View divider;
		public ViewHolder(View view) {
			name = (TextView) view.findViewById(R.id.tvName);
			describe = (TextView) view.findViewById(R.id.tvDescrible);
			divider = view.findViewById(R.id.divider);
		}
	}

	@Override
	public View getView(final int i, View view, ViewGroup parent) {
		ViewHolder holder;
		// Inflation and view lookup happen only for a new row. A recycled row reuses the holder
		// from its tag.
		if (view == null) {
			view =  inflater
					.inflate(
							R.layout.expectant_package_detail_topic_item,
							null);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// The last row is found through getCount: with four topics, position 3 hides its divider
		// and positions 0 to 2 show it.
		if (i ==(getCount()-1)) {
			holder.divider .setVisibility(View.GONE);
		} else {
			holder.divider .setVisibility(View.VISIBLE);
		}
		ExpectantPackageShareTopicListDO epstldo=topics.get(i);
		holder.name.setText(epstldo.getTitle());
		holder.describe.setText(epstldo.getContent());
		return view;
	}
}
