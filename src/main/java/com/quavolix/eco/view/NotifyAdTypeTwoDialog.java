/*
 * Shows a small floating image ad with a close button, pinned to the right, bottom right or bottom
 * of the screen, and forwards its clicks to an AdNotifyOnClickListener. showDialog takes the
 * position and sizes both the image view and the window from a width and height read from the
 * image URL. It then starts the image load and opens the window; show() itself throws. The window
 * is not focusable and cannot be cancelled, so only the close button or the image closes it. The
 * showing flag stops repeated showDialog calls until onDismiss clears it, and the Context must be
 * an Activity.
 */
package com.quavolix.eco.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;

import com.quavolix.eco.R;
import com.oblatia.app.common.util.BitmapUtil;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.UrlUtil;

public class NotifyAdTypeTwoDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener {

	private AdNotifyOnClickListener clickListener;
	private boolean showing = false;

	// 用于控制弹出窗口的位置
	private int position = -1;
	/**
	 * Position codes read by applyWindowParams; any other value leaves the window gravity at the
	 * default of the new LayoutParams.
	 */
	public static final int POSITION_RIGHT = 1;
	public static final int POSITION_BOTTOM_RIGHT = 2;
	public static final int POSITION_BOTTOM = 3;

	public void setAdClickListener(AdNotifyOnClickListener clickListener){
		this.clickListener = clickListener;
	}

	private LoaderImageView imageView;
	private Activity activity;
	private String imageUrl;
	
	/**
	 * The position stored here is replaced by the argument to showDialog before applyWindowParams
	 * uses it.
	 */
	public NotifyAdTypeTwoDialog(Context context,String imageUrl,int position) {
		super(context);
		activity = (Activity) context;
		this.imageUrl = imageUrl;
		this.position = position;
		initViews();
		
	}


	private void initViews(){
		setOnDismissListener(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		Window window = getWindow();
		window.setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.layout_pop_ad_type2);
		imageView = (LoaderImageView) findViewById(R.id.loader_image);
		imageView.setOnClickListener(this);
		findViewById(R.id.image_btn).setOnClickListener(this);
	}

	/**
	 * Replaces the window attributes with new ones sized to the image view box returned by
	 * resizeToUrl. On Android, FLAG_NOT_FOCUSABLE keeps key focus away from this window, and it
	 * also sends touches outside the window to the activity underneath, so the page behind stays
	 * usable while the ad floats.
	 */
	private void applyWindowParams(int position, Window window,String imageUrl){
		int[] wh = resizeToUrl(imageUrl);
		LayoutParams lp;
		if (wh != null && wh.length >= 2){
			lp = new LayoutParams(wh[0],wh[1],
					LayoutParams.TYPE_APPLICATION,
					LayoutParams.FLAG_NOT_FOCUSABLE,
					PixelFormat.TRANSLUCENT);
		}else{
			lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT,
					LayoutParams.TYPE_APPLICATION,
					LayoutParams.FLAG_NOT_FOCUSABLE,
					PixelFormat.TRANSLUCENT);
		}
		if(position == POSITION_BOTTOM_RIGHT){
			// The bottom-right and bottom placements are lifted 50 dp by y; with bottom gravity, y
			// counts up from the bottom edge of the screen.
			lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
			lp.x = 0;
			lp.y = DeviceUtils.dipToPx(activity, 50f);
		}else if (position == POSITION_RIGHT){
			// The right placement is centered vertically, with both offsets left at zero.
			lp.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
		}else if (position == POSITION_BOTTOM){
			lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			lp.x = 0;
			lp.y = DeviceUtils.dipToPx(activity, 50f);
		}

		window.setAttributes(lp);
	}
	private void loadImage(String imageUrl){	
		resizeToUrl(imageUrl);
		ImageLoader.getInstance().displayImage(activity, imageView, imageUrl,R.color.black_i,R.color.black_i,R.color.black_i,R.color.black_i, false,-1, -1, new ImageLoader.onCallBack() {

			@Override
			public void onExtend(Object... args) {
			}

			@Override
			public void onSuccess(ImageView image, Bitmap bitmap, String url,
									  Object... args) {
			}

			@Override
			public void onFail(String url, Object... args) {
			}

			@Override
			public void onProgress(int current, int total) {
			}
		});
	}

	private void showWindow(){
		super.show();
		// Back presses and outside taps are both ignored, so the dialog only closes through
		// onClick.
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		super.show();
	}


	public void showDialog(String imageUrl,int position){
		if(!showing){
			showing = true;
			this.position = position;
			// The window parameters are applied before the load and the show, so the window opens
			// at its final size and place.
			applyWindowParams(this.position,getWindow(),imageUrl);
			loadImage(imageUrl);				
			showWindow();
		}	
	}

	@Override
	public void show() {
		throw new RuntimeException("do not using this method! please use showDialog");
	}

	@Override
	public void onClick(View v) {
		// The close button reports onCloseClick and the image reports onContentClick; both then
		// dismiss, which leads to onDismiss.
		if (v.getId() == R.id.image_btn) {
			if(clickListener != null){
				clickListener.onCloseClick(v);
			}
			dismiss();
		}else if (v.getId() == R.id.loader_image){
			if(clickListener != null){
				clickListener.onContentClick(v);
			}
			dismiss();
		}

	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		showing = false;
		if(clickListener != null){
			// The listener receives false here whatever closed the window.
			clickListener.onDismiss(false);
		}
	}

	private int[] resizeToBitmap(String filePath){
		int[] bitmapParam;
		int screenWidth = DeviceUtils.getScreenWidth(activity);
		int defaultWidth = DeviceUtils.getScreenWidth(activity);
		int defaultHeight = defaultWidth;
		int minWidth = defaultWidth/3;

		ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();

		bitmapParam = BitmapUtil.getBitmapWidthHeight(filePath);
		if (bitmapParam != null && bitmapParam.length == 2){
			if(bitmapParam[0]>defaultWidth){
				defaultHeight = bitmapParam[1]*defaultWidth/bitmapParam[0];
			}else if(bitmapParam[0]<minWidth){
				defaultHeight = bitmapParam[1]*minWidth/bitmapParam[0];
				defaultWidth = minWidth;
			}else {
				defaultWidth = bitmapParam[0];
				defaultHeight = bitmapParam[1];
			}
			layoutParams.height = defaultHeight;
		}else{
			layoutParams.height = DeviceUtils.dipToPx(activity,100.f);
			defaultWidth = screenWidth;
		}
		layoutParams.width = defaultWidth;
		imageView.setLayoutParams(layoutParams);
		imageView.requestLayout();
		return new int[]{layoutParams.width,layoutParams.height};
	}

		/**
		 * Sets the image view width to the screen width divided by 4.5 and keeps the image's
		 * aspect ratio from UrlUtil. On a 1080 px screen the width is 240, and a 200 by 300 image
		 * gives 240 by 360. Without a width and height pair the view is square. The returned pair
		 * becomes the window size in applyWindowParams.
		 */
		private int[] resizeToUrl(String imageUrl){
		ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
		int width = (int)(DeviceUtils.getScreenWidth(activity)*1.0F/4.5F);
		int[] param = UrlUtil.getImageWidthHeight(imageUrl);
		int height = width;
		if (param != null && param.length == 2){
			float radio = param[1]/(float)param[0];
			height = (int)(width*radio);
		}
		layoutParams.height = height;
		layoutParams.width = width;
		imageView.setLayoutParams(layoutParams);
				imageView.requestLayout();
			return new int[]{layoutParams.width,layoutParams.height};
	}
}
