/*
 * Shows a centered, screen-wide pop-up made of a title line and a clickable image, and tells an
 * AdNotifyOnClickListener how it was closed. showDialog sets the tinted title, sizes the image
 * view from a width and height read from the URL, starts the image load and opens the window; the
 * overridden show() throws, so showDialog is the only way in. The clicked flag records whether the
 * close button or the image closed the dialog, and onDismiss hands it to the listener. The showing
 * flag blocks repeated showDialog calls until the dialog is dismissed, and the Context passed in
 * must be an Activity.
 */
package com.quavolix.eco.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolix.eco.R;
import com.oblatia.app.common.skin.SkinEngine;
import com.oblatia.app.common.util.BitmapUtil;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.UrlUtil;

public class NotifyAdTypeOneDialog extends Dialog implements DialogInterface.OnDismissListener,View.OnClickListener {
	private AdNotifyOnClickListener clickListener;
	private boolean showing = false;


	/**
	 * Set by onClick just before it dismisses; a back press or an outside tap leaves it false, as
	 * showDialog left it.
	 */
	private boolean clicked = false;
	public void setAdClickListener(AdNotifyOnClickListener clickListener){
		this.clickListener = clickListener;
	}

	private TextView tipText;
	private LoaderImageView imageView;
	private Activity activity;
	
	public NotifyAdTypeOneDialog(Context context) {
		super(context);
		// A non-Activity context fails this cast with ClassCastException; the Activity is reused
		// for the skin colour, the screen width and image loading.
		activity = (Activity) context;
		initViews();
	}

	public void showDialog(String imageUrl, String title){
		if(!showing){
			showing = true;	
			setTipText(title);	
			loadImage(imageUrl);				
			showWindow();
			clicked = false;
		}	
	}

	@Override
	public void show() {
		throw new RuntimeException("do not using this method! please use showDialog");
	}

	@Override
	public void onClick(View v) {
		// The close button reports onCloseClick and the image reports onContentClick. Either way
		// clicked is set before dismiss, so onDismiss passes true; a tap on the title only clears
		// clicked and leaves the dialog open.
		if (v.getId() == R.id.image_btn) {
			if(clickListener != null){
				clickListener.onCloseClick(v);
			}
			clicked = true;
			dismiss();
		}else if (v.getId() == R.id.img){
			if(clickListener != null){
				clickListener.onContentClick(v);
			}
			clicked = true;
			dismiss();
		}else {
			clicked = false;
		}

	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		showing = false;	
		if(clickListener != null){
			// Passes true after a button or image close, and false after a back press or an
			// outside tap.
			clickListener.onDismiss(clicked);
		}
	}
	
	/**
	 * requestWindowFeature has to come before setContentView; the transparent window background
	 * lets only the layout itself show.
	 */
	private void initViews(){
		setOnDismissListener(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		Window window = getWindow();
		window.setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.todaysale_notify_tpye_one_view);
		imageView = (LoaderImageView) findViewById(R.id.img);
		tipText = (TextView)findViewById(R.id.tipTextView);
		imageView.setOnClickListener(this);
		tipText.setOnClickListener(this);
		findViewById(R.id.image_btn).setOnClickListener(this);
		window.setGravity(Gravity.CENTER);
	}
	
	private void showWindow(){
		setCanceledOnTouchOutside(true); 
		setCancelable(true);
		WindowManager.LayoutParams lay = getWindow().getAttributes();
		// Only the width is forced to the full screen width of the Activity; the height stays as
		// the layout gives it.
		lay.width = DeviceUtils.getScreenWidth(activity);	
		getWindow().setAttributes(lay);
		clicked = false;
		super.show();
	}

	private void setTipText(String title){
		tipText.setText(title);
		// The title colour goes through SkinEngine with the pink colour resource, not straight
		// onto the view.
		SkinEngine.getInstance().setViewTextColor(activity, tipText, R.color.xiyou_pink);
	}
	
	private void loadImage(String imageUrl){
		// The view is sized before the load starts, so it already has its final box when the image
		// arrives; the callback ignores every event.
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

	private int[] resizeToBitmap(String filePath){
		int[] bitmapParam;
		int screenWidth = DeviceUtils.getScreenWidth(activity);
		ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
		int defaultWidth = DeviceUtils.getScreenWidth(activity);
		int defaultHeight = defaultWidth;
		int minWidth = (int)(defaultWidth*3*1.0F/4);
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
		return bitmapParam;
	}
	
	/**
	 * Makes the image view four fifths of the screen wide and keeps the aspect ratio from
	 * UrlUtil's width and height pair. On a 1080 px screen the width is 864, and a 600 by 300
	 * image gives a height of 432. With no pair found, the view is an 864 by 864 square.
	 */
	private void resizeToUrl(String imageUrl){
		ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
		int width = (int)(DeviceUtils.getScreenWidth(activity)*4*1.0F/5);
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
	}
}
