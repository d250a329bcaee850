/*
 * Shows a list of image URLs as square grid cells whose side is computed once in the constructor
 * from the screen width. Each cell's image view is resized to that side when its holder is
 * created. getView asks for a thumbnail when a size can be read from the URL, and otherwise loads
 * the URL as it is.
 */
package com.quavolix.adsdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.quavolix.adsdk.R;
import com.quavolix.adsdk.util.UrlUtil;
import com.oblatia.framework.biz.util.BitmapUtil;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> mListImage;
	/**
	 * Overwritten in the constructor; every cell's layout and every load request use this side
	 * length.
	 */
	private int mImageWH = 48; // 初始化默认值。
	private LayoutInflater mLayoutInflater;

	public GridViewAdapter(Context mContext, List<String> mListImage) {
		this.mContext = mContext;
		this.mListImage = mListImage;
		// Three square cells per row: a third of DeviceUtils.j after subtracting
		// DeviceUtils.dip2px(context, 30). For example, 1080 and 90 give 330.
		mImageWH = (DeviceUtils.getScreenWidth(this.mContext) - DeviceUtils.dip2px(this.mContext, 30.0F))/3;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mListImage == null ? 0 : mListImage.size();
	}

	@Override
	public Object getItem(int position) {
		return mListImage.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		try {
			// A new view is inflated and its holder finds and resizes ivPhoto before being stored
			// in the tag; a recycled view reuses the holder from its tag, already sized.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mLayoutInflater.inflate(R.layout.ad_gridview_item, null);
				holder.initHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			String url = mListImage.get(position);
			// 能取到原图尺寸时加载缩略图
			int imageSize[] = BitmapUtil.getImageSizeFromUrl(url);
			if(imageSize!=null && imageSize.length>=2){
				url = UrlUtil.getThumbUrl(mContext, url, mImageWH, mImageWH, imageSize[0]);
			}
			
			
			ImageLoadParams params = new ImageLoadParams();
			params.imageWidth = mImageWH;
			params.imageHeight = mImageWH;
			params.backgroundDrawable = R.color.xiyou_bg_color;
			ImageLoader.getInstance().displayImage(mContext.getApplicationContext(), holder.ivPhoto, url, params, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	public class ViewHolder {
		public LoaderImageView ivPhoto;

		public void initHolder(View parentview) {
			ivPhoto = (LoaderImageView) parentview.findViewById(R.id.ivPhoto);
			resizeKuang();
		}

		/**
		 * Assumes ivPhoto's parent is a RelativeLayout; if the cast fails, the error is logged and
		 * the image keeps its inflated size. requestLayout applies the new size.
		 */
		public void resizeKuang() {
			try {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivPhoto.getLayoutParams();
				layoutParams.width = mImageWH;
				layoutParams.height = mImageWH;
				ivPhoto.requestLayout();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
