/*
 * A Picasso-based version of load and loadRounded. Each call builds a request through the shared
 * Picasso instance and applies the placeholder, error image, optional resize and a circle or
 * rounded transformation. It then loads into the view; on success it applies the requested scale
 * type and notifies onCallBack. The view is held through a weak reference inside the callback.
 */
package com.oblatia.sdk.common.image.loaders;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.oblatia.sdk.common.image.CirclesTransformation;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.RoundedExTransformation;
import com.oblatia.sdk.common.image.RoundedTransformation;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import java.lang.ref.WeakReference;

public class PicassoLoader extends AbstractImageLoader{
	/**
	 * 単例对象实体
	 */
	private static PicassoLoader instance = null;

	/**
	 * 获取单例方法
	 */
	public static PicassoLoader getInstance(){
		if (instance == null) {
			instance = new PicassoLoader();
		}
		return instance;
	}

	@Override
	public void load(Context context, final LoaderImageView loader,final String url,ImageLoadParams params,final onCallBack back) {
		if(params==null){
			return;
		}
		int loadingRes = params.placeholderRes;
		int faildRes = params.failureRes;
		int retryRes = params.retryRes;
		int normalRes = params.backgroundRes;
		int coverRes=params.overlayColorRes;
		int resizeWidth = params.resizeWidth;
		int resizeHeight = params.resizeHeight;
		boolean asCircle = params.asCircle;
		final ImageView.ScaleType scaleType = params.scaleType;

		// Through the weak reference, the pending callback does not keep the view reachable, so
		// onSuccess checks for null.
		final WeakReference<LoaderImageView> viewRef = new WeakReference<LoaderImageView>(loader);
		if(context==null||loader==null||url==null){
			return;
		}
		//进行控件仓储加载配置
		String newUrl = "";
		if(!url.startsWith("http://")&&!url.startsWith("https://")){
			newUrl = "file://"+url;
		}else{
			newUrl = url;
		}
		final RequestCreator creator = Picasso.with(context.getApplicationContext()).load(newUrl);

		if(loadingRes>0){
			creator.placeholder(loadingRes);
			// The placeholder is shown with CENTER_INSIDE, and onSuccess replaces this with the
			// requested scale type.
			loader.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		if(faildRes>0){
			creator.error(faildRes);
		}
		// The background resource is set directly on the view and stays there after load succeeds.
		if(normalRes>0){
			loader.setBackgroundResource(normalRes);
		}

		if((resizeWidth>0&&resizeHeight>0)){
			// The request is resized only when both dimensions are positive, and centerCrop fills
			// exactly that size.
			creator.resize(resizeWidth, resizeHeight).centerCrop();
		}

		if(asCircle){
			// Picasso runs custom transformations after the resize, so the circle is cut from the
			// resized bitmap.
			creator.transform(new CirclesTransformation());
		}

		creator.into(loader,new Callback() {

			@Override
			public void onSuccess() {
				LoaderImageView loaderView = viewRef.get();
				if(loaderView!=null){
					if(scaleType!=null){
						loaderView.setScaleType(scaleType);
					}else{
						loaderView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					}
				}
				if(back!=null){
					// The view comes from the weak reference and may be null.
					back.onSuccess(loaderView,null,"","");
				}
			}

			@Override
			public void onError() {
				if(back!=null){
					back.onFail("","");
				}
			}
		});
	}

	@Override
	public void loadRounded(Context context, final LoaderImageView loader,final String url,ImageLoadParams params,final onCallBack back) {
		if(params==null){
			return;
		}
		int loadingRes = params.placeholderRes;
		int faildRes = params.failureRes;
		int retryRes = params.retryRes;
		int normalRes = params.backgroundRes;
		int coverRes=params.overlayColorRes;
		int resizeWidth = params.resizeWidth;
		int resizeHeight = params.resizeHeight;
		final ImageView.ScaleType scaleType = params.scaleType;

		if(context==null||loader==null||url==null){
			return;
		}
		final WeakReference<LoaderImageView> viewRef = new WeakReference<LoaderImageView>(loader);
		//进行控件仓储加载配置
		String newUrl = "";
		if(!url.startsWith("http://")&&!url.startsWith("https://")){
			newUrl = "file://"+url;
		}else{
			newUrl = url;
		}
		final RequestCreator creator = Picasso.with(context.getApplicationContext()).load(newUrl);

		if(loadingRes>0){
			creator.placeholder(loadingRes);
		}
		if(faildRes>0){
			creator.error(faildRes);
		}
		if(normalRes>0){
			loader.setBackgroundResource(normalRes);
		}

		// Corner selection matches FrescoLoader's. Unequal corners build a RoundedExTransformation
		// from the raw values, with no dp conversion.
		Transformation transformation = null;
		boolean hasCanvasParam = params.corners != null && params.corners.length == 4;
		boolean setSingleCanvas = true;
		if(hasCanvasParam){
			int[] corners = params.corners;
			for(int i=1,cornersLength=corners.length;i<cornersLength;i++) {
				//存在不等角弧度
				if (corners[0] != corners[i]) {
					setSingleCanvas = false;
					break;
				}
			}
			if(!setSingleCanvas){
				transformation = new RoundedExTransformation(corners);
			}
		}else{
			setSingleCanvas=true;
		}
		if(setSingleCanvas){
			// A radius of 0 falls back to 20, used directly as pixels. This gives a 20 px arc with
			// no margin.
			int cornersRadius = params.radius == 0 ? 20 : params.radius;
			transformation = new RoundedTransformation(cornersRadius, 0);
		}
		creator.transform(transformation);

		// The request is resized only when both dimensions are positive, and centerCrop fills
		// exactly that size.
		if((resizeWidth>0&&resizeHeight>0)){
			creator.resize(resizeWidth, resizeHeight).centerCrop();
		}

		creator.into(loader,new Callback() {

			@Override
			public void onSuccess() {
				LoaderImageView mloader = viewRef.get();
				if(mloader!=null){
					if(scaleType!=null){
						mloader.setScaleType(scaleType);
					}else{
						mloader.setScaleType(ImageView.ScaleType.CENTER_CROP);
					}
				}
				// Clearing the background lets the transparent rounded corners show what lies
				// behind the view.
				mloader.setBackgroundColor(Color.TRANSPARENT);
				if(back!=null){
					back.onSuccess(loader,null,"","");
				}
			}

			@Override
			public void onError() {
				if(back!=null){
					back.onFail("","");
				}
			}
		});
	}
}
