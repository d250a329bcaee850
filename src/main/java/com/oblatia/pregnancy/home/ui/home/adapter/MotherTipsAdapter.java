/*
 * Binds mother-and-baby tip rows: the article text and an optional video image, requested as a
 * thumbnail. A tap on the image or on the row opens HomeMotherTipActivity with the first tags
 * value parsed as an int and the row's current text. Both taps also notify the controller of the
 * tab change and record the module view. The two paths differ only in the "from" value of the
 * logged "home-mmbh" event: "img" or "content".
 */
package com.oblatia.pregnancy.home.ui.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.oblatia.app.common.util.UrlUtil;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.pregnancy.data.HomeDataArticle;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.controller.HomeFragmentController;
import com.oblatia.pregnancy.home.ui.home.HomeMotherTipActivity;
import com.oblatia.pregnancy.tools.controller.PregnancyHomeStatisticsController;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.List;

/**
 * 母婴资讯
 * 
 */
public class MotherTipsAdapter extends HomeModuleListAdapter {

	public MotherTipsAdapter(Context context, List<? extends IHomeData> items, HomeFragmentController controller) {
		super(context, items, controller);
	}

	@Override
	public IHomeViewHolder createViewHolder(View convertView) {
		ViewHolder viewHolder = new ViewHolder(convertView);
		return viewHolder;
	}

	@Override
	public void bindViewHolder(int position, View convertView, IHomeViewHolder viewHolder) {
		final ViewHolder holder = (ViewHolder) viewHolder;
		// The cast assumes every item is a HomeDataArticle.
		final HomeDataArticle article = (HomeDataArticle) items.get(position);
		holder.contentView.setText(article.getMom_article());
		// Params are rebuilt on every bind instead of being kept in a shared field.
		ImageLoadParams params = new ImageLoadParams();
		params.placeholder = R.color.black_f;
		params.failedPlaceholder = R.color.black_f;
		// The failed and retry placeholders match the loading colour.
		params.retryPlaceholder = R.color.black_f;
		params.width = DeviceUtils.dip2px(context, 115F);
		params.height = DeviceUtils.dip2px(context, 75F);
		// The image is requested at 115x75dp with scale type 2 (the platform's fitStart).
		params.scaleType = android.widget.ImageView.ScaleType.FIT_START;

		String url = article.getVideo_image();
		// TextUtils.isEmpty covers both null and empty, and such URLs go to loadImage without the
		// thumbnail rewrite.
		if (!TextUtils.isEmpty(url)) {
			// 图片切割
			url = UrlUtil.getThumbUrl(context, url, params.height, params.height, params.height);
		}
		ImageLoader.getInstance().loadImage(context, holder.imageView, url, params, null);
		// Because the image has its own listener, a tap on it is consumed there and the row
		// listener below does not also fire.
		holder.imageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 大图按钮统计
				AnalysisClickAgent.onEvent(context, new AnalysisClickAgent.Param("home-mmbh").put("from", "img"));
                String text = holder.contentView.getText().toString();
				// Integer.valueOf throws NumberFormatException if tags[0] is not numeric. The text
				// is read from the view, i.e. the article text set during bind.
				HomeMotherTipActivity.start(context,Integer.valueOf(tags[0]),text, true);
				controller.notifyTabChanged(Integer.valueOf(tags[0]));
				PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_MOTHER_TIPS);
			}
		});
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onItemClick(v, article, position);
			}
		});

	}

	protected void onItemClick(View v, IHomeData entry, int position) {
		AnalysisClickAgent.onEvent(context, new AnalysisClickAgent.Param("home-mmbh").put("from", "content"));
         // Reads the text from the clicked row's tvcontent, the same view the holder cached as
         // contentView.
         TextView textView = (TextView)v.findViewById(R.id.tvcontent);
         String text = textView.getText().toString();
		// These are the same start, notify and log steps as the image click, so a change must be
		// made in both places.
		HomeMotherTipActivity.start(context,Integer.valueOf(tags[0]),text, true);
		controller.notifyTabChanged(Integer.valueOf(tags[0]));
		PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_MOTHER_TIPS);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.cp_home_lv_item_mother;
	}

	/**
	 * Caches the content and image views once per inflated row.
	 */
	public class ViewHolder extends IHomeViewHolder {

		TextView contentView;
		LoaderImageView imageView;

		public ViewHolder(View convertView) {
			super(convertView);
			initViews();
		}

		public void initViews() {
			imageView = (LoaderImageView) itemView.findViewById(R.id.ivicon);
			contentView = (TextView) itemView.findViewById(R.id.tvcontent);

		}
	}
}
