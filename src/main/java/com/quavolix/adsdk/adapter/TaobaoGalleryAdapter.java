/*
 * Renders promoter entries in one of three layouts chosen by the displayType string: "bigImg" and
 * "icon" share a big-image layout, while "smallImg" uses one with a title and a description.
 * Images load asynchronously through ImageLoader, and each callback applies its bitmap only if the
 * view's tag is still the URL it was started for. handleResizUI then sizes the view to
 * bigImgWidth, keeping the bitmap's aspect ratio, and reports the height to an optional
 * IImageHeightListener. For any other displayType, or null, getView binds nothing and returns
 * convertView as it came.
 */
package com.quavolix.adsdk.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.adsdk.R;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DeviceUtils;
import com.taobao.newxp.Promoter;

import java.util.List;

public class TaobaoGalleryAdapter extends BaseAdapter {

	private static final String TAG = "HomeTaobaoGalleryAdapter";
	private Context mContext;
	private List<Promoter> promoters;
	private LayoutInflater mInflater;
	private String displayType;

	/**
	 * The recognised displayType values, compared with equals, so case must match exactly.
	 */
	private final String bigImg = "bigImg";
	private final String icon = "icon";
	private final String smallImg = "smallImg";

	/**
	 * Target width in pixels for every loaded image; the height is scaled from it in
	 * handleResizUI.
	 */
	private int bigImgWidth = 0;

	public TaobaoGalleryAdapter(Context mContext, List<Promoter> promoters, String displayType, int bigImgWidth) {
		this.bigImgWidth=bigImgWidth;
		this.promoters = promoters;
		this.mContext = mContext;
		this.displayType = displayType;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return promoters==null?0:promoters.size();
	}

