/*
 * Shows a modal alert built from R.layout.layout_dialog_alert with a title, a message, OK and
 * cancel buttons, an optional logo and an optional close icon. Both constructors store the texts
 * and call initViews, which inflates the layout, fills the views and wires their clicks, so every
 * setter that touches a view works right after construction. Button clicks dismiss the dialog and
 * then report to the onDialogClickListener, and a cancel through the system reports onCancelClick
 * too. show is wrapped so that exceptions from showing are printed instead of thrown.
 */
package com.oblatia.ecobase.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.ecobase.R;
import com.oblatia.sdk.core.ResourceUtils;

public class PsAlertDialog extends Dialog implements
		View.OnClickListener {

	protected String title;
	protected String content;
	protected Activity activity;
	
	public interface onDialogClickListener {
		public void onOkClick();

		public void onCancelClick();
	}
	
	public PsAlertDialog(Activity context, String title, String content) {
		super(context);
		this.activity = context;
		this.title = title;
		this.content = content;
		initViews();
	}
	
	/**
	 * -1 for either resource id leaves that text null, so the matching TextView shows no text.
	 */
	public PsAlertDialog(Activity context, int title, int content) {
		super(context);
		this.activity = context;
		if(title!=-1){
			this.title = activity.getString(title);
		}
		if(content!=-1){
			this.content = activity.getString(content);
		}
		initViews();
	}

	protected View rootView;
	protected LinearLayout topLayout;
	
	protected void initViews() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_dialog_alert);

		rootView = findViewById(R.id.rootView);
		// Both the root view and the dialog window are made transparent, so only the layout's own
		// backgrounds are visible.
		rootView.setBackgroundResource(android.R.color.transparent);
		
		topLayout = (LinearLayout) findViewById(R.id.dialog_top);
		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText(title);
		
		contentView = (TextView) findViewById(R.id.tvContent);
		contentView.setText(content);
		
		okButton = (Button) findViewById(R.id.btnOK);
		okButton.setOnClickListener(this);
		
		cancelButton = (Button) findViewById(R.id.btnCancle);
		cancelButton.setOnClickListener(this);
		
		logoView = (ImageView) findViewById(R.id.ivLogo);
		
		closeButton = (ImageView) findViewById(R.id.ivClose);
		// The close icon is wired only when the layout provides one.
		if(closeButton!=null){
			closeButton.setOnClickListener(this);
		}
		// A cancel through back or an outside touch never reaches onClick, so this listener
		// forwards it as onCancelClick; a plain dismiss does not trigger it, so the buttons are
		// not reported twice.
		setOnCancelListener(new OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				if(clickListener != null){
					clickListener.onCancelClick();
				}
			}
		});
		
		Window dialogWindow = getWindow();
		dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
	}
	
	/**
	 * Applies the two resource ids to the top section and to the bottom section looked up here.
	 */
	public void setBackgrounds(int topid,int bottomid){
		ResourceUtils.setBackground(activity, topLayout,
				topid);
		View bottomLayout = findViewById(R.id.dialog_bottom);
		ResourceUtils.setBackground(activity, bottomLayout,
				bottomid);
	}

	protected ImageView closeButton;
	
	protected TextView titleView;
	protected TextView contentView;
	protected Button okButton;
	protected Button cancelButton;
	protected ImageView logoView;

	protected onDialogClickListener clickListener;

	public PsAlertDialog setOnDialogClickListener(onDialogClickListener listener) {
		clickListener = listener;
		return this;
	}

	public void dismissSafely() {
		try {
			dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		// The dialog is dismissed before the listener is called.
		dismissSafely();
		int i = view.getId();
		if (i == R.id.btnOK) {
			if (clickListener != null) {
				clickListener.onOkClick();
			}

		} else if (i == R.id.btnCancle||i == R.id.ivClose) {
			if (clickListener != null) {
				clickListener.onCancelClick();
			}
		}
	}

	public void setLogo(int id) {
		// -1 hides the logo instead of loading an image.
		if (id != -1) {
			logoView.setImageResource(id);
			logoView.setVisibility(View.VISIBLE);
		}else{
			logoView.setVisibility(View.GONE);
		}
	}

	public PsAlertDialog setOkText(String setOkText) {
		okButton.setText(setOkText);
		return this;
	}
	
	public PsAlertDialog setOkTextRes(int resid) {
		okButton.setText(activity.getString(resid));
		return this;
	}
	
	public PsAlertDialog setCancelBackground(int resid) {
		cancelButton.setBackgroundResource(resid);
		return this;
	}
	
	public PsAlertDialog setOkBackground(int resid) {
		okButton.setBackgroundResource(resid);
		return this;
	}
	
	public PsAlertDialog setCancelText(String setCancelText) {
		cancelButton.setText(setCancelText);
		return this;
	}
	
	public PsAlertDialog setCancelTextRes(int resid) {
		cancelButton.setText(activity.getString(resid));
		return this;
	}

	public void setTopVisible(boolean toShow) {
		if (toShow) {
			topLayout.setVisibility(View.VISIBLE);
		} else {
			topLayout.setVisibility(View.GONE);
		}
	}
	
	public void setContentGravity(int gravity){
		contentView.setGravity(gravity);
	}
	
	public TextView getContentView(){
		return contentView;
	}
	
	public void setContentPadding(int left,int top,int right,int bottom){
		contentView.setPadding(left, top, right, bottom);
	}
	
	public void setContentMargins(){
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)contentView.getLayoutParams();
		// Layout params take pixels, so these margins are 5 px whatever the screen density.
		lp.topMargin = 5;
		lp.bottomMargin = 5;
		contentView.requestLayout();
	}

	public PsAlertDialog showOkOnly() {
		
		try {
			// Not cancelable, so back cannot close it; the close icon is shown as the second way
			// out besides OK.
			setCancelable(false);
			cancelButton.setVisibility(View.GONE);
			closeButton.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)okButton.getLayoutParams();
			// 80 px margins on each side narrow the lone OK button.
			lp.leftMargin = 80;
			lp.rightMargin = 80;
			okButton.requestLayout();
			show();
		} catch (Exception e) {
			// A failure in any step is only printed, and the dialog is returned either way.
			e.printStackTrace();
		}
		return this;
	}
	
	/**
	 * 重写show方法，捕获显示dialog时抛出的异常
	 */
	@Override
	public void show() {
		try {
			super.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 显示只带确认按钮的community_most_circle提示框
	 */
	public static void showMostCircleAlert(final Activity activity){
		
		// Uses a literal title and the message from a string resource, and shows the dialog with
		// only the OK button.
		new PsAlertDialog(activity, "提示", activity.getResources().getString(R.string.community_most_circle)).showOkOnly();
	}

}
