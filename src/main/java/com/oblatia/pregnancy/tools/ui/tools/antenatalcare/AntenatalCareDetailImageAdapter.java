/*
 * Backs a grid of square image cells built from URL strings, where the marker "noneImage" stands
 * for a built-in drawable instead of a photo. The constructor sizes the cells from the screen
 * width and fills the load parameters that every getView call reuses. The Holder applies that size
 * to each new cell. When collapsed, at most six cells show and the sixth carries a "+N" badge for
 * the rest. Failed loads from one host prefix get a single thumbnail retry.
 */
package com.oblatia.pregnancy.tools.ui.tools.antenatalcare;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.app.common.util.UrlUtil;
import com.oblatia.framework.imageuploader.ImageUploaderUtil;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.views.GridViewEx;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

public class AntenatalCareDetailImageAdapter extends BaseAdapter {

	final Context context;
	final List<String> imageUrls;
	/**
	 * Starts true, so every URL shows until setExpanded(false) is called. setExpanded does not
	 * notify the grid, so the change only appears on the next redraw or refresh.
	 */
	boolean expanded = true;
	final int imageSize;
	final ImageLoadParams loadParams;

	@Override
	public Object getItem(int position) {
		return getImageUrl(position);
	}

	public AntenatalCareDetailImageAdapter(Context context, List<String> imageUrls) {
		this.context = context;
		this.imageUrls = imageUrls;
		// Four cells share the width left after 42dp of padding. On a 1080px screen at density 3,
		// 42dp is 126px, so each side is (1080 - 126) / 4 = 238px after integer division.
		int with = DeviceUtils.getScreenWidth(context) - DeviceUtils.dip2px(context, 42.0f);
		imageSize = with / 4;
		loadParams = new ImageLoadParams();
		loadParams.placeholder = R.color.black_i;
		loadParams.scaleType = ImageView.ScaleType.CENTER_CROP;
		loadParams.errorholder = R.color.black_i;
		loadParams.width = imageSize;
		loadParams.height = imageSize;
		loadParams.radius = 4;
		loadParams.strokeWidth = 1;
		loadParams.strokeColor = SkinManager.getInstance().getColor(R.color.red_bn);
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	@Override
	public int getCount() {
		// A null list gives an empty grid. A collapsed list of more than six URLs is capped, so
		// ten URLs give six cells.
		if (imageUrls == null)
			return 0;
		else if (imageUrls.size() > 6 && !expanded)
			return 6;
		return imageUrls.size();
	}

	public String getImageUrl(int position) {
		return imageUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = ViewFactory.from(PregnancyToolApp.getContext()).getLayoutInflater().inflate(R.layout.antenatal_care_detail_item, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		} else
			holder = (Holder) convertView.getTag();
		// skip binding while the grid is only measuring its children
		if (parent instanceof GridViewEx && ((GridViewEx) parent).isOnMeasure())
			return convertView;
		String imageUrl = imageUrls.get(position);
		if ("noneImage".equals(imageUrl)) {
			if (position == 0)
				holder.image.setImageResource(R.drawable.apk_all_photo_add_camera_selector);
			else
				holder.image.setImageResource(R.drawable.tools_btn_cs_chanjianzhushou);
		} else {
			// Only the part after the last slash is kept and rebuilt into a full URL. With no
			// slash, lastIndexOf gives -1 and the whole string is used.
			String url = ImageUploaderUtil.getFullImageUrl(context, imageUrl.substring(imageUrl.lastIndexOf("/") + 1));
			final Holder imageHolder = holder;
			ImageLoader.getInstance().displayImage(context, holder.image, url, loadParams, new AbstractImageLoader.onCallBack() {

				@Override
				public void onSuccess(ImageView imageView, Bitmap bitmap, String url, Object... extend) {
				}

				@Override
				public void onFail(String url, Object... extend) {
					// The retry passes no callback, so a second failure ends there.
					if(imageUrl.startsWith("http://sc.seeyouyima.com/")){
						String src = UrlUtil.getThumbUrl(context, imageUrl, loadParams.width, loadParams.width, loadParams.width);
						ImageLoader.getInstance().displayImage(context, imageHolder.image, src, loadParams, null);
					}
				}

				@Override
				public void onProgress(int progress, int total) {

				}

				@Override
				public void onExtend(Object... extend) {

				}
			});
		}
		// With ten entries whose last is a placeholder, the badge reads +4. With ten images it
		// reads +5, which counts the covered sixth image and the four hidden ones.
		if (position == 5 && !"noneImage".equals(imageUrl) && !expanded && imageUrls.size() > 6) {
			if ("noneImage".equals(imageUrls.get(imageUrls.size() - 1)))
				holder.remainNum.setText(StringUtils.buildString("+", imageUrls.size() - 6));
			else
				holder.remainNum.setText(StringUtils.buildString("+", imageUrls.size() - 5));
			holder.remainNum.setVisibility(View.VISIBLE);
		} else
			holder.remainNum.setVisibility(View.GONE);
		return convertView;
	}

	class Holder {
		final LoaderImageView image;
		final TextView remainNum;

		public Holder(View converView) {
			// Both views get the same square size, so the badge covers its image exactly. This
			// runs once per inflated cell because recycled cells keep these params.
			image = (LoaderImageView) converView.findViewById(R.id.takePic);
			remainNum = (TextView) converView.findViewById(R.id.tvRemainNum);
			ViewGroup.LayoutParams params = remainNum.getLayoutParams();
			params.height = imageSize;
			params.width = imageSize;
			remainNum.requestLayout();
			params = image.getLayoutParams();
			params.height = imageSize;
			params.width = imageSize;
			image.requestLayout();
		}
	}

}