	@Override
	public Object getItem(int position) {
		return promoters.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Promoter promoter = (Promoter) getItem(position);
		ViewHolder holder = null;
		// displayType is set only in the constructor, so a recycled view always carries the holder
		// for the same layout.
		if (convertView == null) {
			holder = new ViewHolder();
			if (displayType != null)
				if (displayType.equals(bigImg) || displayType.equals(icon)) { 
					convertView = mInflater.inflate(R.layout.item_taobao_bigimage, null);
					holder.imgContainer = ((ImageView) convertView.findViewById(R.id.imgContainer));
					holder.tvContent = ((TextView) convertView.findViewById(R.id.tvContent));
					convertView.setTag(holder);
				} else if (displayType.equals(smallImg)) {
					convertView = mInflater.inflate(R.layout.item_taobao_smallimage, null);
					holder.imgContainer = ((ImageView) convertView.findViewById(R.id.imgContainer));
					holder.tvTitle = ((TextView) convertView.findViewById(R.id.tvTitle));
					holder.tvContent = ((TextView) convertView.findViewById(R.id.tvContent));
					convertView.setTag(holder);
				}
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (holder != null && displayType != null) {
			if (displayType.equals(bigImg) || displayType.equals(icon)) {
				final ImageView imgContainer = holder.imgContainer;
				final String imgUrl = promoter.img;
				// The URL is tagged before loading so the callback can tell whether this view has
				// since been rebound to another promoter.
				imgContainer.setTag(imgUrl);
				ImageLoader.getInstance().loadImage(mContext, promoter.img, new ImageLoadParams(),
						new AbstractImageLoader.onCallBack() {

							@Override
							public void onSuccess(ImageView imageView,
									Bitmap bitmap, String url, Object... config) {
								// The check compares references: a later bind of this recycled
								// view stores a different tag object, so a stale callback drops
								// its bitmap instead of showing the wrong image.
								if(bitmap!=null && imgContainer.getTag() == imgUrl){
									imgContainer.setImageBitmap(bitmap);
									handleResizUI(imgContainer, bitmap, config);
								}
							}

							@Override
							public void onFail(String url, Object... config) {
							}

							@Override
							public void onProgress(int progress, int total) {
							}

							@Override
							public void onExtend(Object... extend) {
							}
						});
				if (displayType.equals(bigImg)) {
					// Big-image mode shows the trimmed title on one line with an end ellipsis and
					// hides the text when there is no title; icon mode always hides it.
					if (promoter.title != null) {
						holder.tvContent.setVisibility(View.VISIBLE);
						holder.tvContent.setText("" + promoter.title.trim().toString());
						holder.tvContent.setSingleLine(true);
						holder.tvContent.setEllipsize(TextUtils.TruncateAt.END);
					} else {
						holder.tvContent.setVisibility(View.GONE);
					}
				} else if (displayType.equals(icon)) {
					holder.tvContent.setVisibility(View.GONE);
				}

			} else if (displayType.equals(smallImg)) {
				final ImageView imgContainer = holder.imgContainer;
				final String imgUrl = promoter.img;
				imgContainer.setTag(imgUrl);
				ImageLoader.getInstance().loadImage(mContext, promoter.img, new ImageLoadParams(),
						new AbstractImageLoader.onCallBack() {

							@Override
							public void onSuccess(ImageView imageView,
									Bitmap bitmap, String url, Object... config) {
								if(bitmap!=null && imgContainer.getTag() == imgUrl){
									imgContainer.setImageBitmap(bitmap);
									handleResizUI(imgContainer, bitmap, config);
								}
							}

							@Override
							public void onFail(String url, Object... config) {
							}

							@Override
							public void onProgress(int progress, int total) {
							}

							@Override
							public void onExtend(Object... extend) {
							}
						});
				holder.tvTitle.setText(promoter.title);
				holder.tvContent.setText("" + promoter.description);
			}

		}

		return convertView;
	}

	class ViewHolder {
		ImageView imgContainer;
		TextView tvTitle, tvContent;
	}
	
	
	/**
	 * Size comes from the bitmap, or, when the bitmap is null, from the first two args if both are
	 * Integers; with no positive size nothing is resized or reported. For example, a 600x400
	 * bitmap with bigImgWidth 900 gives 400*900/600 = 600. Multiplying before dividing keeps
	 * integer precision.
	 */
	final void handleResizUI(ImageView imageView,Bitmap bitmap,Object ...args){
		try {
			// CENTER_CROP is applied even when no size is found.
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			int originalWidth = 0;
			int originalHeight = 0;
			if(bitmap!=null){
				originalWidth = bitmap.getWidth();
				originalHeight = bitmap.getHeight();
			}else{
				if(args!=null && args.length>1){
					Object width = args[0];
					Object height = args[1];
					if(width instanceof Integer && height instanceof Integer){
						originalWidth = (Integer) width;
						originalHeight = (Integer) height;
					}
				}
			}
			if(originalWidth>0 && originalHeight>0){
				int newWidth	=	bigImgWidth;
				int newHeight	=	originalHeight*newWidth/originalWidth;
				// Assumes the image view sits in a LinearLayout; a failed cast is caught and
				// logged, so no height is reported.
				LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
				linearLayoutParams.width	=	newWidth;
				linearLayoutParams.height	=	newHeight;
				imageView.requestLayout();
				if(listener!=null){
					// The reported height adds DeviceUtils.dip2px(context, 40) when there are several
					// promoters, or 25 for a single one.
					if(getCount()>1){
						listener.onResult(newHeight+DeviceUtils.dip2px(mContext, 40));
					}else{
						listener.onResult(newHeight+DeviceUtils.dip2px(mContext, 25));
					}
					
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Optional; when unset, resizing still happens but no height is reported.
	 */
	private IImageHeightListener listener;
	
	public void setImageHeightListener(IImageHeightListener listener){
		this.listener	=	listener;
	}
	
	/**
	 * Called from the load callback, so it fires once per successful load with positive size, each
	 * time with that image's height plus the padding.
	 */
	public interface IImageHeightListener{
		public void onResult(int height);
	}
	

}
