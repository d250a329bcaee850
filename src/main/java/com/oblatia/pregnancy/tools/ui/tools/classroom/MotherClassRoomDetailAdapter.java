/*
 * Adapter for the list of related series lessons; each row shows a cover, a title and an optional
 * duration. selectItem marks exactly one item as selected and refreshes the list. getView then
 * styles that row in red and the others in white and black. Rows are reused through a ViewHolder
 * kept in the view tag. All cover loads share one ImageLoadParams built in the constructor.
 */
package com.oblatia.pregnancy.tools.ui.tools.classroom;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.pregnancy.data.classroom.MotherClassRoomSeriesDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.List;

public class MotherClassRoomDetailAdapter extends BaseAdapter {
	
	/**
	 * Held by reference. selectItem changes the selected flag on these items.
	 */
	List<MotherClassRoomSeriesDO> seriesList;
	ImageLoadParams imageParams;
	Context context;

	public MotherClassRoomDetailAdapter(Context context, List<MotherClassRoomSeriesDO> seriesList) {
		this.context = context;
		this.seriesList = seriesList;
		imageParams = new ImageLoadParams();
		// The same colour is used for the loading, error and retry placeholders. The target size
		// is 143 x 80 dp in pixels.
		imageParams.placeholderRes = imageParams.errorPlaceholderRes = imageParams.retryPlaceholderRes = R.color.black_f;
		imageParams.width = DeviceUtils.dip2px(context, 143f);
		imageParams.height = DeviceUtils.dip2px(context, 80f);
	}

	@Override
	public int getCount() {
		// A null list gives 0 rows.
		return seriesList == null ? 0 : seriesList.size();
	}

	@Override
	public MotherClassRoomSeriesDO getItem(int position) {
		return seriesList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position.
		return position;
	}

	/**
	 * Clears every flag before setting one, so only one item stays selected. The position must be
	 * a valid index for List.get.
	 */
	public void selectItem(int position) {
		for (MotherClassRoomSeriesDO series : seriesList) {
			series.setSelected(false);
		}
		MotherClassRoomSeriesDO item = seriesList.get(position);
		item.setSelected(true);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MotherClassRoomSeriesDO item = seriesList.get(position);
		// This new holder is replaced by the tagged one when a row is reused.
		ViewHolder viewHolder = new ViewHolder();
		if (convertView == null) {
			// Inflated with no parent, then tagged with its holder so later calls can reuse it.
			convertView = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.mother_class_room_recomment_item, null);
			viewHolder.bindViews(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Both branches set the colour and background, because a reused row may still carry the
		// other style.
		if (item.isSelected()) {
			viewHolder.titleText.setTextColor(SkinManager.getInstance().getColor(R.color.red_b));
			SkinManager.getInstance().setBackground(viewHolder.container, R.color.red_b);
		} else {
			SkinManager.getInstance().setBackground(viewHolder.container, R.color.white_an);
			viewHolder.titleText.setTextColor(SkinManager.getInstance().getColor(R.color.black_a));
		}
		// type 1 is video, type 2 is audio
		if (item.getType() == 1 && !TextUtils.isEmpty(item.getVideo_time())) {
			viewHolder.durationText.setVisibility(View.VISIBLE);
			viewHolder.durationText.setText(item.getVideo_time());
		} else if (item.getType() == 2 && !TextUtils.isEmpty(item.getAudio_time())) {
			viewHolder.durationText.setVisibility(View.VISIBLE);
			viewHolder.durationText.setText(item.getAudio_time());
		} else {
			// Also covers types 1 and 2 with an empty time, and any other type. Hiding it here
			// stops a reused row from showing a stale duration.
			viewHolder.durationText.setVisibility(View.GONE);
		}

		ImageLoader.getInstance().displayImage(context, viewHolder.cover, item.getPic(), imageParams, null);
		viewHolder.titleText.setText(item.getTitle());
		return convertView;
	}

	/**
	 * Its views are looked up once per inflated row in bindViews.
	 */
	private class ViewHolder {
		public LoaderImageView cover;
		public TextView titleText;
		public RelativeLayout container;
		public TextView durationText;

		public void bindViews(View parent) {
			cover = (LoaderImageView) parent.findViewById(R.id.recommendIcon);
			titleText = (TextView) parent.findViewById(R.id.reCommentTitle);
			container = (RelativeLayout) parent.findViewById(R.id.llImageContainer);
			durationText = (TextView) parent.findViewById(R.id.tvTime);
		}
	}
}
