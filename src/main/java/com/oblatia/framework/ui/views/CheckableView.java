/*
 * An image view held at a fixed square size, a third of the display width by default, that keeps a
 * checked flag and can report changes to one listener. onMeasure ignores the parent's constraints
 * and requests exactly viewSize on both sides; for example, a 1080 px wide display gives 360 by
 * 360.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowManager;

import com.oblatia.sdk.common.image.LoaderImageView;

public class CheckableView extends LoaderImageView {
	protected boolean checked = false;
	protected int viewSize;
	protected OnCheckedChangeListener checkedChangeListener;

	public static interface OnCheckedChangeListener {
		public void onCheckedChanged(boolean checked);
	}

	public CheckableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSize();
	}

	public CheckableView(Context context) {
		super(context);
		initSize();
	}

	public CheckableView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initSize();
	}

	protected void initSize() {
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		// Uses the full display width with integer division, so 1000 px gives 333.
		viewSize = wm.getDefaultDisplay().getWidth() / 3;
	}

	/**
	 * The new size takes effect only on the next measure pass; this method does not request a
	 * layout.
	 */
	public void setViewSize(int size) {
		viewSize = size;
	}

	/**
	 * The listener runs on every call, even when the value does not change.
	 */
	public void setChecked(boolean checked) {
		this.checked = checked;
		if(checkedChangeListener != null){
			checkedChangeListener.onCheckedChanged(this.checked);	
		}
		invalidate();
	}

	/**
	 * Changes the flag and redraws, but skips the listener.
	 */
	public void setCheckedWithoutNotify(boolean checked) {
		this.checked = checked;
		invalidate();
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.checkedChangeListener = listener;
	}

	public boolean getChecked() {
		return this.checked;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(MeasureSpec.makeMeasureSpec(viewSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(viewSize, MeasureSpec.EXACTLY));
	}
}
