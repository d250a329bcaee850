/*
 * Builds and shows centered pop-up dialogs from inflated layouts, each wiring its buttons to a
 * caller-supplied DlgClickListener and dismissing itself after a click. Callers reach one lazily
 * created shared instance through getInstance. The cloud-photo, invite and network dialogs are
 * stored in currentDialog, and each method first dismisses a still-showing one, so at most one of
 * those three is visible through this instance. showNoLoginAlert keeps its dialog in a local
 * variable, so it is neither tracked nor replaced. In all four dialogs a tap on the root view
 * dismisses without a callback, and a button's callback is skipped when the listener is null.
 */
package com.velmefen.baby.ui.views;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.baby.app.BabyApplication;
import com.velmefen.baby.ui.utils.TongJi;
import com.velmefen.baby.ui.R;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

public class NoLoginAlertDlg{
	
	/**
	 * The click listeners read this field when the click happens rather than capturing a dialog,
	 * so callbacks receive whichever dialog is stored at that moment.
	 */
	Dialog currentDialog;
	/**
	 * Content for showNetUpAlert; the \n splits the message onto two lines.
	 */
	private static final String  dataWarningText= "您在当前网络下，上传照片\n将消耗您的流量；";
	private static NoLoginAlertDlg instance;
	/**
	 * Creates the instance on the first call and returns the same object afterwards, so every
	 * caller shares its currentDialog.
	 */
	public static NoLoginAlertDlg getInstance(){
		if(instance==null){
			instance=new NoLoginAlertDlg();
		}
		return instance;
	}
	
