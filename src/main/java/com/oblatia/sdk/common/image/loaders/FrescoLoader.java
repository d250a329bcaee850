/*
 * Configures a Fresco drawee view from ImageLoadParams. It first sets a hierarchy holding the
 * placeholder, failure, retry and background drawables plus rounding. It then sets a controller
 * whose ImageRequest can add resizing and auto-rotation, and which reuses the view's previous
 * controller. load handles plain and circular images; loadRounded applies a uniform radius or
 * per-corner radii converted from dp. In both methods only the final image and failures reach the
 * onCallBack.
 */
package com.oblatia.sdk.common.image.loaders;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

public class FrescoLoader extends AbstractImageLoader{

	/**
	 * 単例对象实体
	 */
	private static FrescoLoader instance = null;

	/**
	 * 获取单例方法
	 */
	public static FrescoLoader getInstance(){
		if (instance == null) {
			instance = new FrescoLoader();
		}
		return instance;
	}

	@Override
	public void load(Context context, LoaderImageView loader, final String url, ImageLoadParams params, final onCallBack back) {
		// A null params returns before anything is touched, so the view is left unchanged and no
		// callback fires.
		if (params == null) {
			return;
		}
		int loadingRes = params.placeholderRes;
		int faildRes = params.failureRes;
		int retryRes = params.retryRes;
		int normalRes = params.backgroundRes;
		int coverRes = params.overlayColorRes;
		int resizeWidth = params.resizeWidth;
		int resizeHeight = params.resizeHeight;
		boolean asCircle = params.asCircle;

		// Null context, view or url also return silently, without a callback.
		if (context == null || loader == null || url == null) {
			return;
		}
		String newUrl = "";
		//进行控件仓储加载配置
		if (Uri.parse(url).getScheme() == null) {
			newUrl = "file://"+url;
		} else {
			newUrl = url;
		}

		GenericDraweeHierarchyBuilder builder
				= new GenericDraweeHierarchyBuilder(context.getResources());

		// In circle mode the placeholder is skipped here and set further down with CENTER_CROP.
		if (loadingRes > 0 && !asCircle/*placeholder 和asCircle效果互斥*/) {
			Drawable placeholderDrawable = getDrawable(context,loadingRes);
			builder.setPlaceholderImage(placeholderDrawable, ScalingUtils.ScaleType.CENTER);
		}
		// Failure and retry images are never set in circle mode.
		if (faildRes > 0 && !asCircle) {
			Drawable failureDrawable = getDrawable(context,faildRes);
			builder.setFailureImage(failureDrawable, ScalingUtils.ScaleType.CENTER);
		}
		// The background drawable is applied in both modes.
		if (normalRes > 0) {
			Drawable normalImage = getDrawable(context,normalRes);
			builder.setBackground(normalImage);
		}
		if (retryRes > 0 && !asCircle) {
			Drawable normalImage = getDrawable(context,retryRes);
			builder.setRetryImage(normalImage, ScalingUtils.ScaleType.CENTER);
		}

		// In circle mode the placeholder uses CENTER_CROP so it fills the circle, and the rounding
		// clips the whole image to a circle.
		if(asCircle){
			if(loadingRes>0){
				Drawable placeholderDrawable = getDrawable(context,loadingRes);
				builder.setPlaceholderImage(placeholderDrawable, ScalingUtils.ScaleType.CENTER_CROP);
			}

			RoundingParams roundingParams = new RoundingParams();
			roundingParams.setRoundAsCircle(true);
			builder.setRoundingParams(roundingParams);
		}

		// Images fade in over 300 ms.
		builder.setFadeDuration(300);
		//LoadAndSetBitmap
		if (params.scaleType != null) {
			builder.setActualImageScaleType(toFrescoScaleType(params.scaleType));
		} else {
			builder.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
		}
		// The hierarchy is attached before the controller is built and set below.
		loader.setHierarchy(builder.build());



		ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(newUrl));
		// Resizing happens only when both dimensions are positive. A width without a height, or
		// the reverse, is ignored.
		if ((resizeWidth > 0 && resizeHeight > 0)) {
			ResizeOptions resizeOptions = new ResizeOptions(resizeWidth, resizeHeight);
			imageRequestBuilder.setResizeOptions(resizeOptions);
		}
		// Auto-rotation turns decoded images to their stored EXIF orientation.
		ImageRequest imageRequest = imageRequestBuilder.setAutoRotateEnabled(true).build();
		// Passing the view's current controller lets Fresco reuse it instead of building a fresh
		// one.
		PipelineDraweeControllerBuilder pipelineDraweeControllerBuilder = Fresco.newDraweeControllerBuilder()
				.setUri(Uri.parse(newUrl))
				.setTapToRetryEnabled(params.tapToRetry)
				.setImageRequest(imageRequest)
				.setOldController(loader.getController());
		// A final image goes through notifySuccess, which calls super and then reports the decoded
		// width and height. Intermediate images only reach super and never the callback. A failure
		// reports onFail with empty strings.
		pipelineDraweeControllerBuilder.setControllerListener(new BaseControllerListener() {
			@Override
			public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
				notifySuccess(id,(ImageInfo) imageInfo, animatable);
			}

			@Override
			public void onIntermediateImageSet(String id, Object imageInfo) {
				notifyIntermediate(id,(ImageInfo) imageInfo);
			}

			@Override
			public void onFailure(String id, Throwable throwable) {
				super.onFailure(id, throwable);
				if(back!=null){
					back.onFail("","");
				}
			}

			public void notifySuccess(String id, ImageInfo imageInfo, Animatable animatable) {
				super.onFinalImageSet(id,imageInfo,animatable);
				if(back!=null){
					// The first three arguments are always null or empty here; only the dimensions
					// carry data.
					back.onSuccess(null,null,"",imageInfo.getWidth(),imageInfo.getHeight());
				}
			}

			@Override
			public void onIntermediateImageFailed(String id, Throwable throwable) {
				super.onIntermediateImageFailed(id, throwable);
			}

			public void notifyIntermediate(String id, ImageInfo imageInfo) {
				super.onIntermediateImageSet(id,imageInfo);
			}

			@Override
			public void onRelease(String id) {
				super.onRelease(id);
			}

			@Override
			public void onSubmit(String id, Object callerContext) {
				super.onSubmit(id, callerContext);
			}
		});
		loader.setController(pipelineDraweeControllerBuilder.build());
	}

	/**
	 * Each matching ImageView type maps to the Fresco type of the same name. Any other type, such
	 * as MATRIX, falls back to CENTER.
	 */
	private ScalingUtils.ScaleType toFrescoScaleType(ImageView.ScaleType scaleType){
		if(scaleType == ImageView.ScaleType.CENTER){
			return  ScalingUtils.ScaleType.CENTER;
		}
		if(scaleType == ImageView.ScaleType.FIT_XY){
			return  ScalingUtils.ScaleType.FIT_XY;
		}
		if(scaleType == ImageView.ScaleType.FIT_START){
			return  ScalingUtils.ScaleType.FIT_START;
		}
		if(scaleType == ImageView.ScaleType.FIT_CENTER){
			return  ScalingUtils.ScaleType.FIT_CENTER;
		}
		if(scaleType == ImageView.ScaleType.FIT_END){
			return  ScalingUtils.ScaleType.FIT_END;
		}
		if(scaleType == ImageView.ScaleType.CENTER_INSIDE){
			return  ScalingUtils.ScaleType.CENTER_INSIDE;
		}
		if(scaleType == ImageView.ScaleType.CENTER_CROP){
			return  ScalingUtils.ScaleType.CENTER_CROP;
		}
		return  ScalingUtils.ScaleType.CENTER;
	}

	/**
	 * Follows the same flow as load but always rounds corners. Placeholder, failure and retry
	 * images are applied unconditionally, and the scale type is always CENTER_CROP.
	 */
	@Override
	public void loadRounded(Context context, LoaderImageView loader, final String url,
							ImageLoadParams params, final onCallBack back) {
		if (params == null) {
			return;
		}
		int loadingRes = params.placeholderRes;
		int faildRes = params.failureRes;
		int retryRes = params.retryRes;
		int normalRes = params.backgroundRes;
		int coverRes = params.overlayColorRes;
		int resizeWidth = params.resizeWidth;
		int resizeHeight = params.resizeHeight;

		if (context == null || loader == null || url == null) {
			return;
		}
		String newUrl = "";
		//进行控件仓储加载配置
		if (Uri.parse(url).getScheme() == null) {
			newUrl = "file://"+url;
		} else {
			newUrl = url;
		}

		GenericDraweeHierarchyBuilder builder
				= new GenericDraweeHierarchyBuilder(context.getResources());

		if (loadingRes > 0) {
			Drawable placeholderDrawable = getDrawable(context,loadingRes);
			builder.setPlaceholderImage(placeholderDrawable, ScalingUtils.ScaleType.CENTER);
		}
		if (faildRes > 0) {
			Drawable failureDrawable = getDrawable(context,faildRes);
			builder.setFailureImage(failureDrawable, ScalingUtils.ScaleType.CENTER);
		}
		if (normalRes > 0) {
			Drawable normalImage = getDrawable(context,normalRes);
			builder.setBackground(normalImage);
		}
		if (retryRes > 0) {
			Drawable normalImage = getDrawable(context,retryRes);
			builder.setRetryImage(normalImage, ScalingUtils.ScaleType.CENTER);
		}
		RoundingParams roundingParams = new RoundingParams();
		// Per-corner radii are considered only when exactly four values are given. Any other
		// array, or null, uses a single uniform radius.
		boolean hasCanvasParam = params.corners != null && params.corners.length == 4;
		boolean setSingleCanvas = true;
		if(hasCanvasParam) {
			int[] corners = params.corners;
			// Each corner is compared with the first. {8,8,8,8} keeps the uniform path, while
			// {8,8,0,8} switches to per-corner radii.
			for (int i = 1, cornerLength = corners.length; i < cornerLength; i++) {
				//存在不等角弧度
				if (corners[0] != corners[i]) {
					setSingleCanvas = false;
					break;
				}
			}
			if(!setSingleCanvas){
				// Each value is converted from dp to px. The entries are passed in Fresco's
				// parameter order: top-left, top-right, bottom-right, bottom-left.
				roundingParams.setCornersRadii(DeviceUtils.dp2px(context, corners[0]),DeviceUtils.dp2px(context, corners[1]),DeviceUtils.dp2px(context, corners[2]),DeviceUtils.dp2px(context, corners[3]));
			}
		}else{
			setSingleCanvas=true;
		}
		if(setSingleCanvas) {
			// The uniform path reads params.radius, not the corner values, with 0 meaning 20 dp.
			// For example, corners {10,10,10,10} with radius 0 give 20 dp on every corner.
			int cornersRadius = params.radius == 0 ? 20 : params.radius;
			cornersRadius = DeviceUtils.dp2px(context,cornersRadius);
			roundingParams.setCornersRadii(cornersRadius,cornersRadius,cornersRadius,cornersRadius);
		}
		// An overlay color makes Fresco paint the area outside the rounded corners in that solid
		// color instead of clipping the bitmap. coverRes must be a color resource id.
		if (coverRes > 0)//ri圆角不支持子背景
		{
			roundingParams.setOverlayColor(context.getResources().getColor(coverRes));
		}

		builder.setRoundingParams(roundingParams);

		builder.setFadeDuration(300);
		//LoadAndSetBitmap
		builder.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
		loader.setHierarchy(builder.build());



		ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(newUrl));
		if ((resizeWidth > 0 && resizeHeight > 0)) {
			ResizeOptions resizeOptions = new ResizeOptions(resizeWidth, resizeHeight);
			imageRequestBuilder.setResizeOptions(resizeOptions);
		}
		ImageRequest imageRequest = imageRequestBuilder.setAutoRotateEnabled(true).build();
		PipelineDraweeControllerBuilder pipelineDraweeControllerBuilder = Fresco.newDraweeControllerBuilder()
				.setUri(Uri.parse(newUrl))
				.setTapToRetryEnabled(params.tapToRetry)
				.setImageRequest(imageRequest)
				.setOldController(loader.getController());
		// Works like the listener in load: only final images and failures reach the callback.
		pipelineDraweeControllerBuilder.setControllerListener(new BaseControllerListener() {
			@Override
			public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
				notifySuccess(id,(ImageInfo) imageInfo, animatable);
			}

			@Override
			public void onIntermediateImageSet(String id, Object imageInfo) {
				notifyIntermediate(id,(ImageInfo) imageInfo);
			}

			@Override
			public void onFailure(String id, Throwable throwable) {
				super.onFailure(id, throwable);
				if(back!=null){
					back.onFail("","");
				}
			}

			public void notifySuccess(String id, ImageInfo imageInfo, Animatable animatable) {
				super.onFinalImageSet(id,imageInfo,animatable);
				if(back!=null){
					back.onSuccess(null,null,"",imageInfo.getWidth(),imageInfo.getHeight());
				}
			}

			@Override
			public void onIntermediateImageFailed(String id, Throwable throwable) {
				super.onIntermediateImageFailed(id, throwable);
			}

			public void notifyIntermediate(String id, ImageInfo imageInfo) {
				super.onIntermediateImageSet(id,imageInfo);
			}

			@Override
			public void onRelease(String id) {
				super.onRelease(id);
			}

			@Override
			public void onSubmit(String id, Object callerContext) {
				super.onSubmit(id, callerContext);
			}
		});
		loader.setController(pipelineDraweeControllerBuilder.build());
	}
	
}
