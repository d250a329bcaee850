/*
 * Bottom dialog for picking a height on two wheels: a whole number from 120 to 199 and a single
 * decimal digit. initArgs takes the starting height and builds the option lists, and initData
 * binds the buttons and positions the wheels from that height, so initArgs has to run first. The
 * wheels write the choice into integerPart and decimalPart as strings. Callers read these through
 * the getters after OK or Cancel has closed the dialog and called the matching listener.
 */
package com.velmefen.baby.common.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.velmefen.baby.common.R;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BaseBottomDialog;
import com.oblatia.framework.ui.widgets.wheel.WheelView;

public class BabyHeightDialog extends BaseBottomDialog implements View.OnClickListener {

	private TextView promotionView;
	private Float height;
	String[] heightOptions;
	String[] decimalOptions;
	private String title;

	@Override
	public int getLayoutId() {
		return R.layout.dialog_baby_height;
	}

	@Override
	public View createContentView() {
		return findViewById(R.id.rootView);
	}

	@Override
	public void initData(Object... params) {
		bindViews();
	}

	@Override
	public void initArgs(Object... params) {
		// The first parameter must be a Float or null; any other type throws a ClassCastException.
		height = (Float) params[0];
		fillOptions();
	}
	
	
	public BabyHeightDialog(Activity activity, Float height) {
		super(activity, height);
	}

	private void bindViews() {
		promotionView = (TextView) findViewById(R.id.tvPromotion);
		promotionView.setVisibility(View.GONE);
		okButton = (TextView) findViewById(R.id.dialog_btnOk);
		okButton.setOnClickListener(this);
		cancelButton = (TextView) findViewById(R.id.dialog_btnCancel);
		cancelButton.setOnClickListener(this);
		((TextView) findViewById(R.id.dialog_title)).setText("身高");
		((TextView) findViewById(R.id.dialog_title)).setVisibility(View.VISIBLE);

		setupWheels();
	}

	private void setupWheels() {
		try {
			// Splits the text form of the height, so 165.5 becomes "165" and "5"; a null height
			// gives "null", which has no dot and is corrected by indexOf below.
			String strHeight = String.valueOf(height);
			if(strHeight.contains(".")){
				String[] arr = strHeight.split("\\.");
				String strInteger = arr[0];
				String strDecimal = arr[1];
				// Whole parts outside 120 to 200 fall back to "160"; 200 passes this check but is
				// not an option, so indexOf below still ends on "160".
				if(strInteger == null || strInteger.equals("") || Float.valueOf(strInteger) < 120 || Float.valueOf(strInteger) > 200){
					integerPart = "160";
				}else{
					integerPart = strInteger;
				}
				// Only a decimal text from 0 to 9 is kept, so 165.25 keeps "165" but resets the
				// decimal to "0".
				if(strDecimal == null || strDecimal.equals("") || Float.valueOf(strDecimal) < 0 || Float.valueOf(strDecimal) > 9){
					decimalPart = "0";
				}else{
					decimalPart = strDecimal;
				}
			}else{
				integerPart = strHeight;
				decimalPart = "0";
			}
		} catch (Exception e) {
			// Any parse failure falls back to 160.0.
			e.printStackTrace();
			integerPart = "160";
			decimalPart = "0";
		}
		promotionView.setText(title);

		final WheelView leftWheelView = (WheelView) findViewById(R.id.pop_wv_left);
		final WheelView rightWheelView = (WheelView) findViewById(R.id.pop_wv_right);

		leftWheelView.setAdapter(heightOptions);
		int index = indexOf(integerPart, heightOptions);
		leftWheelView.setCurrentItem(index);
		// Normalizes integerPart to the option actually shown, so "200" or "null" becomes
		// heightOptions[40], which is "160".
		integerPart = heightOptions[index];
		leftWheelView
				.addChangingListener(new WheelView.OnWheelChangedListener() {
					@Override
					public void onChanged(WheelView wheel,
							int oldValue, int newValue) {
						integerPart = heightOptions[newValue];
					}
				});

		rightWheelView.setAdapter(decimalOptions);
		int index1 = indexOf(decimalPart, decimalOptions);
		rightWheelView.setCurrentItem(index1);
		rightWheelView
				.addChangingListener(new WheelView.OnWheelChangedListener() {
					@Override
					public void onChanged(WheelView wheel,
							int oldValue, int newValue) {
						decimalPart = decimalOptions[newValue];
					}
				});

	}

	private void fillOptions() {
		// 身高整数部分：120-199
		heightOptions = new String[80];
		for(int i = 0; i < heightOptions.length; i++) {
			heightOptions[i] = "" + (i+ 120);
		}
		
		// Ten entries, "0" through "9", one per decimal digit.
		decimalOptions = new String[10];
		for(int i = 0; i < decimalOptions.length; i++) {
			decimalOptions[i] = "" + i;
		}
	}

	/**
	 * Null or empty values, and any value not listed, return the middle index options.length / 2,
	 * which is 40 for heights and 5 for decimals.
	 */
	private  int indexOf(String value, String[] options) {
		if (value == null || value.equals("")) {
			return options.length / 2;
		}
		
		for (int i = 0; i < options.length; i++) {
			if (value.equals(options[i]))
				return i;
		}
		return options.length / 2;
	}
	
	
	private TextView okButton;
	private TextView cancelButton;
	/**
	 * 左边的选择.
	 */
	String integerPart;
	/**
	 * 右边的选择.
	 */
	String decimalPart;
	
	public String getIntegerPart() {
		return integerPart;
	}

	public String getDecimalPart() {
		return decimalPart;
	}
	
	
	public void setOkButton(String okText,  DialogInterface.OnClickListener onOkButtonListener) {
		okButton.setText(okText);
		// Shares the field with setConfirmListener, so whichever is called last is used.
		this.confirmListener = onOkButtonListener;
	}
	
	private DialogInterface.OnClickListener cancelListener;
	private DialogInterface.OnClickListener confirmListener;
	
	public void setCancelListener(DialogInterface.OnClickListener cancelListener) {
		this.cancelListener = cancelListener;
	}
	
	public void setConfirmListener(DialogInterface.OnClickListener confirmListener) {
		this.confirmListener = confirmListener;
	}
	
	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Only the two bound buttons reach this handler; any other id is ignored.
		if (id == R.id.dialog_btnOk) {
			onConfirm();
		} else if (id == R.id.dialog_btnCancel) {
			onCancel();
		} 
	}
	
	private void onCancel() {
		// The dialog is dismissed before the listener runs, and the listener gets this dialog with
		// which set to 0 for both buttons.
		dismiss();
		if (cancelListener != null) {
			cancelListener.onClick(this, 0);
		}
	}
	
	private void onConfirm() {
		dismiss();
		if (confirmListener != null) {
			confirmListener.onClick(this, 0);
		}
	}
	
}