	/**
	 * The add button maps to onPrimaryClick and the close icon to onSecondaryClick; the dialog is
	 * a final local that the anonymous listeners capture.
	 */
	public void showNoLoginAlert(Context context,final DlgClickListener listener){ 
		final Dialog dialog = new Dialog(context, R.style.publish_popup_dialog);                       
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so the layout root's own layout parameters are not applied;
		// setContentView later attaches the view to the dialog window.
		View view = inflater.inflate(R.layout.nologin_alert_dlg, null);
 
		ImageView cancel_img = (ImageView)view.findViewById(R.id.cancel_img);
		Button pos_btn = (Button)view.findViewById(R.id.add_btn);
		pos_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The callback runs before dismiss, so the listener gets the dialog while it is
				// still showing.
				if(listener != null)
					listener.onPrimaryClick(dialog, v);
				dialog.dismiss();
			}
		});
		cancel_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener != null)
					listener.onSecondaryClick(dialog, v);
				dialog.dismiss();
			}
		});
		// Touches on non-clickable children fall through to this root and also dismiss; unlike the
		// cloud-photo and invite dialogs, no content container consumes them here.
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();				
			}
		});
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		dialog.show();
	}
	/**
	 * The count is shown as plain decimal text, e.g. 12 becomes "12". Only onPrimaryClick is ever
	 * called, and the dialog is returned so the caller can dismiss it.
	 */
	public Dialog showCloudPhotoDialog(Context context,final long value, final DlgClickListener listener){
		// Replaces any visible tracked dialog before the field is overwritten, so the old one does
		// not stay on screen untracked.
		if(currentDialog != null && currentDialog.isShowing())
			currentDialog.dismiss();
		
		currentDialog = new Dialog(context, R.style.publish_popup_dialog);                       
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_create_could_photo, null); 
		TextView infoTV = (TextView)view.findViewById(R.id.num_info_tv);
		infoTV.setText(String.valueOf(value));
		RelativeLayout content_rl = (RelativeLayout)view.findViewById(R.id.rl_content);
		Button pos_btn = (Button)view.findViewById(R.id.add_btn);
		pos_btn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(listener != null)
					listener.onPrimaryClick(currentDialog, v);
				currentDialog.dismiss();
			}
		});
		// Consumes clicks on the content so they do not reach the dismissing root view
		content_rl.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				
			}
		});
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				currentDialog.dismiss();				
			}
		});
		currentDialog.setContentView(view);
		// Touches outside the window also close the dialog, which, like a root tap, calls no
		// listener method.
		currentDialog.setCanceledOnTouchOutside(true);
		Window window = currentDialog.getWindow();
		window.setGravity(Gravity.CENTER);
		currentDialog.show();
		return currentDialog;
	}
	
	@SuppressLint("NewApi")
	public void showRespondInviteDialog(Context context, String personName, String imageCountInfo,String firstImageUrl,final DlgClickListener listener){
		if(currentDialog != null && currentDialog.isShowing())
			currentDialog.dismiss();
		currentDialog = new Dialog(context, R.style.publish_popup_dialog);                       
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_respond_invite, null); 
		RelativeLayout content_rl = (RelativeLayout)view.findViewById(R.id.view_rly);
		TextView person_name_tv  = (TextView)view.findViewById(R.id.person_name_tv);
		TextView info_tv1  = (TextView)view.findViewById(R.id.info_tv1);
		TextView info_tv2  = (TextView)view.findViewById(R.id.info_tv2);
		TextView info_tv3  = (TextView)view.findViewById(R.id.info_tv3);
		person_name_tv.setText("亲爱的"+personName);
		info_tv1.setText("欢迎加入宝宝的云相册");
		info_tv2.setText("常来看看宝宝哦");
		info_tv3.setText("一起来上传宝宝的照片吧");
		Button pos_btn = (Button)view.findViewById(R.id.add_btn);
		// Consumes clicks on the content so they do not reach the dismissing root view
		content_rl.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {				
			}
		});
		pos_btn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {				
				if(listener != null)
					listener.onPrimaryClick(currentDialog, v);
				currentDialog.dismiss();
			}
		});
		view.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				currentDialog.dismiss();				
			}
		});
		LoaderImageView iv_first_image = (LoaderImageView)view.findViewById(R.id.iv_first_image);
		
		ImageLoadParams imageLoadParams = new ImageLoadParams();
		// The chained assignment gives placeholder and failure the same color resource.
		imageLoadParams.placeholderColor = imageLoadParams.failureColor = R.color.trans_color;
		// Square size in pixels from 100 density-independent units: density 2.0 gives 200, and 1.5
		// gives 150; the cast truncates any fraction.
		imageLoadParams.height = imageLoadParams.width = (int)(DeviceUtils.getDensity(context)*100.0f);
		imageLoadParams.defaultIcon = R.drawable.apk_all_usericon;
		imageLoadParams.isCircle = true;
		imageLoadParams.scaleType = ImageView.ScaleType.CENTER_CROP;

		// Loads with the application context, not the dialog's context; an empty or null URL, as
		// judged by StringUtils.isNull, sends the fixed string instead.
		if(!StringUtils.isNull(firstImageUrl))
			ImageLoader.getInstance().displayImage(BabyApplication.getContext(), iv_first_image, firstImageUrl, imageLoadParams, null);
		else
		  ImageLoader.getInstance().displayImage(BabyApplication.getContext(), iv_first_image, "fail", imageLoadParams, null);
		currentDialog.setContentView(view);
		currentDialog.setCanceledOnTouchOutside(true);
	    Window window = currentDialog.getWindow();
		window.setGravity(Gravity.CENTER);
		currentDialog.show();
	}
	
	/**
	 * OK continues the upload through onPrimaryClick, and the cancel button waits for WiFi through
	 * onSecondaryClick; the dialog is returned for the caller to keep or dismiss.
	 */
	public Dialog showNetUpAlert(Context context,final DlgClickListener listener){ 
		if(currentDialog != null && currentDialog.isShowing())
			currentDialog.dismiss();
		currentDialog = new Dialog(context, R.style.publish_popup_dialog);                       
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.net_up_alert_dlg, null); 
		TextView tvTitle = (TextView)view.findViewById(R.id.tvTitle);
		TextView tvContent = (TextView)view.findViewById(R.id.tvContent);
		tvTitle.setText("温馨提示");
		tvContent.setText(dataWarningText);
		Button btnCancle = (Button)view.findViewById(R.id.btnCancle);
		Button btnOK = (Button)view.findViewById(R.id.btnOK);
		btnCancle.setText("待WIFI网络自动上传");
		btnOK.setText("继续上传");
		btnOK.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The analytics event is recorded only when a listener is set, and before its
				// callback runs.
				if(listener != null){					
					TongJi.onEvent("sctc-jxsc");
					listener.onPrimaryClick(currentDialog, v);	
				}						
				currentDialog.dismiss();
			}
		});
		btnCancle.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(listener != null){
					TongJi.onEvent("sctc-wifi");
					listener.onSecondaryClick(currentDialog, v);
				}					
				currentDialog.dismiss();
			}
		});
		
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				currentDialog.dismiss();				
			}
		});
		currentDialog.setContentView(view);
		Window window = currentDialog.getWindow();
		window.getAttributes();
		window.setGravity(Gravity.CENTER);
		currentDialog.show();
		return currentDialog;
	}
	
	/**
	 * onSecondaryClick is called only by the no-login close icon and the network alert's cancel
	 * button; the cloud-photo and invite dialogs never use it.
	 */
	public interface DlgClickListener{
		
		public void onPrimaryClick(Dialog dialog,View view);
		
		public void onSecondaryClick(Dialog dialog,View view);
	}
}
