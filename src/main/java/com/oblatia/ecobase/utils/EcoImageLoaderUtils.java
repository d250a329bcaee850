/*
 * Loads images into a LoaderImageView through the shared ImageLoader with a common set of
 * placeholder, background and FIT_XY scale settings. One method fixes the width and derives the
 * height from the image's known size, and it also writes that width and height into the caller's
 * layout params. The other takes an exact size and turns on GIF animation for GIF URLs.
 */
package com.oblatia.ecobase.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.oblatia.ecobase.R;
import com.oblatia.framework.ui.photo.GifUtil;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.LogUtils;

/**
 * 加载图片工具类
 *
 */
public class EcoImageLoaderUtils {

	private static final String TAG = EcoImageLoaderUtils.class.getSimpleName();

	/**
	 * 加载图片
	 * 
	 * @param mContext
	 *            上下文
	 * @param loaderView
	 *            加载图片的组件
	 * @param pic_url
	 *            图片url
	 * @param params
	 *            图片组件的布局参数，宽高会被修改
	 */
	public static void loadImage(Context mContext, LoaderImageView loaderView, String pic_url,
								 ViewGroup.LayoutParams params, int maxWidth, int defaultHeight) {
		// If any input is missing, the method returns early, and the layout params are not
		// changed.
		if (mContext == null || loaderView == null || TextUtils.isEmpty(pic_url) || params == null) {
			return;
		}
		ImageLoadParams imageLoadParams = new ImageLoadParams();
		imageLoadParams.placeholder = R.color.black_f;
		imageLoadParams.failurePlaceholder = R.color.black_f;
		imageLoadParams.background = R.color.bg_transparent;
		imageLoadParams.scaleType = ImageView.ScaleType.FIT_XY;
		imageLoadParams.width = maxWidth;

		//等比例变化,但是限定在某个宽度，及动态变化高度
		params.width = maxWidth;
		// The height is computed only when a two-element size array is returned for the URL.
		// Otherwise defaultHeight is used.
		int[] ints = com.oblatia.app.common.util.UrlUtil.getImageSize(pic_url);
		if(ints!=null && ints.length==2){
			int width = ints[0];
			int height = 0;
			if(width != 0){
				int height0 = ints[1];
				// Integer scaling keeps the aspect ratio at the fixed width: an 800x600 image with
				// maxWidth 400 gives 600*400/800 = 300. A reported width of 0 leaves the height at
				// 0.
				height = height0 *maxWidth/width;
			}
			LogUtils.log(TAG,"height = "+height+"width = "+maxWidth);
			params.height = height;
			imageLoadParams.height = height;
		} else {
			params.height = defaultHeight;
			imageLoadParams.height = defaultHeight;
		}

		// The same computed size goes to both the view's layout params and the loader, so the view
		// box and the decoded image match.
		ImageLoader.getInstance().displayImage(mContext, loaderView, pic_url, imageLoadParams, null);

	}

	/**
	 * 加载图片
	 *
	 * @param context
	 *            上下文
	 * @param imageView
	 *            加载图片的组件
	 * @param url
	 *            图片url
	 */
	public static void loadImageWithSize(Context context, LoaderImageView imageView, String url, int width, int height) {
		// Unlike loadImage, no layout params are touched here. The width and height are only
		// passed to the loader.
		if (context == null || imageView == null || TextUtils.isEmpty(url)) {
			return;
		}
		ImageLoadParams params = new ImageLoadParams();
		params.placeholder = R.color.black_f;
		params.failurePlaceholder = R.color.black_f;
		params.background = R.color.bg_transparent;
		params.scaleType = ImageView.ScaleType.FIT_XY;
		params.width = width;
		params.height = height;
		//gif 图片的特殊处理
		if(GifUtil.isGif(url)){
			// This is set only for URLs detected as GIF, so other images stay static.
			params.animateGif = true;
		}

		ImageLoader.getInstance().displayImage(context, imageView, url, params, null);

	}
}
