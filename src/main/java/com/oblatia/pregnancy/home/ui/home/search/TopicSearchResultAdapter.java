/*
 * Binds a list of search result models to list rows, one row per model in list order. getView
 * either reuses a recycled row's holder from its tag or inflates a new row and caches its child
 * views in a holder. It then fills the title and body as HTML, an optional 60 dp square icon, the
 * forum line, a formatted publish time and the review count. The list is held by reference, so
 * callers change rows by editing it and notifying the adapter.
 */
package com.oblatia.pregnancy.home.ui.home.search;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.biz.util.DateUtils;
import com.oblatia.framework.biz.util.StringToolUtils;
import com.oblatia.pregnancy.data.SearchResultFormatModel;
import com.oblatia.pregnancy.home.R;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.List;

public class TopicSearchResultAdapter extends BaseAdapter {
	private List<SearchResultFormatModel> searchResults;
	private Context context;

	public TopicSearchResultAdapter(Context context, List<SearchResultFormatModel> searchResults) {
		this.context = context;
		this.searchResults = searchResults;
	}

	@Override
	public int getCount() {
		return searchResults.size();
	}

	@Override
	public Object getItem(int position) {
		return searchResults.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are plain positions, so an id does not stay with a model if the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListViewHolder lvh;
		// A recycled row carries the holder set as its tag when it was inflated, so the view
		// lookups are not repeated.
		if (convertView != null) {
			lvh = (ListViewHolder) convertView.getTag();
		} else {
			lvh = new ListViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_gloablesearch_cate_result, null);
			lvh.bindViews(convertView);
			convertView.setTag(lvh);
		}

		final SearchResultFormatModel md = searchResults.get(position);

		lvh.title.setText(Html.fromHtml(md.title));

		// Both branches set visibility because a recycled row may still show the body or icon of
		// the model it held before.
		if (!StringToolUtils.isEmpty(md.content)) {
			lvh.content.setVisibility(View.VISIBLE);
			lvh.content.setText(Html.fromHtml(md.content));
		}
		else {
			lvh.content.setVisibility(View.GONE);
		}

		if (!StringToolUtils.isEmpty(md.icon)) {
			lvh.icon.setVisibility(View.VISIBLE);

			ImageLoadParams params = new ImageLoadParams();
			// One colour resource serves as the placeholder, error and retry image; the requested
			// size is 60 dp scaled by screen density, for example 120 px at 2x.
			int resource = R.color.bg_default_loading;
			params.placeholder = resource;
			params.errorholder = resource;
			params.retryholder = resource;
			int imageWidth = DeviceUtils.dp2px(context, 60.0f);
			params.width = imageWidth;
			params.height = imageWidth;

			ImageLoader.getInstance().displayImage(context, lvh.icon, md.icon, params, null);
		}
		else {
			lvh.icon.setVisibility(View.GONE);
		}

		lvh.informLayout.setVisibility(View.VISIBLE);

		lvh.forum.setText(context.getString(R.string.comes_from, md.forum_name));

		String time = DateUtils.formatTime(md.published_date, false, 1, 0);
		lvh.time.setText(time);

		// The count goes through String.valueOf because TextView.setText(int) would read a bare
		// int as a string resource id.
		lvh.commentCount.setText(String.valueOf(md.total_review));

		return convertView;
	}


	class ListViewHolder {
		private LoaderImageView icon;
		private TextView title;
		private TextView content;
		private LinearLayout informLayout;
		private TextView forum;
		private TextView time;
		private TextView commentCount;

		private LinearLayout prepareLayout;

		private View shortLine;
		private View bottomLine;
		private View lineTip;

		public void bindViews(View view) {
			prepareLayout = (LinearLayout) view.findViewById(R.id.ll_prepare);

			lineTip = view.findViewById(R.id.vLineTip);

			shortLine = view.findViewById(R.id.vShortLine);
			bottomLine = view.findViewById(R.id.vBottomLine);

			icon = (LoaderImageView) view.findViewById(R.id.ivicon);
			title = (TextView) view.findViewById(R.id.tvtitle);
			content = (TextView) view.findViewById(R.id.tvcontent);
			forum = (TextView) view.findViewById(R.id.forum);
			time = (TextView) view.findViewById(R.id.time);
			commentCount = (TextView) view.findViewById(R.id.tvTopicCommentCount);

			informLayout = (LinearLayout) view.findViewById(R.id.topic_inform);
		}
	}

}
