/*
 * A CheckedTextView that toggles itself on click and sends its new state to its own listener.
 * setCheckable switches the enabled and clickable flags together. The toggling lives in the
 * constructor's click listener, so a later setOnClickListener call replaces it.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckedTextView;

/**
 * 是否可以选择的CheckTextView
 */
public class ClickableCheckedTextView extends CheckedTextView {

	public ClickableCheckedTextView(Context context) {
		this(context, null);
	}

	public ClickableCheckedTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ClickableCheckedTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The toggle happens first, so isChecked() gives the listener the new state.
				toggle();
				if (checkedChangeListener != null) {
					checkedChangeListener.onCheckedChanged(
							ClickableCheckedTextView.this, isChecked());
				}
			}
		});
	}

	public void setCheckable(boolean checkable) {
		setEnabled(checkable);
		setClickable(checkable);
	}

	private OnCheckedChangeListener checkedChangeListener;

	public static interface OnCheckedChangeListener {
		abstract void onCheckedChanged(ClickableCheckedTextView clickableCheckedTextView,
		 boolean isChecked);
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.checkedChangeListener = listener;
	}

}
