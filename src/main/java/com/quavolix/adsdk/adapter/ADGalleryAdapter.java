/*
 * Supplies banner views for an auto-scrolling gallery that loops. With two or more ads it reports
 * a huge count and folds each gallery position back onto the ad list by modulo, so the gallery can
 * scroll far in either direction. getView inflates or reuses an item view and picks a scale type
 * from the ad's source. It then builds a thumbnail URL and hands it to the shared ImageLoader at
 * screen width by a quarter of screen width. When the page source is COMMUNITY_HOME, each getView
 * call first reports the shown ad's ordinal to ADController.
 */
package com.quavolix.adsdk.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.quavolix.adsdk.ADController;
import com.quavolix.adsdk.R;
import com.quavolix.adsdk.model.ADModel;
import com.quavolix.adsdk.model.ADPositionModel;
import com.quavolix.adsdk.model.AD_ID;
import com.quavolix.adsdk.util.UrlUtil;
import com.oblatia.framework.ui.views.AutoScrollGallery;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

/**
 * 支持loop()模式轮播的父类
 */
public class ADGalleryAdapter extends BaseAdapter implements AutoScrollGallery.CycleAdapter {

	private Context mContext;
	private List<ADModel> mListDatas;
	private int mHeight;
	/**
	 * -1 means "not yet computed"; getWidth and getHeight fill these on first call and return the
	 * cached value afterwards.
	 */
	private int width = -1;
	private int height = -1;

	private PageSource mPageSource = PageSource.UNSPECIFIED; // 来源

	/**
	 * 轮播广告页面的来源 <br>
	 * unspecified 普通页面（没有统计规划的需要统计）<br>
	 * community_home 柯基社区显示数聚社区的广告（需要统计规划统计）
	 */
	public enum PageSource {
		UNSPECIFIED, // 普通页面
		COMMUNITY_HOME // 社区
	}

	public ADGalleryAdapter(Context mContext, List<ADModel> mListDatas, int mHeight) {
		this.mContext = mContext;
		this.mListDatas = mListDatas;
		this.mHeight = mHeight;
	}

	public void setHeight(int mHeight) {
		this.mHeight = mHeight;
	}

	@Override
	public int getCount() {
		// With zero or one ad the real size is returned, so a single banner does not loop;
		// otherwise getRealPosition folds the virtual position, e.g. position 7 with 3 ads shows
		// ad 1.
		if (mListDatas.size() > 1) {
			return Integer.MAX_VALUE; // 目的是支持左右无限滑动
		}
		return mListDatas.size();
	}

	@Override
	public Object getItem(int position) {
		Object obj = null;
		try {
			// The result is an empty ADModel instead of null when the folded index is out of range
			// or the lookup throws, so the cast and field access in getView always get an object.
			int newPosition = getRealPosition(position);
			if (newPosition >= mListDatas.size()) {
				obj = new ADModel();
			} else {
				obj = mListDatas.get(newPosition);
			}
		} catch (Exception e) {
			e.printStackTrace();
			obj = new ADModel();
		}
		return obj;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 社区首页轮播需要上报统计
		if (mPageSource == PageSource.COMMUNITY_HOME) {
			// The ordinal comes from the real ad index, so every pass around the loop reports the
			// same ordinals again.
			handleCommunityHomeBannerStatistic(getRealPosition(position));
		}

		ViewHolder holder = new ViewHolder();
		View itemView;
		try {
			// A new view gets Gallery.LayoutParams sized by getWidth and getHeight and keeps its
			// ViewHolder in the tag; a recycled view reuses the holder from its tag.
			if (convertView == null) {
				itemView = LayoutInflater.from(mContext).inflate(R.layout.ad_gallery_item, null);
				itemView.setLayoutParams(new Gallery.LayoutParams(getWidth(), getHeight()));
				holder.mImageView = (LoaderImageView) itemView.findViewById(R.id.image);
				itemView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				itemView = convertView;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// If inflating or finding the image view fails, the incoming convertView is returned
			// unchanged.
			return convertView;
		}

		try {
			ADModel ad = (ADModel) getItem(position);

			// Only the first image of the ad is used; an empty image list throws here and is
			// caught below, so the view is returned without a new image request.
			String url = ad.images.get(0);

			// 运营的图片地址
			String thumbUrlRunning = UrlUtil.getThumbUrl(mContext.getApplicationContext(), url,
					DeviceUtils.getScreenWidth(mContext), height, DeviceUtils.getScreenWidth(mContext));

			// The scale type is set on every bind because views are recycled: "inmobi" stretches
			// to fill the item with FIT_XY, and any other or missing source keeps the aspect ratio
			// with FIT_CENTER.
			if (!StringUtils.isNull(ad.source)) {
				// 广告的banner，inmobi要铺满屏幕
				if (ad.source.equals("inmobi")) {
					holder.mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
				} else {
					holder.mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				}
			} else {
				holder.mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			}

			ImageLoadParams params = new ImageLoadParams();
			params.backgroundDrawable = R.color.dynamic_image_bg;
			params.imageWidth = getWidth();
			params.imageHeight = getHeight();
			// The load request asks for the same width and height that the item layout was given.
			ImageLoader.getInstance().displayImage(mContext.getApplicationContext(), holder.mImageView, thumbUrlRunning, params, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return itemView;
	}

	/**
	 * 社区home的轮播广告用的
	 */
	private void handleCommunityHomeBannerStatistic(int position) {
		// Page id and position id both use the community-home value, and the ordinal is one-based,
		// so real index 0 is sent as "1".
		ADPositionModel pos = ADPositionModel.newBuilder().withPage_id(AD_ID.COMUNITY_HOME.value())
				.withPos_id(AD_ID.COMUNITY_HOME.value()).withOrdinal(position + 1 + "").build();

		ADController.getInstance().handleCheckNeedToPostKucunStatics(pos);
	}

	private static class ViewHolder {
		public LoaderImageView mImageView;
	}

	/**
	 * Width is the display's widthPixels, read once and cached.
	 */
	private int getWidth() {
		if (width == -1) {
			DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
			width = dm.widthPixels;
		}
		return width;
	}

	/**
	 * Height is a quarter of DeviceUtils.getScreenWidth, e.g. 1080 gives 270, which gives banners
	 * a 4:1 shape.
	 */
	private int getHeight() {
		if (height == -1) {
			height = DeviceUtils.getScreenWidth(mContext) / 4;
		}
		return height;
	}

	@Override
	public int getRealCount() {
		return mListDatas.size();
	}

	@Override
	public int getRealPosition(int position) {
		// An empty list returns 0 instead of dividing by zero.
		return getRealCount() == 0 ? 0 : position % getRealCount();
	}

	public void setPageSource(PageSource mPageSource) {
		this.mPageSource = mPageSource;
	}

}
