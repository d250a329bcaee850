/*
 * Supplies the cells of an image grid from a list of image URLs. getView builds or reuses a cell
 * through ViewHolder and reads the original size encoded in the URL. It badges GIFs and tall
 * images, sizes the cell by column count and requests a matching thumbnail. Unless readOnly, a tap
 * opens a full-screen preview of every URL, starting at the tapped one. The constructors fix
 * imageWidth once, and both getView and ViewHolder read it.
 */
package com.velmefen.seeyou.ui.activity.community.search.search_adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.velmefen.seeyou.p_community.R;
import com.oblatia.app.common.util.UrlUtil;
import com.oblatia.framework.ui.photo.PreviewImageActivity;
import com.oblatia.framework.ui.photo.model.PreviewImageModel;
import com.oblatia.framework.ui.views.SearchStickHeader.BadgeImageView;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchResultGridImageAdapter extends BaseAdapter {

	Context context;

	private LayoutInflater inflater;

	/**
	 * Width in pixels of one cell; either constructor replaces this default.
	 */
	private int imageWidth = 48;
	List<String> imageUrls;

	private int columnCount;

	private boolean readOnly = false;

	/**
	 * Takes the cell width as given, truncating the float; the other constructor leaves readOnly
	 * false, so a click listener is always attached.
	 */
	public SearchResultGridImageAdapter(Context cxt, List<String> urls, int column, float width, boolean readOnly) {
		this.context = cxt;
		this.imageUrls = urls;
		this.inflater = LayoutInflater.from(context);
		this.columnCount = column;
		this.imageWidth = (int) width;
		this.readOnly = readOnly;
	}

	public SearchResultGridImageAdapter(Context cxt, List<String> urls, int column, int imgWidth) {
		this.context = cxt;
		this.imageUrls = urls;
		this.columnCount = column;

		this.inflater = LayoutInflater.from(context);
		// 列数在1到3之间时按列数平分宽度,否则按3列计算
		if (column <= 3 && column > 0) {
			// Example: imgWidth 900 with 2 columns gives 450 per cell, and with 5 columns it falls
			// back to 900 / 3 = 300.
			this.imageWidth = imgWidth / column;
		} else {
			this.imageWidth = imgWidth / 3;
		}
	}

	@Override
	public int getCount() {
		// A null list yields an empty grid instead of a crash, though getItem still assumes a
		// non-null list.
		return (imageUrls == null) ? 0 : imageUrls.size();
	}

	@Override
	public Object getItem(int position) {
		return imageUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		try {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.layout_dynamic_image_item, parent, false);
				holder.bindViews(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			String url = imageUrls.get(position);
			// The size stays 0x0 when the URL carries no width and height pair, and that later
			// makes the cell fall back to a square.
			int[] originImageSize = UrlUtil.parseImageSize(url);
			int oriWidth = 0;
			int oriHeight = 0;
			if (originImageSize != null && originImageSize.length == 2) {
				LogUtils.debug("获取图片宽高为：" + originImageSize[0] + "<-->" + originImageSize[1] + "   defaultImageWidht: "
						+ imageWidth);
				oriWidth = originImageSize[0];
				oriHeight = originImageSize[1];
			}
			// gif 和长图显示角标
			try {
				if (url.contains(".gif")) {
					holder.badge.setImageResource(R.drawable.apk_gif);
					holder.badge.show();
				} else {
					int[] size2 = UrlUtil.parseImageSize(url);
					// A height above 2000 pixels marks a long image; hiding the badge otherwise
					// stops a recycled cell from keeping its old badge.
					if (size2 != null && size2.length > 1 && size2[1] > 2000) {
						holder.badge.setImageResource(R.drawable.apk_longpic);
						holder.badge.show();
					} else {
						holder.badge.hide();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			String originUrl = imageUrls.get(position);
			String loadUrl = url;
			// Two columns keep the original aspect ratio, three or more use squares, and one
			// column keeps the layout size and the full URL. Example: a 600x900 image in a
			// 450-wide cell is laid out and requested at 450x675.
			if (columnCount == 2) {
				holder.resizeToRatio(oriWidth, oriHeight);
				int height = oriWidth > 0 ? oriHeight * imageWidth / oriWidth : imageWidth;
				loadUrl = UrlUtil.getThumbnailUrl(context.getApplicationContext(), originUrl, imageWidth, height,
						UrlUtil.getImageFormat(originUrl));
			} else if (columnCount >= 3) {
				holder.resizeToDefault();
				loadUrl = UrlUtil.getThumbnailUrl(context.getApplicationContext(), originUrl, imageWidth, imageWidth,
						UrlUtil.getImageFormat(originUrl));
			}
			ImageLoader.getInstance().displayImage(context.getApplicationContext(), holder.photo, loadUrl, 0, 0, 0,
					R.color.black_f, false, imageWidth, imageWidth, null);
			if (!readOnly) {
				// The preview gets a fresh list built from every URL, opens at this cell's
				// position, and needs context to be an Activity for the cast.
				holder.photo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int count = imageUrls.size();
						List<PreviewImageModel> imageList = new ArrayList<PreviewImageModel>();
						for (int i = 0; i < count; i++) {
							PreviewImageModel previewImageModel = new PreviewImageModel();
							previewImageModel.realImageFromNet = false;
							previewImageModel.imageUrl = imageUrls.get(i);
							imageList.add(previewImageModel);
						}
						PreviewImageActivity.startPreview((Activity)context, true, true, 1, imageList, position, null);
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Inner class so that it can read the adapter's context and imageWidth.
	 */
	public class ViewHolder {
		public BadgeImageView badge;
		public LoaderImageView photo;

		public void bindViews(View view) {
			photo = (LoaderImageView) view.findViewById(R.id.ivPhoto);
			// The badge is built over the photo view once and then reused with the cell.
			badge = new BadgeImageView(context, photo);
			badge.setBadgePosition(4);
		}

		public void resizeToDefault() {
			try {
				// The cast assumes the photo sits in a FrameLayout; otherwise the exception is
				// logged and the old size is kept.
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) photo.getLayoutParams();
				lp.width = imageWidth;
				lp.height = imageWidth;
				photo.requestLayout();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		public void resizeToRatio(int oriWidth, int oriHeight) {
			try {
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) photo.getLayoutParams();
				lp.width = imageWidth;
				lp.height = oriWidth > 0 ? oriHeight * imageWidth / oriWidth : imageWidth;
				photo.requestLayout();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * getView and the preview click both dereference context, so after this call no cell can be
	 * bound; call it only when the grid is finished.
	 */
	public void clearContext() {
		context = null;
	}
}
