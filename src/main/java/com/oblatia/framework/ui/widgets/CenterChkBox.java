/*
 * A check box that draws one of two resource bitmaps centred in itself instead of the normal box
 * and label. The resource ids come from XML attributes. Both bitmaps are decoded on the first
 * measure pass, the height is forced to the taller bitmap, and setChecked redraws so onDraw can
 * pick the matching bitmap.
 */
package com.oblatia.framework.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;

import com.oblatia.framework.ui.R;
import com.oblatia.sdk.core.LogUtils;

/**
 *         图片在中心位置的check box
 */
public class CenterChkBox extends CheckBox {

	/**
	 * Stays -1 when the attribute is missing or the view is built without attributes.
	 */
	private int srcResId = -1;
	private int checkedSrcResId = -1;
	private Paint paint;
	private Bitmap uncheckedBitmap = null;
	private Bitmap checkedBitmap = null;

	public CenterChkBox(Context context) {
		super(context);
		initAttributes(context, null);
	}

	public CenterChkBox(Context context, AttributeSet attrs) {
		super(context, attrs);

		initAttributes(context, attrs);
	}

	public CenterChkBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initAttributes(context, attrs);
	}

	protected void initAttributes(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CenterChkBox);
			srcResId = ta.getResourceId(R.styleable.CenterChkBox_src, -1);
			checkedSrcResId = ta.getResourceId(R.styleable.CenterChkBox_src_checked, -1);
			ta.recycle();
			paint = new Paint();
			paint.setAntiAlias(true);
		}
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);

		// Redraws right away so onDraw switches to the other bitmap.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 画出src的图片
		LogUtils.debug("On draw");
		// Skips drawing when either bitmap is missing.
		if (checkedBitmap != null && uncheckedBitmap != null) {
			int leftOffset;
			int topOffset;
			if (isChecked()) {
				// Halving the spare space centres the bitmap: a view 100 wide with a 40-wide
				// bitmap gives (100 - 40) >> 1 = 30. A bitmap wider than the view gives a negative
				// offset, and the arithmetic shift keeps the sign, so the image stays centred and
				// is cropped.
				leftOffset = (getWidth() - checkedBitmap.getWidth()) >> 1;
				topOffset = (getHeight() - checkedBitmap.getHeight()) >> 1;
				canvas.drawBitmap(checkedBitmap, leftOffset, topOffset, paint);
			} else {

				leftOffset = (getWidth() - uncheckedBitmap.getWidth()) >> 1;
				topOffset = (getHeight() - uncheckedBitmap.getHeight()) >> 1;
				canvas.drawBitmap(uncheckedBitmap, leftOffset, topOffset, paint);
			}

		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// The bitmaps are decoded only while either one is still null, so a later measure pass
		// reuses them.
		if (checkedBitmap == null || uncheckedBitmap == null) {
			uncheckedBitmap = BitmapFactory.decodeResource(getResources(), srcResId);
			checkedBitmap = BitmapFactory.decodeResource(getResources(), checkedSrcResId);
		}
		// Without both bitmaps the view measures like a plain check box.
		if (checkedBitmap == null || uncheckedBitmap == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}

		// 高度固定为两张图片中较高的一张
		super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(
				Math.max(uncheckedBitmap.getHeight(), checkedBitmap.getHeight()), View.MeasureSpec.EXACTLY));
	}
}
