/*
 * Lists a category's tips as rows with a thumbnail, a title and an introduction, read from the
 * list passed to setTips. Rows are recycled through a ViewHolder. For that reason each bind sets
 * every view's image, text and divider visibility again instead of relying on the previous row. A
 * tip already marked clicked draws its title in a different colour.
 */
package com.oblatia.pregnancy.ui.tools;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.yunqi.R;
import com.oblatia.pregnancy.data.CommonProblemTipDO;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.List;

public class CommonProblemTipAdapter extends BaseAdapter {

	private List<CommonProblemTipDO> tips;
	private Context context;

	public CommonProblemTipAdapter(Context context) {
		this.context = context;
	}

	public void setTips(List<CommonProblemTipDO> tips) {
		this.tips = tips;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The list stays null until setTips is first called, and until then the adapter counts as
		// empty.
		return tips == null ? 0 : tips.size();
	}

	public CommonProblemTipDO getTip(int i) {
		return tips.get(i);
	}

	@Override
	public Object getItem(int i) {
		return getTip(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		CommonProblemTipDO tip = tips.get(i);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.common_problem_tip_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The CENTER scale type is applied on every bind, before any image load starts.
		holder.iconView.setScaleType(ImageView.ScaleType.CENTER);
		// With no thumbnail no load is started, and the icon shows the loading colour.
		if (!TextUtils.isEmpty(tip.getThumbnails())) {
			ImageLoadParams params = new ImageLoadParams();
			// The same loading colour is used as the placeholder and on failure, so a failed image
			// looks the same as one still loading.
			params.placeholderDrawable = (R.color.bg_default_loading);
			params.failureDrawable = (R.color.bg_default_loading);
			ImageLoader.getInstance().displayImage(context, holder.iconView, tip.getThumbnails(), params, null);
		} else {
			holder.iconView.setImageResource(R.color.bg_default_loading);
		}
		if (!TextUtils.isEmpty(tip.getTitle())) {
			// Clicked tips use black_b and all other tips use black_a, both taken from another
			// package's resources.
			if(tip.getIsClicked())
				holder.titleView.setTextColor(context.getResources().getColor(com.quavolix.eco.R.color.black_b));
			else
				holder.titleView.setTextColor(context.getResources().getColor(com.quavolix.eco.R.color.black_a));
			holder.titleView.setText(tip.getTitle());
		} else {
			// With no title, the text is cleared but the colour set by an earlier bind of this
			// view stays.
			holder.titleView.setText("");
		}
		if (!TextUtils.isEmpty(tip.getIntroduction()))
			holder.contentView.setText(tip.getIntroduction());
		else
			holder.contentView.setText("");
		// Of the three dividers only shortLine is ever shown, on every row except the last, while
		// tipLine and bottomLine are always hidden. With 3 tips, rows 0 and 1 show the short line
		// and row 2 shows none. A single tip matches the first branch, so its short line shows.
		if (i == 0) {
			holder.tipLine.setVisibility(View.GONE);
			holder.bottomLine.setVisibility(View.GONE);
			holder.shortLine.setVisibility(View.VISIBLE);
		} else if (i == tips.size() - 1) {
			holder.tipLine.setVisibility(View.GONE);
			holder.bottomLine.setVisibility(View.GONE);
			holder.shortLine.setVisibility(View.GONE);
		} else {
			holder.tipLine.setVisibility(View.GONE);
			holder.bottomLine.setVisibility(View.GONE);
			holder.shortLine.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	private class ViewHolder {

		private View tipLine;
		private View shortLine;
		private View bottomLine;
		private LoaderImageView iconView;
		private TextView titleView;
		private TextView contentView;

		/**
		 * Each child view is looked up once per inflated row, so a recycled row only needs getTag.
		 */
		public ViewHolder(View tipView) {
			tipLine = tipView.findViewById(R.id.vLineTip);
			shortLine = tipView.findViewById(R.id.vShortLine);
			bottomLine = tipView.findViewById(R.id.vBottomLine);
			iconView = (LoaderImageView) tipView.findViewById(R.id.ivicon);
			titleView = (TextView) tipView.findViewById(R.id.tvtitle);
			contentView = (TextView) tipView.findViewById(R.id.tvcontent);
		}

	}
}
