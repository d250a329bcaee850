/*
 * Shows a centered, screen-wide promotion card with an image, a description, two prices and an
 * optional count, and reports close clicks and dismissal to an AdNotifyOnClickListener. Every
 * constructor runs initViews to inflate the layout and wire the clicks. Callers then open it
 * through showDialog, which fills the views and shows the window, because the plain show() throws.
 * The showing flag is set in showDialog and cleared in onDismiss, so a second showDialog call does
 * not rebind an open dialog.
 */
package com.quavolix.eco.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.quavolix.eco.R;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

public class NewSpecDailog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener {

	private TextView descText, countText, newPriceText, originalPriceText;
	private LoaderImageView itemImage;
	private AdNotifyOnClickListener clickListener = null;
	/**
	 * True from showDialog until onDismiss, and checked by showDialog before it does anything.
	 */
	private boolean showing = false;
	
	public NewSpecDailog(Context context) {
		super(context);
		initViews();
	}
	
	public NewSpecDailog(Context context, int theme) {
		super(context, theme);
		initViews();
	}

	protected NewSpecDailog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		initViews();
	}
	
	/**
	 * Must run before the views are used: requestWindowFeature has to come before setContentView,
	 * and the findViewById lookups need the inflated layout.
	 */
	private void initViews() {
		setOnDismissListener(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(0x00FF00));
		setContentView(R.layout.layout_dialog_new_special_new);
		itemImage = (LoaderImageView) findViewById(R.id.new_spec_item_iv);
		descText = (TextView) findViewById(R.id.new_spec_item_des_tv);
		newPriceText = (TextView) findViewById(R.id.new_spec_item_new_price);
		originalPriceText = (TextView) findViewById(R.id.new_spec_item_tb_price);
		countText = (TextView) findViewById(R.id.new_spec_item_count);

		findViewById(R.id.new_spec_out_close).setOnClickListener(this);
		findViewById(R.id.new_spec_out_rl).setOnClickListener(this);
		findViewById(R.id.new_spec_item_ll).setOnClickListener(this);
		findViewById(R.id.new_spec_out_img_rl).setOnClickListener(this);
	}
	
	private void bindData(String imageUrl, String desc, String newPrice,
			String originalPrice, String count) {

		// TextUtils.isEmpty treats both null and an empty string as empty, so either hides the
		// count view instead of showing a blank label.
		if(TextUtils.isEmpty(count)){
			countText.setVisibility(View.GONE);
		}else{
			countText.setVisibility(View.VISIBLE);
			countText.setText(count);
		}

		descText.setText(desc);
		newPriceText.setText(newPrice);
		originalPriceText.setText(originalPrice);

		dismiss();
		ImageLoader.getInstance().displayImage(getContext(), itemImage, imageUrl,R.color.black_i,R.color.black_i,R.color.black_i,R.color.black_i, false, -1, -1,null);
	}
	
	/**
	 * Returns this, so the listener can be set and showDialog called in one chain.
	 */
	public NewSpecDailog setAdClickListener(AdNotifyOnClickListener clickListener){
		this.clickListener = clickListener;
		return this;
	}
	
	@Override
	public void show() {
		// Blocks the inherited entry point, so the dialog can only open through showDialog, which
		// binds the data and sizes the window first.
		throw new RuntimeException("do not using this method! please use showDialog");
	}

	@Override
	public void onClick(View view) {
		// The close button, the item area and the image area each count as a close: the listener
		// hears onCloseClick, then dismiss leads to onDismiss.
		if(view.getId() == R.id.new_spec_out_close ||
				view.getId() == R.id.new_spec_item_ll ||
				view.getId() == R.id.new_spec_out_img_rl){
			if(clickListener != null){
				clickListener.onCloseClick(view);
			}
			dismiss();
		}else if(view.getId() == R.id.new_spec_item_iv){			
		}
	}
	

	public void showDialog(String imageUrl, String desc, String newPrice,
			String originalPrice, String count){
		if(!showing){
			showing = true;
			bindData(imageUrl,desc,newPrice,originalPrice,count);
			setCancelable(true);
			setCanceledOnTouchOutside(true);
			// The window takes the full screen width from DeviceUtils, and super.show() is called
			// directly to bypass the throwing override.
			LayoutParams p = getWindow().getAttributes();
			p.width = DeviceUtils.getScreenWidth(getContext());
			getWindow().setAttributes(p);
			getWindow().setGravity(Gravity.CENTER);
			super.show();
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Clearing the flag lets the next showDialog call go through; this dialog passes false to
		// onDismiss whatever closed it.
		showing = false;
		if(clickListener != null){
			clickListener.onDismiss(false);
		}
	}

}
